/*
 * Read-only variant of the handle provider, whose sessions are typed as IFtInfo rather than
 * IFileTransfer.
 */
package com.sec.ims.common.external.business.ft;

public interface IFtDataProvider extends IFtSessionHandleProvider<IFtInfo> {

}
