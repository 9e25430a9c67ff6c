/*
 * Outgoing transfer. FtSessionManager.queue accepts only this type, and its next-from-queue
 * accessor casts to it.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft;

import com.sec.ims.common.internal.modules.multimediatransfer.business.IOutgoingTransfer;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.store.IFtSession;

public interface IOutgoingFt extends IOutgoingTransfer<IFtSession, com.sec.ims.common.external.engine.ft.IFtSession>, IFtBase {
    
}
