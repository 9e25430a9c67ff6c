/*
 * Looks up the live session for a chat id in the session manager in a single synchronous step,
 * without touching storage. If the manager has a session, the callback's onSuccess receives it. If
 * the container is missing or empty, onNothingFound is called instead; the local error object only
 * selects that branch and is never passed to the callback.
 */
package com.sec.ims.common.internal.modules.im.tasks.internal;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.internal.modules.im.business.ImError;
import com.sec.ims.common.internal.modules.im.business.ImErrorReason;
import com.sec.ims.common.internal.modules.im.interfaces.IActiveSession;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.IGetActiveSessionCallback;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionContainer;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionManager;
import com.sec.ims.common.internal.modules.im.tasks.ImSimpleTask;

public class GetSessionFromManagerTask extends ImSimpleTask
{

    private final String mChatId;
    private final ISessionManager mSessionManager;
    private final IGetActiveSessionCallback mCallback;

    @Inject
    public GetSessionFromManagerTask(@Assisted String chatId, @Assisted IGetActiveSessionCallback callback,
                                     ISessionManager sessionManager)
    {
        mChatId = Preconditions.checkNotNull(chatId);
        mSessionManager = Preconditions.checkNotNull(sessionManager);
        mCallback = Preconditions.checkNotNull(callback);
    }

    @Override
    protected void execute()
    {
        IActiveSession session = null;
        ImError error = null;

        ISessionContainer container = mSessionManager.getSessionContainer(mChatId);

        if (container != null)
        {
            session = container.get();
        }

        if (session == null)
        {
            error = new ImError(ImErrorReason.NO_SESSION);
        }

        if (error == null)
        {
            mCallback.onSuccess(session);
        }
        else
        {
            mCallback.onNothingFound();
        }
    }
}
