package com.sec.ims.android.sisostackadapter.configuration;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * This interface provides logic for updating SISO stack configuration based on provided MNC and MCC
 * codes and SISO configuration provided as map.
 */
@InvokableIn(thread = ThreadType.RESOURCE)
public interface IConfigurationWriter {

    /**
     * Updates SISO stack configurations based on provided MNC and MCC codes and SISO configuration
     * provided as map.
     *
     * @param configurationRoot
     *            configuration root directory.
     * @param mcc
     *            MCC value to match correct config file template.
     * @param mnc
     *            MNC value to match correct config file template.
     * @param sisoParamMapping
     *            SISO labels mapped to config values map.
     *
     * @throws IOException
     *             if file operations failed.
     * @throws IllegalArgumentException
     *             if {@code configurationRoot} or {@code sisoParamMapping} is <code>null</code>.
     */
    void write(File configurationRoot, String mcc, String mnc, Map<String, String> sisoParamMapping) throws IOException;
}
