/*
 * Defines the translation layer that CshProvider drives: init and deinit bracket its use, and
 * query serves reads.
 */
package com.sec.ims.android.translation.csh.interfaces;

import android.database.Cursor;
import android.net.Uri;

/**
 * @brief Interface of CSH translation layer.
 */
public interface ICshTranslation {
    void init();
    void deinit();
    Cursor query(Uri uri, String selection);
}
