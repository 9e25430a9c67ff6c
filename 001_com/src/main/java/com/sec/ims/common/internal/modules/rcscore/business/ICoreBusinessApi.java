/*
 * Extends IRcsCore with lifecycle hooks: init, deinit, pause, resume, and callbacks for gaining or
 * losing authentication.
 */
package com.sec.ims.common.internal.modules.rcscore.business;

import com.sec.ims.common.external.business.rcscore.IRcsCore;

public interface ICoreBusinessApi extends IRcsCore {

    void init();

    void onAuthenticated();

    void onLostAuthentication();

    void pause();

    void resume();

    void deinit();
}
