/*
 * Contract of the device's hidden-menu database, which the VoLTE configuration app creates and
 * fills: its table of user settings, one row whose columns are named like HiddenMenuData's fields.
 */
package com.sec.ims.android.translation.volte.hiddenmenuconfig;

import android.net.Uri;

public final class MenuDetails {

    public static final class User {

        public static final Uri DB_HIDDEN_MENU_TABLE_URI =
                Uri.parse("content://com.sec.ims.hiddenmenu/user");
    }
}
