/*
 * Keeps the details of one file moved in an ISH session, taken either from an IIshFile or from an
 * explicit path, size and MIME type. Size and MIME type are fixed once built, while the path can
 * be replaced later through setPath. A transmitted-byte counter starts at zero and may only stay
 * the same or grow, so progress never moves backwards.
 */
package com.sec.ims.android.sisostackadapter.apps.ish;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.engine.ish.IIshFile;
import com.sec.ims.common.external.engine.ish.IIshFileTransfer;

/**
 * Class representing file transfer
 *
 */
public class IshFileTransfer implements IIshFileTransfer {
    private final int mSize;
    private final String mMimeType;
    /**
     * Starts at 0 in both constructors; only updateTransmittedBytes changes it, and only to an
     * equal or larger value.
     */
    private int mTransmittedBytes;
    /**
     * Not final because setPath may replace it after construction, for example when
     * IshSession.accept records where an incoming file is stored.
     */
    private String mPath;

    /**
     * Ctor
     * @param fileInfo interface for file info
     */
    public IshFileTransfer(IIshFile fileInfo) {
        // Only the IIshFile itself is checked here; its path, size and MIME type are stored
        // exactly as it returns them.
        Preconditions.checkNotNull(fileInfo);
        mTransmittedBytes = 0;
        mPath = fileInfo.getPath();
        mSize = fileInfo.getSize();
        mMimeType = fileInfo.getMimeType();
    }

    /**
     * Ctor
     * @param path the path to file
     * @param size the size of the file
     * @param mimeType the MIME type of the file
     */
    public IshFileTransfer(String path, int size, String mimeType) {
        Preconditions.checkNotNull(path, "path can't be NULL");
        // A size of zero is accepted; only negative sizes throw IllegalArgumentException.
        Preconditions.checkArgument(size >= 0, "size shouldn't be less than 0");
        Preconditions.checkNotNull(mimeType, "mimeType can't be NULL");
        mTransmittedBytes = 0;
        mPath = path;
        mSize = size;
        mMimeType = mimeType;
    }

    @Override
    public String getPath() {
        return mPath;
    }

    /**
     * Sets a proper path to the file
     *
     * @param filePath path to be set.
     */
    public void setPath(String filePath) {
        mPath = filePath;
    }

    @Override
    public int getSize() {
        return mSize;
    }

    @Override
    public String getMimeType() {
        return mMimeType;
    }

    @Override
    public int getTransmittedBytes() {
        return mTransmittedBytes;
    }

    /**
     * Sets the number of transmitted bytes
     * @param bytes The number of transmitted bytes
     * @throws IllegalArgumentException if bytes has negative value or is lower than the previous value
     */
    public void updateTransmittedBytes(int bytes) throws IllegalArgumentException {
        Preconditions.checkArgument(bytes >= 0, "bytes can't be negative value");
        // Equal values pass: after an update to 500, another 500 is accepted, but 400 throws
        // IllegalArgumentException and leaves the count at 500.
        Preconditions.checkArgument(bytes >= mTransmittedBytes,
                "new bytes value can't be lower then previous one");
        mTransmittedBytes = bytes;
    }
};
