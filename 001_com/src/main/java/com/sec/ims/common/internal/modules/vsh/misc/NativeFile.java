/*
 * A file on the device's storage whose content a video share sends, checked by its path.
 */
package com.sec.ims.common.internal.modules.vsh.misc;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.internal.modules.vsh.interfaces.INativeFile;

import java.io.File;

public class NativeFile implements INativeFile {
    private final File mFile;

    @Inject
    public NativeFile(@Assisted String path) {
        mFile = new File(path);
    }

    @Override
    public long length() {
        return mFile.length();
    }

    @Override
    public boolean isFile() {
        return mFile.isFile();
    }
}
