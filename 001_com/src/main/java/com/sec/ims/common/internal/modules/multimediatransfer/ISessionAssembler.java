package com.sec.ims.common.internal.modules.multimediatransfer;

import com.sec.ims.common.internal.modules.multimediatransfer.ft.IFtBase;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.business.FtAbstractExposed;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.store.IFtSession;

/**
 * Builds business sessions from store-side session handles. It also wraps either an IFtBase or an
 * IFtSession in an FtAbstractExposed view, and every factory method can throw
 * InstantiationException.
 */
public interface ISessionAssembler<BusinessSession extends ISession<StoreSession, EngineSession>, StoreSession, EngineSession> {
	BusinessSession assemble(StoreSession persisterHandle) throws InstantiationException;
	FtAbstractExposed<? extends IFtBase> createExposed(IFtBase ftBase)throws InstantiationException;
	FtAbstractExposed<? extends IFtBase> createExposed(IFtSession sessionHandle)throws InstantiationException;
}
