package com.sec.ims.android.sisostackadapter.configuration;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Map;

/**
 * Interface for all config line writers, each line writer is responsible to write a specific line
 * of config.
 */
@InvokableIn(thread = ThreadType.RESOURCE)
public interface IConfigLineWriter {

    /**
     * Method which writes a specific line of config to a file, implementation should provide all
     * required logic to write the line.
     *
     * @param fileWriter
     *            {@link BufferedWriter} to write the config line into.
     * @param sisoParamMapping
     *            map from SISO config labels to values
     */
    void writeLine(BufferedWriter fileWriter, Map<String, String> sisoParamMapping) throws IOException;
}
