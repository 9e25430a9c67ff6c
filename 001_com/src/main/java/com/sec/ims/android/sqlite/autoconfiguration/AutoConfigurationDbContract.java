/*
 * Names the table and columns of the auto-configuration database; AutoConfigurationDbOpenHelper
 * builds its CREATE TABLE statement from these constants.
 */
package com.sec.ims.android.sqlite.autoconfiguration;

import android.provider.BaseColumns;

public class AutoConfigurationDbContract {

    private AutoConfigurationDbContract() {
    }

    public static abstract class ConfigurationEntry implements BaseColumns {
        public static final String TABLE_NAME = "configuration";

        public static final String ID_COLUMN_NAME = "entryid";
        public static final String PATH_COLUMN_NAME = "path";
        public static final String VALUE_COLUMN_NAME = "value";
    }

}
