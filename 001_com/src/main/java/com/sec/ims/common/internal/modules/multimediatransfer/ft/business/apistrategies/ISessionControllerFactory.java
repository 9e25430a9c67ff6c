/*
 * Maps a transfer state to the ISessionController that handles, or refuses, requests made in that
 * state.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft.business.apistrategies;

import com.sec.ims.common.internal.modules.multimediatransfer.ISession;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.business.ISessionController;

public interface ISessionControllerFactory {

    ISessionController getController(ISession.ITransferState state);
}
