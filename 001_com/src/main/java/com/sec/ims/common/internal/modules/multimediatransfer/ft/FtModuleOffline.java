/*
 * Serves as the NONE-scope strategy: it reuses FtModule's machinery but turns every request to
 * start or continue a transfer into a system cancellation. sendFile still builds and stores an
 * outgoing session and subscribes the caller's observer, so the caller is notified through the
 * normal session path. Incoming accepts go through cancel with the caller's previous request
 * status, while the other operations call doCancel with CANCELED_BY_SYSTEM.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.sec.ims.common.external.business.IIm;
import com.sec.ims.common.external.business.caps.ICapabilityDiscovery;
import com.sec.ims.common.external.business.ft.events.IOutgoingFtEventsListener;
import com.sec.ims.common.external.engine.ft.FtFailReason;
import com.sec.ims.common.external.engine.ft.IFtEngine;
import com.sec.ims.common.internal.modules.multimediatransfer.ISession;
import com.sec.ims.common.internal.modules.multimediatransfer.ITaskManager;
import com.sec.ims.common.internal.modules.multimediatransfer.SessionManager;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.business.IFtBusinessNotification;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.business.ISessionController;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.store.IFtSession;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.store.IFtStore;
import com.sec.ims.common.internal.modules.multimediatransfer.utils.IContentManager;
import com.sec.ims.common.internal.modules.multimediatransfer.utils.ITimeLimited;
import com.sec.ims.common.internal.modules.multimediatransfer.utils.WatchDog;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.event.IEventBus;

import java.net.URI;

@Singleton
public class FtModuleOffline extends FtModule {
    /**
     * Passes every dependency unchanged to FtModule, including the named cancel timeout and
     * progress limiter bound in FtModuleController.
     */
    @Inject
    public FtModuleOffline(IEventBus ebus, SessionManager<IFtBase, IFtSession, com.sec.ims.common.external.engine.ft.IFtSession, IFtEngine> sessManager, IFtStore store, IFtPreferenceManager preferenceManager, ITaskManager<IFtBase> taskManager, IFtTaskFactory taskFactory, FtSessionFactory ftFactory, IFtBusinessNotification notifier, IContentManager contentManager, WatchDog dog, ICapabilityDiscovery capabilityController, IIm imModule, ITypeTranslator<FtFailReason, ISession.CancelReason> failureTranslator, IFtConfiguration configuration, ILostRegistrationGuard lostRegistrationGuard, @Named("FtCancelTimeout") ITimeLimited cancelTimeout, @Named("Progress notification frequency limiter") Long progressLimiter) {
        super(ebus, sessManager, store, preferenceManager, taskManager, taskFactory, ftFactory, notifier, contentManager, dog, capabilityController, imModule, failureTranslator, configuration, lostRegistrationGuard, cancelTimeout, progressLimiter);
    }

    @Override
    public void sendFile(String fileName, URI dest, int paradigm, IOutgoingFtEventsListener observer) {
        Log.d(TAG, String.format("sendFile %s to contact %s ", new Object[]{fileName, dest}));
        final OutgoingFt outgoing;
        try {
            outgoing = mFactory.createOutgoingFt(fileName, dest);
            // The observer is subscribed before the session is stored, so it receives the
            // cancellation notification triggered below.
            mNotifier.subscribeForOutgoingFt(outgoing, observer);
            // The continuation given to storeSessionAndProceed cancels the new session with
            // CANCELED_BY_SYSTEM instead of starting a transfer.
            storeSessionAndProceed(outgoing, new Runnable() {
                @Override
                public void run() {
                    FtModuleOffline.this.doCancel(outgoing, ISession.CancelReason.CANCELED_BY_SYSTEM);
                }
            });
        } catch (InstantiationException e) {
            // On InstantiationException no session exists and the observer was never subscribed,
            // so the failure only appears in the log.
            Log.e(TAG, String.format("failed to create session object for %s and %s", new Object[]{fileName, dest}));
            e.printStackTrace();
        }
    }

    @Override
    public void send(IOutgoingFt session) throws IllegalStateException {
        doCancel(session, ISession.CancelReason.CANCELED_BY_SYSTEM);
    }

    @Override
    public void accept(IIncomingFt session, ISessionController.IBusinessRequestStatus requestPreviousStatus) {
        // Goes through cancel with the caller's previous request status rather than doCancel,
        // unlike the other overrides here.
        cancel(session, requestPreviousStatus);
    }

    @Override
    public void resend(IOutgoingFt session) {
        doCancel(session, ISession.CancelReason.CANCELED_BY_SYSTEM);
    }

    @Override
    public void resume(IIncomingFt session) {
        doCancel(session, ISession.CancelReason.CANCELED_BY_SYSTEM);
    }
}
