/*
 * Describes an image file for the engine by its path and size in bytes. The MIME type is derived
 * from the path each time it is asked for. A null path throws NullPointerException and a size of
 * zero or less throws IllegalArgumentException.
 */
package com.sec.ims.common.internal.modules.ish2.misc;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.engine.ish.IIshFile;

public class EngineImageFile implements IIshFile {
    private final String mFilePath;
    private final int mFileSize; // [B]

    @Inject
    public EngineImageFile(@Assisted int fileSize, @Assisted String filePath) {
        mFilePath = Preconditions.checkNotNull(filePath);
        Preconditions.checkArgument(fileSize > 0);
        mFileSize = fileSize;
    }

    @Override
    public int getSize() {
        return mFileSize;
    }

    @Override
    public String getPath() {
        return mFilePath;
    }

    @Override
    public String getMimeType() {
        // Nothing is stored, so the result always follows the path given at construction.
        return MimeTypeMap.getFileType(getPath());
    }
}
