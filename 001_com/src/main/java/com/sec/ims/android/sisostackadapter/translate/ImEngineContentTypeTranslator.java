/*
 * Maps a MIME content-type string to the stack's IMContentType enum through a fixed lookup table.
 * A null string returns null, and any string the table lacks returns the octet-stream type, so
 * only null input yields null.
 */
package com.sec.ims.android.sisostackadapter.translate;

import com.google.inject.Singleton;
import com.samsung.rcs.enablers.RcsIM;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.enums.MappingTranslator;

@Singleton
public class ImEngineContentTypeTranslator implements ITypeTranslator<String, RcsIM.IMContentType> {

    private static final String LOG_TAG = ImEngineContentTypeTranslator.class.getSimpleName();

    /**
     * Built once when the instance is created, with each MIME string listed once. The octet-stream
     * entry is also the value translate falls back to.
     */
    private final MappingTranslator<String, RcsIM.IMContentType> mMappingTranslator =
            new MappingTranslator.Builder<String, RcsIM.IMContentType>()
            .map("text/plain", RcsIM.IMContentType.IM_CONTENT_TYPE_TEXT_PLAIN)
            .map("image/gif", RcsIM.IMContentType.IM_CONTENT_TYPE_IMAGE_GIF)
            .map("image/jpeg", RcsIM.IMContentType.IM_CONTENT_TYPE_IMAGE_JPEG)
            .map("image/png",  RcsIM.IMContentType.IM_CONTENT_TYPE_IMAGE_PNG)
            .map("image/bmp",  RcsIM.IMContentType.IM_CONTENT_TYPE_IMAGE_BMP)
            .map("application/octet-stream",  RcsIM.IMContentType.IM_CONTENT_TYPE_APPLICATION_OCTET_STREAM)
            .map("application/pdf",  RcsIM.IMContentType.IM_CONTENT_TYPE_APPLICATION_PDF)
            .map("application/xml",  RcsIM.IMContentType.IM_CONTENT_TYPE_APPLICATION_XML)
            .map("image/vnd.wap.wbmp",  RcsIM.IMContentType.IM_CONTENT_TYPE_IMAGE_WBMP)
            .map("audio/wave",  RcsIM.IMContentType.IM_CONTENT_TYPE_AUDIO_WAVE)
            .map("audio/amr",  RcsIM.IMContentType.IM_CONTENT_TYPE_AUDIO_AMR)
            .map("audio/midi",   RcsIM.IMContentType.IM_CONTENT_TYPE_AUDIO_MIDI)
            .map("audio/3gpp",   RcsIM.IMContentType.IM_CONTENT_TYPE_AUDIO_3GP)
            .map("audio/mp3",   RcsIM.IMContentType.IM_CONTENT_TYPE_AUDIO_MP3)
            .map("audio/mp4",   RcsIM.IMContentType.IM_CONTENT_TYPE_AUDIO_MP4)
            .map("video/3gpp",   RcsIM.IMContentType.IM_CONTENT_TYPE_VIDEO_3GP)
            .map("video/mp4",   RcsIM.IMContentType.IM_CONTENT_TYPE_VIDEO_MP4)
            .buildTranslator();

    @Override
    public RcsIM.IMContentType translate(String value) throws ITypeTranslator.TranslationException {
        RcsIM.IMContentType imContentType = null;

        // Null is returned as null without a table lookup.
        if (value == null) {
            imContentType = null;
        } else {
            // Checking before translating keeps unmapped strings away from the table's
            // TranslationException path. For example, "text/html" has no entry, so it logs a
            // warning and becomes IM_CONTENT_TYPE_APPLICATION_OCTET_STREAM. "image/png" maps
            // directly to IM_CONTENT_TYPE_IMAGE_PNG.
            if (!this.mMappingTranslator.isTranslationDefined(value)) {
                // Unknown content types fall back to octet stream
                Log.w(LOG_TAG, String.format("Unknown content type (%s), defaulting to application octect stream", value));
                imContentType = RcsIM.IMContentType.IM_CONTENT_TYPE_APPLICATION_OCTET_STREAM;
            } else {
                imContentType = this.mMappingTranslator.translate(value);
            }
        }

        return imContentType;
    }
}
