/*
 * Takes EUCs to the user while started. start loads the stored persistent requests, which are
 * shown again or have their stored answer resent, and listens for EUCs from the engine: a
 * persistent request is stored and shown, a volatile one is shown until its timeout, and an
 * acknowledgement or a notification is shown with a single button. A change of the device's
 * language shows the open queries again in the new one. stop cancels every open query.
 */
package com.sec.ims.common.internal.modules.rcscore.business.euc;

import com.google.common.base.Preconditions;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.android.ormlite.rcscore.DialogData;
import com.sec.ims.android.ormlite.rcscore.EUCData;
import com.sec.ims.common.external.engine.euc.IEUC;
import com.sec.ims.common.external.engine.euc.IEUCAcknowledgment;
import com.sec.ims.common.external.engine.euc.IEUCNotification;
import com.sec.ims.common.external.engine.euc.IEUCRequest;
import com.sec.ims.common.external.engine.euc.events.IEUCAcknowledgmentReceivedEvent;
import com.sec.ims.common.external.engine.euc.events.IEUCNotificationReceivedEvent;
import com.sec.ims.common.external.engine.euc.events.IEUCRequestReceivedEvent;
import com.sec.ims.common.external.platform.IDeviceLocale;
import com.sec.ims.common.internal.modules.rcscore.business.ITaskFactory;
import com.sec.ims.common.internal.modules.rcscore.business.persistance.IDialogData;
import com.sec.ims.common.internal.modules.rcscore.business.tasks.ILoadEUCCallback;
import com.sec.ims.common.internal.modules.rcscore.business.tasks.IPersistCallback;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.util.Map;

/**
 * Listens on the event bus only between start and stop. Each incoming EUC becomes an EUCQuery with
 * one dialog per language, which is handed to the core.
 */
@Singleton
public class EUCWorkflow implements IEUCWorkflow {

    private static final String TAG = EUCWorkflow.class.getSimpleName();

    private final IEventBus mEventBus;
    private final IEUCCore mCore;
    private final ITaskFactory mTaskFactory;
    private final IBusinessExecutor mExecutor;
    private final IDeviceLocale mDeviceLocale;

    @Inject
    public EUCWorkflow(IEventBus eventBus, IEUCCore core, ITaskFactory taskFactory,
            IBusinessExecutor executor, IDeviceLocale deviceLocale) {
        mEventBus = Preconditions.checkNotNull(eventBus);
        mCore = Preconditions.checkNotNull(core);
        mTaskFactory = Preconditions.checkNotNull(taskFactory);
        mExecutor = Preconditions.checkNotNull(executor);
        mDeviceLocale = Preconditions.checkNotNull(deviceLocale);
    }

    @Override
    public void start() {
        // Registering before the load means EUCs that arrive while the stored ones are loading are
        // handled as well.
        mEventBus.register(this);
        // Read once and captured, so every stored query from this load uses the language current
        // at start, even if the locale changes before the load completes.
        final String language = language();
        mExecutor.execute(mTaskFactory.createLoadAllEUCRequestsTask(language, new ILoadEUCCallback() {
            @Override
            public void onSuccess(Iterable<? extends IEUCQuery> queries) {
                for (IEUCQuery query : queries) {
                    // Each stored query is passed to the core one at a time, in the order in which
                    // the task delivers them.
                    mCore.loadPersisterQuery(query, language);
                }
            }

            @Override
            public void onError(Exception e) {
                // A failed load is only logged. The workflow stays started and keeps taking new
                // EUCs from the bus.
                Log.e(TAG, "Loading stored EUCs failed: " + e);
            }
        }));
    }

    @Override
    public void stop() {
        // Unregistering first stops new queries from arriving while the core cancels the open
        // ones.
        mEventBus.unregister(this);
        mCore.cancelAll();
    }

