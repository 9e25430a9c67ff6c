/*
 * Callback with two outcomes: an active session was found, or nothing matched.
 */
package com.sec.ims.common.internal.modules.im.sessions.interfaces;

import com.sec.ims.common.internal.modules.im.interfaces.IActiveSession;

public interface IGetActiveSessionCallback {
    void onSuccess(IActiveSession activeSession);

    void onNothingFound();
}
