/*
 * Size limits and auto-accept policy for transfers. The auto-accept answer comes through a
 * callback, not a return value.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft;

public interface IFtConfiguration {
    boolean isUnderWarnTreshold(long size);
    boolean isUnderSizeLimit(long size);
    void isAutoAcceptable(long size, String filename, FtConfigurationManager.IAutoAcceptCallback callback);
    boolean getFtAutoAcceptMode();
    public long getWarnSize();
    
    public long getMaxSizeLimit();

}
