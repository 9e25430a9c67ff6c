/*
 * Declares the lifecycle hooks the IM module receives: start and stop, configuration gained or
 * lost, services on and off, and authentication with persistence.
 */
package com.sec.ims.common.internal.modules.im.interfaces;

import com.sec.ims.common.internal.modules.common.IFtImPersistence;
import com.sec.ims.common.internal.utils.Lazy;

public interface IImModule {
    void onLostConfiguration();

    void onConfigured();

    void onStart();

    void onStop();

    void onServicesOn();

    void onServicesOff();

    void onAuthenticated(Lazy<IFtImPersistence> ftImPersistence);
}
