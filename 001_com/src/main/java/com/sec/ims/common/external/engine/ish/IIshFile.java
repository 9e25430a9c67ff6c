/*
 * Describes a file by its path, its MIME type and its size in bytes.
 */
package com.sec.ims.common.external.engine.ish;

public interface IIshFile
{
    public String getPath();

    public String getMimeType();

    /* Size in bytes */
    public int getSize();
}
