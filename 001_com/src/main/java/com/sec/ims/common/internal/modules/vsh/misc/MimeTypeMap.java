/*
 * Looks up MIME data by the part of a path after its last dot, upper-cased, in a static table that
 * holds only the MP4 entry. getFileType, contains and getMimeType all share getExtension. They
 * return null or false for a null path, a path without a dot, or an unknown extension.
 */
package com.sec.ims.common.internal.modules.vsh.misc;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.util.HashMap;
import java.util.Locale;

/**
 * Extracts extension-based file attributes.
 */
@InvokableIn(thread = ThreadType.BUSINESS)
public class MimeTypeMap {
    private static HashMap<String, MimeType> sMimeTypeMap = new HashMap<String, MimeType>();

    static {
        insert("MP4", "video/mpeg", "MPEG");
    }

    private static void insert(String extension, String mimeType, String description) {
        MimeType type = new MimeType();
        type.description = description;
        type.mimeType = mimeType;
        sMimeTypeMap.put(extension, type);
    }

    private static String getExtension(String fpath) {
        int index = fpath.lastIndexOf(".");
        if (index < 0) return null;
        // Upper-casing with a fixed locale makes the match case-insensitive whatever the device
        // locale: "clip.mp4" yields "MP4", which getFileType maps to video/mpeg. "clip." yields an
        // empty string, which has no entry.
        return fpath.substring(index + 1).toUpperCase(Locale.ENGLISH);
    }

    public static String getFileType(String fpath) {
        if (fpath != null) {
            String extension = getExtension(fpath);
            if (extension != null && sMimeTypeMap.containsKey(extension)) return sMimeTypeMap.get(extension).mimeType;
        }
        return null;
    }

    public static boolean contains(String fpath) {
        if (fpath != null) {
            String extension = getExtension(fpath);
            if (extension != null && sMimeTypeMap.containsKey(extension)) return true;
        }
        return false;
    }

    public static MimeType getMimeType(String fpath) {
        if (fpath != null) {
            String extension = getExtension(fpath);
            // HashMap.get returns null for an unknown extension, so no containsKey check is needed
            // here.
            if (extension != null) return sMimeTypeMap.get(extension);
        }
        return null;
    }

    /**
     * The fields are package-private, so code outside this package cannot read them.
     */
    public static final class MimeType {
        String description;
        String mimeType;
    }
}
