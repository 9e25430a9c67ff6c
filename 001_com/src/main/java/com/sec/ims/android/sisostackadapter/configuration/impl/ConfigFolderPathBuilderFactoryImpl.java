/*
 * Maps a mobile network operator value to the name of an asset folder holding its configuration
 * templates. The constructor fills a fixed Mno-to-folder map once, and getConfigFolderFetcher
 * builds the name "config" plus "-" plus the bound folder, or plain "config" when the Mno is not
 * in the map. ConfigurationWriterImpl uses this name to look up a top-level asset folder and falls
 * back to its own base folder if no such folder exists.
 */
package com.sec.ims.android.sisostackadapter.configuration.impl;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.android.sisostackadapter.configuration.IConfigFolderPathBuilderFactory;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.gsm.Mno;

import java.util.HashMap;
import java.util.Map;

/**
 * This class responses for translate the MNO value {@link Mno} to artifact(s) path string.
 */
@Singleton
public class ConfigFolderPathBuilderFactoryImpl implements IConfigFolderPathBuilderFactory {

    /**
     * Tag used for logs.
     */
    private static final String LOG_TAG = ConfigFolderPathBuilderFactoryImpl.class.getSimpleName();

    /**
     * Name of the sub-directory that matches SKT operator.
     */
    private final String SKT_FOLDER = "SKT";

    /**
     * Name of the sub-directory that matches LG U+ operator.
     */
    private final String LGU_FOLDER = "LGU";

    /**
     * Name of the sub-directory that matches KT operator.
     */
    private final String KT_FOLDER = "KT";

    /**
     * Name of the sub-directory that matches Tmobile USA operator.
     */
    private final String TMO_FOLDER = "TMO";

    /**
     * Name of the sub-directory that matches Tmobile Germany operator.
     */
    private final String GTMO_FOLDER = "GTMO";

    /**
     * Name of the sub-directory that matches Tmobile Czech operator.
     */
    private final String CTMO_FOLDER = "CTMO";

    /**
     * Name of the sub-directory that matches Tele2 Sweden operator.
     */
    private final String TELE2_FOLDER = "TELE2";

    /**
     * Name of the sub-directory that matches ATT operator.
     */
    private final String ATT_FOLDER = "ATT";

    /**
     * Name of the sub-directory that matches VZW USA operator.
     */
    private final String VZW_FOLDER = "VZW";

    /**
     * Path sub dir separator.
     */
    private final String PATH_SEPARATOR = "-";

    /**
     * Name of default sub-directory.
     */
    private final String DEFAULT_FOLDER = "config";

    /**
     * {@link Map} from {@link Mno} values to their string representation.
     */
    private Map<Mno, String> mnoBinding;

    @Inject
    public ConfigFolderPathBuilderFactoryImpl() {
	// The map is written only here and in initMnoBinding, and it is not changed after
	// construction.
	mnoBinding = new HashMap<Mno, String>();
	initMnoBinding();
    }

    /**
     * Provides the path of artifact folder for a given Mno instance or default path in case the Mno
     * was not found.
     *
     * @param mno
     *            an instance of {@link Mno}
     * @return The path of artifact folder for a given Mno instance (as {@link String}). Default
     *         path is returned (for the Mno which was not found)
     */
    @Override
    public String getConfigFolderFetcher(Mno mno) {
	// A null Mno fails with NullPointerException instead of silently yielding the default folder.
	Preconditions.checkNotNull(mno, "MNO value can't be null!!");
	String retVal = DEFAULT_FOLDER;
	// Worked example: for an Mno bound to "TMO" the result is "config-TMO", and for an unbound Mno
	// it is "config". A freshly built Mno, as created in ConfigurationWriterImpl, is found here
	// only if Mno's equals and hashCode treat it as equal to one of the constants put below.
	if (mnoBinding.containsKey(mno)) {
	    retVal = retVal + PATH_SEPARATOR + mnoBinding.get(mno);
	}
	return retVal;
    }

    /**
     * Fills the mapping from {@link Mno} values to their sub-directory names.
     */
    private void initMnoBinding() {
	Log.d(LOG_TAG, "init MNo binding");
	mnoBinding.put(Mno.SKT_KOREA, SKT_FOLDER);
	mnoBinding.put(Mno.KT_KOREA, KT_FOLDER);
	mnoBinding.put(Mno.LGU_KOREA, LGU_FOLDER);
	mnoBinding.put(Mno.ATT_USA, ATT_FOLDER);
	// Several Mno constants map to the same folder name, so all of them resolve to one shared
	// asset folder.
	mnoBinding.put(Mno.ATT_USA_2, ATT_FOLDER);
	mnoBinding.put(Mno.ATT_USA_3, ATT_FOLDER);
	mnoBinding.put(Mno.ATT_USA_4, ATT_FOLDER);
	mnoBinding.put(Mno.ATT_USA_5, ATT_FOLDER);
	mnoBinding.put(Mno.ATT_USA_6, ATT_FOLDER);
	mnoBinding.put(Mno.ATT_USA_7, ATT_FOLDER);
	mnoBinding.put(Mno.ATT_USA_8, ATT_FOLDER);
	mnoBinding.put(Mno.ATT_USA_9, ATT_FOLDER);
	mnoBinding.put(Mno.VZW_USA, VZW_FOLDER);
	mnoBinding.put(Mno.TMO_USA, TMO_FOLDER);
	// A second Mno constant also maps to TMO_FOLDER, so both resolve to "config-TMO".
	mnoBinding.put(Mno.TMO_USA_1, TMO_FOLDER);
	mnoBinding.put(Mno.TMOBILE_GERMANY, GTMO_FOLDER);
	mnoBinding.put(Mno.TELE2_SWEDEN, TELE2_FOLDER);
	mnoBinding.put(Mno.TMOBILE_CZECH, CTMO_FOLDER);
    }
}
