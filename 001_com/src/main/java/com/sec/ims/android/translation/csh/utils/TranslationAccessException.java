/*
 * Checked exception that always carries DEFAULT_MESSAGE; CshTools.throwTranslationException throws
 * it when asked.
 */
package com.sec.ims.android.translation.csh.utils;

public class TranslationAccessException extends Exception {
    public static final String DEFAULT_MESSAGE = "Translation access error.";
    private static final long serialVersionUID = 1L;

    public TranslationAccessException() {
        super(DEFAULT_MESSAGE);
    }
}
