/*
 * Maps each VshResolution to a two-element array of width then height, built once into a
 * MappingTranslator lookup. getWidth and getHeight both translate and then read index 0 or 1.
 */
package com.sec.ims.common.internal.modules.vsh.misc;

import com.google.inject.Singleton;
import com.sec.ims.common.external.engine.vsh.VshResolution;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.enums.MappingTranslator;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * EngineResolutionExtractor extracts resolution to width x height values.
 */
@Singleton
@InvokableIn(thread = ThreadType.BUSINESS)
public class EngineResolutionExtractor implements ITypeTranslator<VshResolution, Integer[]> {
	/**
	 * Landscape pixel sizes; each portrait entry reuses the same pair in swapped order.
	 */
	private static final int CIF_HEIGHT = 288;
	private static final int CIF_WIDTH = 352;
	private static final int QCIF_HEIGHT = 144;
	private static final int QCIF_WIDTH = 176;
	private static final int VGA_HEIGHT = 480;
	private static final int VGA_WIDTH = 640;
	private static final int QVGA_HEIGHT = 240;
	private static final int QVGA_WIDTH = 320;

	private final MappingTranslator<VshResolution, Integer[]> mMappingTranslator;

	public EngineResolutionExtractor() {
		// Portrait variants swap the pair. VGA gives {640, 480}, so getWidth is 640 and getHeight
		// is 480, while VGA_PORTRAIT gives {480, 640}. NONE maps to {0, 0}, so both getters return
		// 0 for it rather than failing.
		mMappingTranslator = (new MappingTranslator.Builder<VshResolution, Integer[]>())

				.map(VshResolution.CIF, (new Integer[] {CIF_WIDTH, CIF_HEIGHT}))
				.map(VshResolution.CIF_PORTRAIT, (new Integer[] {CIF_HEIGHT, CIF_WIDTH}))
				.map(VshResolution.QCIF, (new Integer[] {QCIF_WIDTH, QCIF_HEIGHT}))
				.map(VshResolution.QCIF_PORTRAIT, (new Integer[] {QCIF_HEIGHT, QCIF_WIDTH}))
				.map(VshResolution.VGA, (new Integer[] {VGA_WIDTH, VGA_HEIGHT}))
				.map(VshResolution.VGA_PORTRAIT, (new Integer[] {VGA_HEIGHT, VGA_WIDTH}))
				.map(VshResolution.QVGA, (new Integer[] {QVGA_WIDTH, QVGA_HEIGHT}))
				.map(VshResolution.QVGA_PORTRAIT, (new Integer[] {QVGA_HEIGHT, QVGA_WIDTH}))
				.map(VshResolution.NONE, (new Integer[] {0, 0}))

				.buildTranslator();

	}

	@Override
	public Integer[] translate(VshResolution value) throws TranslationException {
		return mMappingTranslator.translate(value);
	}

	/**
	 * Unboxes the first element; any TranslationException from the lookup passes straight to the
	 * caller.
	 */
	public int getWidth(VshResolution value) throws TranslationException {
		final Integer[] intArray = translate(value);

		return intArray[0];
	}

	/**
	 * Same lookup as getWidth, reading the second element instead.
	 */
	public int getHeight(VshResolution value) throws TranslationException {
		final Integer[] intArray = translate(value);

		return intArray[1];
	}

}