    @Subscribe
    public void onRequest(IEUCRequestReceivedEvent event) {
        IEUCRequest request = event.getRequest();
        // Any request type other than PERSISTENT is treated as volatile.
        boolean persistent = request.getType() == IEUCRequest.EUCRequestType.PERSISTENT;
        EUCQuery query = createQuery(persistent ? EUCType.REQUEST_PERSISTENT : EUCType.REQUEST_VOLATILE,
                request, request.isPinRequested(), request.isExternal());
        for (Map.Entry<String, IEUCRequest.IEUCMessageData> entry : request.getLanguageMapping().entrySet()) {
            IEUCRequest.IEUCMessageData data = entry.getValue();
            // Each language of the mapping gets a dialog with the request's accept and reject
            // button labels.
            addDialog(query, entry.getKey(), data.getSubject(), data.getText(), data.getAcceptButton(), data.getRejectButton());
        }
        IEUCRequest.IEUCMessageData data = request.getDefaultData();
        // The default dialog is added last, so it replaces any mapping entry under
        // DEFAULT_LANG_VALUE. Without default data, a query asked for an unmapped language has no
        // dialog.
        if (data != null) {
            addDialog(query, IDialogData.DEFAULT_LANG_VALUE, data.getSubject(), data.getText(), data.getAcceptButton(), data.getRejectButton());
        }

        if (persistent) {
            // Storage is queued on the executor and not awaited. The query is shown below whether
            // or not storing succeeds, and a failure is only logged.
            mExecutor.execute(mTaskFactory.createPersistEUCRequestTask(query, new IPersistCallback() {
                @Override
                public void onSuccess() {
                    Log.d(TAG, "EUC stored");
                }

                @Override
                public void onError(Exception e) {
                    Log.e(TAG, "Storing EUC failed: " + e);
                }
            }));
        }
        mCore.sendQuery(query, language());
        // Only volatile requests get a timeout; a persistent one stays open until it is answered
        // or cancelled.
        if (!persistent) {
            Long timeout = request.getTimeOut();
            // A missing timeout falls back to DEFAULT_TIMEOUT. The value passed on is divided by
            // 1000, so 30000 becomes 30.
            mCore.scheduleTimeout(query.getId(), (timeout != null ? timeout : IEUCRequest.DEFAULT_TIMEOUT) / 1000);
        }
    }

    @Subscribe
    public void onNotification(IEUCNotificationReceivedEvent event) {
        IEUCNotification notification = event.getNotification();
        // Notifications are never marked as PIN or external, and they are not stored.
        EUCQuery query = createQuery(EUCType.OTHER, notification, false, false);
        for (Map.Entry<String, IEUCNotification.IEUCMessageData> entry : notification.getLanguageMapping().entrySet()) {
            IEUCNotification.IEUCMessageData data = entry.getValue();
            // The OK label fills the accept slot and reject is null, which leaves one button.
            addDialog(query, entry.getKey(), data.getSubject(), data.getText(), data.getOKButton(), null);
        }
        IEUCNotification.IEUCMessageData data = notification.getDefaultData();
        if (data != null) {
            addDialog(query, IDialogData.DEFAULT_LANG_VALUE, data.getSubject(), data.getText(), data.getOKButton(), null);
        }
        mCore.sendQuery(query, language());
    }

    @Subscribe
    public void onAcknowledgment(IEUCAcknowledgmentReceivedEvent event) {
        IEUCAcknowledgment acknowledgment = event.getAcknowledgment();
        // Acknowledgments, like notifications, are shown at once and not stored.
        EUCQuery query = createQuery(EUCType.OTHER, acknowledgment, false, false);
        for (Map.Entry<String, IEUCAcknowledgment.IEUCMessageData> entry : acknowledgment.getLanguageMapping().entrySet()) {
            // Acknowledgment dialogs carry no button labels at all, neither accept nor reject.
            addDialog(query, entry.getKey(), entry.getValue().getSubject(), entry.getValue().getText(), null, null);
        }
        IEUCAcknowledgment.IEUCMessageData data = acknowledgment.getDefaultData();
        if (data != null) {
            addDialog(query, IDialogData.DEFAULT_LANG_VALUE, data.getSubject(), data.getText(), null, null);
        }
        mCore.sendQuery(query, language());
    }

    @Subscribe
    public void onLanguageChanged(IDeviceLocale.IDeviceLocaleChanged event) {
        // The locale is read when the event arrives, so the core gets the language that is current
        // now.
        mCore.changeLanguage(language());
    }

    private String language() {
        // Read anew on each call, so each new query is sent in the language current at the moment
        // it arrives.
        return mDeviceLocale.getDeviceLocale().getLanguage();
    }

    private EUCQuery createQuery(EUCType type, IEUC<?> euc, boolean pin, boolean external) {
        // Builds the stored row type directly. Only the id, both headers and the two flags are set
        // on it.
        EUCData data = new EUCData();
        data.setId(euc.getEUCId());
        data.setFromHeader(euc.getFromHeader());
        data.setToHeader(euc.getToHeader());
        data.setPin(pin);
        data.setExternal(external);
        return new EUCQuery(type, data);
    }

    private void addDialog(EUCQuery query, String language, String subject, String text,
            String acceptButton, String rejectButton) {
        DialogData dialog = new DialogData();
        // The dialog shares the query's id, which is how EUCFactory matches stored dialogs back to
        // their EUC.
        dialog.setId(query.getId());
        dialog.setLanguage(language);
        dialog.setSubject(subject);
        dialog.setText(text);
        dialog.setAcceptButton(acceptButton);
        dialog.setRejectButton(rejectButton);
        query.addDialogData(dialog);
    }
}
