/*
 * Converts the stack's IMContentType enum into a MIME type string by looking the value up in a
 * fixed table built once in the constructor. The class is a Guice singleton, so one table serves
 * every caller, and translate holds no state beyond that table.
 */
package com.sec.ims.android.sisostackadapter.translate;

import com.google.inject.Singleton;
import com.samsung.rcs.enablers.RcsIM.IMContentType;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator.TranslationException;
import com.sec.ims.common.internal.utils.enums.MappingTranslator;
import com.sec.ims.common.internal.utils.enums.MappingTranslator.Builder;

/**
 * Translate from IMCPP content types to BK engine ones
 *
 */
@Singleton
public class ImImsContentTypeTranslator implements ITypeTranslator<IMContentType, String> {

    private final MappingTranslator<IMContentType, String> mMappingTranslator;

    public ImImsContentTypeTranslator() {
        // Each map call adds one pair. Stack types with no MIME string of their own, such as
        // IM_CONTENT_TYPE_UNKNOWN, IM_CONTENT_TYPE_CPIM and IM_CONTENT_TYPE_MULTIPART_MIXED, fall
        // back to application/octet-stream, as does the octet-stream type itself. The table is
        // therefore many-to-one: a caller that receives application/octet-stream cannot tell which
        // of those seven inputs produced it. WBMP maps to image/vnd.wap.wbmp.
        mMappingTranslator = new Builder<IMContentType, String>()
                .map(IMContentType.IM_CONTENT_TYPE_TEXT_PLAIN, "text/plain")
                .map(IMContentType.IM_CONTENT_TYPE_IMAGE_GIF, "image/gif")
                .map(IMContentType.IM_CONTENT_TYPE_IMAGE_JPEG, "image/jpeg")
                .map(IMContentType.IM_CONTENT_TYPE_IMAGE_PNG, "image/png")
                .map(IMContentType.IM_CONTENT_TYPE_IMAGE_BMP, "image/bmp")
                .map(IMContentType.IM_CONTENT_TYPE_APPLICATION_OCTET_STREAM,
                        "application/octet-stream")
                .map(IMContentType.IM_CONTENT_TYPE_APPLICATION_PDF, "application/pdf")
                .map(IMContentType.IM_CONTENT_TYPE_APPLICATION_XML, "application/xml")
                .map(IMContentType.IM_CONTENT_TYPE_IMAGE_WBMP, "image/vnd.wap.wbmp")
                .map(IMContentType.IM_CONTENT_TYPE_AUDIO_WAVE, "audio/wave")
                .map(IMContentType.IM_CONTENT_TYPE_AUDIO_AMR, "audio/amr")
                .map(IMContentType.IM_CONTENT_TYPE_AUDIO_MIDI, "audio/midi")
                .map(IMContentType.IM_CONTENT_TYPE_AUDIO_3GP, "audio/3gpp")
                .map(IMContentType.IM_CONTENT_TYPE_AUDIO_MP3, "audio/mp3")
                .map(IMContentType.IM_CONTENT_TYPE_AUDIO_MP4, "audio/mp4")
                .map(IMContentType.IM_CONTENT_TYPE_VIDEO_3GP, "video/3gpp")
                .map(IMContentType.IM_CONTENT_TYPE_VIDEO_MP4, "video/mp4")
                .map(IMContentType.IM_CONTENT_TYPE_UNKNOWN, "application/octet-stream")
                .map(IMContentType.IM_CONTENT_TYPE_MESSAGE_IMDN_XML, "application/octet-stream")
                .map(IMContentType.IM_CONTENT_TYPE_CPIM, "application/octet-stream")
                .map(IMContentType.IM_CONTENT_TYPE_ISCOMPOSING_TYPE, "application/octet-stream")
                .map(IMContentType.IM_CONTENT_TYPE_MULTIPART_MIXED, "application/octet-stream")
                .map(IMContentType.IM_CONTENT_TYPE_APPLICATION_LOCATION, "application/octet-stream")
                .buildTranslator();
    }

    @Override
    public String translate(IMContentType in) throws TranslationException {
        // The result comes only from the table, so adding a new IMContentType value needs a
        // matching map call above. Otherwise the value gets whatever MappingTranslator does for a
        // key it has no entry for.
        return mMappingTranslator.translate(in);
    }

}
