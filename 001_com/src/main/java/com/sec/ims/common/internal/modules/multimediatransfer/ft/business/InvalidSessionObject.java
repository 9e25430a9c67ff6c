/*
 * Supplies an IFtInfo whose getters report no data: references come back null, numeric values -1
 * and isActive false. Callers can therefore hold one object in place of null when there is no real
 * transfer. The class is abstract, so a subclass must supply any IFtInfo methods not answered
 * here.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft.business;

import com.sec.ims.common.external.business.ft.IFtInfo;
import com.sec.ims.common.internal.modules.multimediatransfer.ISession;

import java.net.URI;

public abstract class InvalidSessionObject implements IFtInfo {

    @Override
    public URI getContactUri() {
        return null;
    }

    @Override
    public String getFilePath() {
        return null;
    }

    @Override
    public String getFileName() {
        return null;
    }

    @Override
    public String getContentType() {
        return null;
    }

    @Override
    public int getFileSize() {
        // Every numeric getter uses -1, so a caller checking for a missing value must compare
        // against -1, not 0.
        return -1;
    }

    @Override
    public ISession.ITransferState getState() {
        return null;
    }

    @Override
    public ISession.ICancelReason getReason() {
        return null;
    }

    @Override
    public ISession.IDirection getDirection() {
        return null;
    }

    @Override
    public int getType() {
        return -1;
    }

    @Override
    public long getCreationTime() {
        return -1;
    }

    @Override
    public int getTransferedBytes() {
        return -1;
    }

    @Override
    public int getPercentage() {
        return -1;
    }

    @Override
    public boolean isActive() {
        return false;
    }
}
