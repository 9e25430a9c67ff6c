/*
 * Holds the values that content share clients and services must agree on: the address of the
 * provider's table of active share sessions.
 */
package com.sec.ims.client.csh;

import android.net.Uri;

public interface ICshConstants {

    public interface ShareDatabase {
        public static final Uri ACTIVE_SESSIONS_URI = Uri.parse("content://com.samsung.rcs.cs/active_sessions");
    }
}
