/*
 * Looks up the active session that the session manager holds for a given engine session and
 * reports the outcome through a callback. onSuccess receives the session, and onNothingFound is
 * called when the manager returns null. The engine session and the callback come from the assisted
 * factory caller, while the manager is injected.
 */
package com.sec.ims.common.internal.modules.im.tasks.internal;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.engine.im.IImEngineSession;
import com.sec.ims.common.internal.modules.im.interfaces.IActiveSession;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.IGetActiveSessionCallback;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionManager;
import com.sec.ims.common.internal.modules.im.tasks.ImSimpleTask;

public class GetSessionFromManagerTask2 extends ImSimpleTask {

    private final ISessionManager mSessionManager;
    private final IGetActiveSessionCallback mCallback;
    private final IImEngineSession mEngineSession;

    @Inject
    public GetSessionFromManagerTask2(@Assisted IImEngineSession engineSession,
                                    @Assisted IGetActiveSessionCallback callback,
                                    ISessionManager sessionManager) {
        // All three dependencies are checked here, so a null fails at construction with a
        // NullPointerException instead of later inside execute.
        mSessionManager = Preconditions.checkNotNull(sessionManager);
        mCallback = Preconditions.checkNotNull(callback);
        mEngineSession = Preconditions.checkNotNull(engineSession);
    }

    @Override
    protected void execute() {
        IActiveSession resultSession = mSessionManager.getSession(mEngineSession);

        if (resultSession == null) {
            mCallback.onNothingFound();
        } else {
            mCallback.onSuccess(resultSession);
        }
    }
}
