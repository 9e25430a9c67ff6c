/*
 * Command-line entry point that has ORMLite write the table configuration file
 * ormlite_capability_config.txt for the five capability persistence classes.
 */
package com.sec.ims.android.ormlite.utils;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;
import com.sec.ims.common.internal.modules.caps.persistence.CapabilityService;
import com.sec.ims.common.internal.modules.caps.persistence.MediaCapability;
import com.sec.ims.common.internal.modules.caps.persistence.ServiceMediaCapability;
import com.sec.ims.common.internal.modules.caps.persistence.UriCapability;
import com.sec.ims.common.internal.modules.caps.persistence.UriCapabilityService;

public class CapabilityDatabaseConfigUtil extends OrmLiteConfigUtil {
    public static void main(String[] args) throws Exception {
        // Every class that the capability tables need must appear here, and main must be rerun
        // after any change to their annotated fields so the generated file matches.
        Class<?>[] presenceDatabaseClasses = new Class<?>[] {
                UriCapability.class,
                UriCapabilityService.class,
                CapabilityService.class,
                ServiceMediaCapability.class,
                MediaCapability.class
        };

        // OrmLiteConfigUtil locates the res/raw directory and writes the file there.
        writeConfigFile("ormlite_capability_config.txt", presenceDatabaseClasses);
    }
}
