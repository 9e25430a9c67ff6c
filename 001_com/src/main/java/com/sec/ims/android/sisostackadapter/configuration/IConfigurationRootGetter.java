package com.sec.ims.android.sisostackadapter.configuration;

import java.io.File;

/**
 * Provides path to the SISO stack configuration root folder.
 *
 */
public interface IConfigurationRootGetter {

    /**
     * Gets {@link File} with configuration root directory.
     *
     * @return configuration root directory.
     */
    File getConfigurationRoot();
}
