/*
 * Writes one configuration line: a fixed prefix, the value mapped to a parameter key, a fixed
 * suffix and a line separator. The file name and line number are used only to identify the line in
 * the error logged when the key is missing.
 */
package com.sec.ims.android.sisostackadapter.configuration.impl;

import com.google.common.base.Preconditions;
import com.sec.ims.android.sisostackadapter.configuration.IConfigLineWriter;
import com.sec.ims.common.internal.utils.Log;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Map;

public class SuffixPrefixConfigLineWriter implements IConfigLineWriter{
    private final String mSuffix;
    private final String mPrefix;
    private final String mParamKey;
    private final String mFileName;
    private final int mLineNumber;

    private static final String LOG_TAG = SuffixPrefixConfigLineWriter.class.getSimpleName();

    /**
     * All strings must be non-null and lineNumber must be at least 1; an empty prefix or suffix is
     * allowed.
     */
    public SuffixPrefixConfigLineWriter(final String prefix, final String paramKey,
            final String suffix, final String fileName, final int lineNumber) {

        Preconditions.checkArgument(prefix != null, "prefix can't be NULL");
        Preconditions.checkArgument(paramKey != null, "paramKey can't be NULL");
        Preconditions.checkArgument(suffix != null, "suffix can't be NULL");
        Preconditions.checkArgument(fileName != null, "fileName can't be NULL");
        Preconditions.checkArgument(lineNumber > 0, "lineNumber must be positive value");

        mPrefix = prefix;
        mParamKey = paramKey;
        mSuffix = suffix;
        mFileName = fileName;
        mLineNumber = lineNumber;
    }

    @Override
    public void writeLine(final BufferedWriter bufferedWriter,
            final Map<String, String> paramMapping) throws IOException {

        // A missing key is logged but does not stop the write. For example, prefix "port=" and
        // suffix ";" produce "port=;".
        if (!paramMapping.containsKey(mParamKey)) {
            Log.e(LOG_TAG, String.format("%s:%d no mapping for parameter: %s",
                    mFileName, mLineNumber, mParamKey));
        }
        // A key that is present but mapped to null is not logged, and it is also written as an
        // empty value.
        String value = paramMapping.get(mParamKey);
        if (value == null)
            value = "";

        bufferedWriter.write(mPrefix);
        bufferedWriter.write(value);
        bufferedWriter.write(mSuffix);
        // newLine writes the platform line separator, not a fixed newline character.
        bufferedWriter.newLine();
    }

}
