/*
 * Builds, once as a singleton, a table from transfer state to the controller that judges requests
 * in that state. One injected controller serves two roles. It is returned directly for PENDING and
 * for any unmapped state, and each state wrapper passes the operations it permits on to it.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft.business.apistrategies;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.internal.modules.multimediatransfer.ISession;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.business.ISessionController;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.store.IFtSession;

import java.util.HashMap;
import java.util.Map;

@Singleton
public class SessionControllerStateMachineFactory implements ISessionControllerFactory {
    private final Map<IFtSession.FtState, ISessionController> mControllers;

    @Inject
    public SessionControllerStateMachineFactory(ISessionController handler) {
        mControllers = buildMap(handler);
    }

    @Override
    public ISessionController getController(final ISession.ITransferState state) {
        // The lookup goes through the overridden get, so null or any key not stored returns the
        // default controller rather than null.
        return mControllers.get(state);
    }

    private Map<IFtSession.FtState, ISessionController> buildMap(final ISessionController defaultController) {
        // unknown states fall back to the default controller
        final Map<IFtSession.FtState, ISessionController> strategies = new HashMap<IFtSession.FtState, ISessionController>() {
            @Override
            public ISessionController get(Object key) {
                return containsKey(key) ? super.get(key) : defaultController;
            }
        };
        strategies.put(IFtSession.FtState.CREATED, new TransferCreatedState(defaultController));
        // PENDING gets no wrapper, so every request in that state reaches the injected controller
        // unfiltered.
        strategies.put(IFtSession.FtState.PENDING, defaultController);
        strategies.put(IFtSession.FtState.IN_PROGRESS, new TransferInProgressState(defaultController));
        strategies.put(IFtSession.FtState.COMPLETED, new TransferCompletedState(defaultController));
        // CANCELED uses the failed-state controller, which permits resend, resume and delete but
        // answers cancel with onFailed.
        strategies.put(IFtSession.FtState.CANCELED, new TransferFailedState(defaultController));
        return strategies;
    }
}
