/*
 * Read-only view of a stored transfer that the store places in its change events. Every getter
 * reads through to the wrapped session when it is called, so a listener sees the session's current
 * values rather than a snapshot. Only the file name, the percentage and the active flag are
 * computed here.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft.store;

import com.sec.ims.common.external.business.ft.IFtInfo;
import com.sec.ims.common.internal.modules.multimediatransfer.ISession;

import java.net.URI;

public class FtInfo implements IFtInfo {

   private IFtSession handle;

    public FtInfo(IFtSession ft) {
        this.handle = ft;
    }

    @Override
    public URI getContactUri() {
        return handle.getRemoteUri();
    }

    @Override
    public String getFileName() {
        // Keeps the text after the last slash, up to any '?'; for example,
        // '/sdcard/Download/pic.jpg?x=1' gives 'pic.jpg'. A path with no slash does not match, so
        // it is returned whole.
        return getFilePath().replaceFirst(".*/([^/?]+).*", "$1");
    }

    @Override
    public int getFileSize() {
        return handle.getFileSize();
    }

    @Override
    public ISession.ITransferState getState() {
        return handle.getState();
    }

	@Override
    public ISession.ICancelReason getReason() {
        return handle.getReason();
    }

    @Override
    public int getType() {
        return handle.getType();
    }

    @Override
    public long getCreationTime() {
        return handle.getInsertedTimestamp();
    }

    @Override
    public int getTransferedBytes() {
        return handle.getBytesTransfered();
    }

    @Override
    public int getPercentage() {
        // Multiplies as long so that large byte counts cannot overflow; for example, 512 of 2048
        // bytes gives 25. A size of zero or less gives 0 instead of dividing by zero.
        return getFileSize() > 0 ? (int) (getTransferedBytes() * 100L / getFileSize()) : 0;
    }

    @Override
    public ISession.IDirection getDirection() {
        return ISession.Direction.create(handle.getDirection());
    }

    @Override
    public Long getId() {
        return handle.getId();
    }

    @Override
    public String getChatId() {
        return handle.getChatId();
    }

    @Override
    public String getFilePath() {
        return handle.getFilePath();
    }

    @Override
    public String getContentType() {
        return handle.getContentType();
    }

    @Override
    public boolean isActive() {
        return !getState().equals(IFtSession.FtState.CANCELED) &&
                !getState().equals(IFtSession.FtState.CANCELLING) &&
                !getState().equals(IFtSession.FtState.COMPLETED);
    }
}
