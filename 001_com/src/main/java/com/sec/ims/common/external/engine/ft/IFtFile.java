/*
 * Read-only description of a file to transfer: MIME type, name, absolute path and size in bytes.
 * IFtTransfer extends it with progress.
 */
package com.sec.ims.common.external.engine.ft;

public interface IFtFile {


    /**
     * Gets the file type
     * @return MIME type of file
     */
    public String getContentType();

    /**
     * Gets the file name
     * @return file name
     */
    public String getName();

    /**
     * Gets the file path
     * @return absolute file path
     */
    public String getPath();

    /**
     * Gets the file size
     * @return file size in bytes
     */
    public int getSize();
}
