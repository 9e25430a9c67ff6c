/*
 * Incoming file transfer, joining the generic incoming-transfer contract with the internal
 * transfer-session view.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft;

import com.sec.ims.common.internal.modules.multimediatransfer.business.IIncomingTransfer;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.store.IFtSession;

public interface IIncomingFt extends IIncomingTransfer<IFtSession, com.sec.ims.common.external.engine.ft.IFtSession>, IFtBase {
}
