/*
 * Derives a MIME type from a file path by taking the text after the last dot, upper-casing it and
 * looking it up in a fixed extension table built once in the constructor. translate() checks for
 * null and hands off to translateExt(), which calls getExtension() and then the table. There are
 * three outcomes: a known extension gives its MIME type, an unknown extension gives
 * application/octet-stream, and a path with no dot or ending in a dot gives null.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft.utils;

import android.text.TextUtils;

import com.google.common.base.Preconditions;
import com.google.inject.Singleton;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.enums.MappingTranslator;

import java.util.Locale;

@Singleton
public class FileExtentionToMimeTranslator implements ITypeTranslator<String, String> {

    public static final String TAG = FileExtentionToMimeTranslator.class.getSimpleName();

    private MappingTranslator<String, String> mTranslator;

    private final String ARBITRARY_BIN_DATA = "application/octet-stream";

    /**
     * Keys are upper-case because getExtension upper-cases before the lookup, so a lower-case key
     * added here would never match; several extensions share one type, for example JPG and JPEG
     * both give image/jpeg.
     */
    public FileExtentionToMimeTranslator() {
        mTranslator = new MappingTranslator.Builder<String, String>()
                /* Audio formats */
                .map("MP3", "audio/mpeg")
                .map("M4A", "audio/mp4")
                .map("WAV", "audio/x-wav")
                .map("AMR", "audio/amr")
                .map("AWB", "audio/amr-wb")
                .map("WMA", "audio/x-ms-wma")
                .map("OGG", "audio/ogg")
                .map("OGA", "audio/ogg")
                .map("AAC", "audio/aac")
                .map("DCF", "application/vnd.oma.drm.content")
                .map("3GA", "audio/3gpp")
                .map("FLAC", "audio/flac")
                .map("MPGA", "audio/mpeg")
                .map("MP4_A", "audio/mp4")

                /* Video formats */
                .map("MPEG", "video/mpeg")
                .map("MPG", "video/mpeg")
                .map("MP4", "video/mp4")
                .map("M4V", "video/mp4")
                .map("3GP", "video/3gpp")
                .map("3GPP", "video/3gpp")
                .map("3G2", "video/3gpp2")
                .map("3GPP2", "video/3gpp2")
                .map("WMV", "video/x-ms-wmv")
                .map("AVI", "video/avi")

                /* Image formats */
                .map("JPG", "image/jpeg")
                .map("JPEG", "image/jpeg")
                .map("GIF", "image/gif")
                .map("PNG", "image/png")
                .map("BMP", "image/x-ms-bmp")
                .map("WBMP", "image/vnd.wap.wbmp")

                /* Document formats */
                .map("PDF", "application/pdf")
                .map("DOC", "application/msword")
                .map("DOCX", "application/msword")
                .map("XLS", "application/vnd.ms-excel")
                .map("XLSX", "application/vnd.ms-excel")
                .map("PPT", "application/vnd.ms-powerpoint")
                .map("PPTX", "application/vnd.ms-powerpoint")
                .map("TXT", "text/plain")
                .map("RTF", "text/rtf")
                .map("APK", "application/vnd.android.package-archive")
                .map("HTML", "text/html")
                .map("HTM", "text/html")
                .map("XML", "application/xhtml+xml")

                /* Archives */
                .map("RAR", "application/rar")
                .map("ZIP", "application/zip")
                .map("7Z", "application/zip")

                /* Other attachments */
                .map("VCF", "text/x-vcard")
                .map("VCS", "text/x-vCalendar").map("ICS", "text/x-vCalendar")
                .map("VNT", "text/x-vnote")
                .buildTranslator();
    }

    @Override
    public String translate(String normalizedPath) {
        // A null path fails with NullPointerException before any parsing.
        Preconditions.checkNotNull(normalizedPath, "translating value must not be null");

        // Unknown extensions map to arbitrary binary data, a missing extension to null
        return translateExt(normalizedPath);
    }

    private String translateExt(String normalizedPath) {

        String contentType = null;
        // Example: "photo.final.jpg" yields "JPG", which the table maps to image/jpeg.
        String ext = getExtension(normalizedPath);

        // Covers both a path with no dot, where getExtension returns null, and a path ending in a
        // dot, where it returns an empty string.
        if (TextUtils.isEmpty(ext)) {
            Log.w(TAG, "translate() for no file extension");
            contentType = null;
        } else {

            try {
                contentType = mTranslator.translate(ext);
            } catch (TranslationException e) {
                Log.w(TAG, "Couldn't find mime type for " + normalizedPath);
                contentType = ARBITRARY_BIN_DATA;
            }
        }
        return contentType;
    }

    private String getExtension(String path) {

        // lastIndexOf picks the final dot, so only the last suffix of a multi-dot name is used.
        int dotPosition = path.lastIndexOf(".");
        if (dotPosition < 0)
            return null;

        // Locale.ENGLISH keeps the upper-casing independent of the device locale, so the same
        // extension always produces the same table key.
        return path.substring(dotPosition + 1).toUpperCase(Locale.ENGLISH);
    }
}
