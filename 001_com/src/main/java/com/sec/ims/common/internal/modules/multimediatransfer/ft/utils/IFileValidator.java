/*
 * Declares the file checks run on a transfer path, plus a factory that yields a checker bound to
 * one path.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft.utils;

public interface IFileValidator {

    public boolean exists();

    public boolean isFile();

    public boolean isUnderFtSizeLimit();

    public boolean isUnderFtWarnSize();

    public static interface IFactory {

        IFileValidator get(String filePath);
    }
}
