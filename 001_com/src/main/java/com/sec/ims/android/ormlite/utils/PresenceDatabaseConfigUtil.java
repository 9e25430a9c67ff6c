/*
 * Command-line entry point that writes ORMLite's table configuration file
 * ormlite_presence_config.txt for the two presence info classes.
 */
package com.sec.ims.android.ormlite.utils;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;
import com.sec.ims.common.internal.modules.presence.DataPresenceInfo;
import com.sec.ims.common.internal.modules.presence.OwnPresenceInfo;

public class PresenceDatabaseConfigUtil extends OrmLiteConfigUtil {

    public static void main(String[] args) throws Exception {
        // Rerun main after changing the annotated fields of these classes so the file stays
        // current.
        Class<?>[] presenceDatabaseClasses = new Class<?>[] {
                DataPresenceInfo.class,
                OwnPresenceInfo.class,
        };

        writeConfigFile("ormlite_presence_config.txt", presenceDatabaseClasses);
    }
}
