/*
 * An image file on the device's storage that an image share sends, checked by its path.
 */
package com.sec.ims.common.internal.modules.ish2.misc;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.internal.modules.ish2.interfaces.ISharedImage;

import java.io.File;

public class ImageFile implements ISharedImage {
    private final File mFile;

    @Inject
    public ImageFile(@Assisted String stringUri) {
        mFile = new File(stringUri);
    }

    @Override
    public long length() {
        return mFile.length();
    }

    @Override
    public boolean exists() {
        return mFile.exists();
    }

    @Override
    public boolean isFile() {
        return mFile.isFile();
    }
}
