/*
 * Template line writer for lines without a placeholder: it writes its fixed text followed by a
 * line separator and ignores the parameter map. ConfigurationWriterImpl creates one for each
 * template line that does not match the placeholder pattern.
 */
package com.sec.ims.android.sisostackadapter.configuration.impl;

import com.google.common.base.Preconditions;
import com.sec.ims.android.sisostackadapter.configuration.IConfigLineWriter;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Map;

/**
 * Default (def) config line writer which just writes the string to file as is.
 *
 */
public class ConstConfigLineWriter implements IConfigLineWriter {

    /**
     * String to write.
     */
    private final String mStringToWrite;

    public ConstConfigLineWriter(String stringToWrite) {
        Preconditions.checkArgument(stringToWrite != null, "stringToWrite can't be NULL");
        mStringToWrite = stringToWrite;
    }

    @Override
    public void writeLine(BufferedWriter bufferedWriter, Map<String, String> paramMapping) throws IOException {
        // newLine appends the platform line separator, whatever the template's original line
        // ending was.
        bufferedWriter.write(mStringToWrite);
        bufferedWriter.newLine();
    }
}
