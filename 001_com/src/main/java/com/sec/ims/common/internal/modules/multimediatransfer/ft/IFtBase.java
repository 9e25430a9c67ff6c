/*
 * Internal view of a file-transfer session. On top of the shared session contract it adds a
 * business handle for outside callers, the chat id, progress and file size.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft;

import com.sec.ims.common.external.business.ft.IFtInfo;
import com.sec.ims.common.internal.modules.multimediatransfer.ISession;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.store.IFtSession;

public interface IFtBase extends ISession<IFtSession, com.sec.ims.common.external.engine.ft.IFtSession> {
    public IFtInfo getBusinessHandle();
    public String getChatId();
    public int getPercentage();
    public void setFileSize(int fileSize);
}
