/*
 * Forwards IMS registration events it receives as a core listener to the injected event notifier,
 * and answers device power-down with 0 and no other action.
 */
package com.sec.ims.android.sisostackadapter.voltecore;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.android.sisostackadapter.enablers.IMSCoreNotificationDispatcher;
import com.sec.ims.common.external.engine.controller.IEventNotifier;
import com.sec.ims.common.external.engine.voltecore.IVolteCoreEngine;
import com.sec.ims.common.external.engine.voltecore.events.IMSCoreEvent;

@Singleton
public class VolteCoreApp implements IVolteCoreEngine, IMSCoreNotificationDispatcher.IIMSCoreListener {

    private static final String LOG_TAG = VolteCoreApp.class.getSimpleName();

    private IEventNotifier mEventNotifier;

    @Inject
    public VolteCoreApp(IEventNotifier notifier) {
        // A null notifier is rejected here so onImsRegistrationEvent can post without a null
        // check.
        Preconditions.checkArgument(notifier != null, "event Notifier can't be null");
        mEventNotifier = notifier;
    }

    @Override
    public int onDevicePowerDown() {
        // Performs no work and always reports 0.
        return 0;
    }

    @Override
    public void onImsRegistrationEvent(IMSCoreEvent event) {
        mEventNotifier.postEvent(event);
    }
}
