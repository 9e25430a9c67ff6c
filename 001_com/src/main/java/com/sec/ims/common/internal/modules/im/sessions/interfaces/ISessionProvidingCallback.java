/*
 * Lookup outcomes: one session, an SF session, nothing, or a group container holding several
 * sessions.
 */
package com.sec.ims.common.internal.modules.im.sessions.interfaces;

import com.sec.ims.common.internal.modules.im.interfaces.IActiveSession;

public interface ISessionProvidingCallback {
    void onSessionFound(IActiveSession session);

    void onSfSessionFound(IActiveSession session);

    void onNothingFound();

    void onMultipleGcSessionsFound(IGCSessionContainer sessionContainer);
}
