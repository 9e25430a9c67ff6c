/*
 * Checks one file path, fixed at construction, for existence, for being a regular file and against
 * the size thresholds held by FtConfigurationManager. Each check queries the file system again at
 * call time, so results follow later changes to the file.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft.utils;

import com.google.common.base.Preconditions;
import com.google.inject.Singleton;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.FtConfigurationManager;

import java.io.File;

@Singleton
public class FileValidator implements IFileValidator {

    private File mFile;

    private FtConfigurationManager mConfiguration;

    public FileValidator(String filePath, FtConfigurationManager configuration) {

        Preconditions.checkNotNull(filePath);
        // An empty path is rejected with IllegalArgumentException; a null path already fails on
        // the previous line.
        Preconditions.checkArgument(filePath.length() > 0);
        mFile = new File(filePath);
        mConfiguration = Preconditions.checkNotNull(configuration);
    }

    @Override
    public boolean exists() {

        return mFile.exists();
    }

    @Override
    public boolean isFile() {

        // Tests existence first, so a missing path gives false rather than depending on isFile
        // alone.
        return exists() && mFile.isFile();
    }

    @Override
    public boolean isUnderFtSizeLimit() {

        // File.length() returns 0 for a missing file, so the size checks on an absent path compare
        // 0 against the limits.
        return mConfiguration.isUnderSizeLimit(mFile.length());
    }

    @Override
    public boolean isUnderFtWarnSize() {
        return mConfiguration.isUnderWarnTreshold(mFile.length());
    }

}
