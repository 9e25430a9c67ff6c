/*
 * Receives file-transfer request Intents, checks them, and forwards each one to the translation
 * layer according to its action. Requests that arrive before onStart are held in a first-in,
 * first-out queue. onStart obtains and initialises the translation, raises the started flag and
 * drains the queue. Later requests first drain any requests still waiting, so arrival order is
 * kept. An invalid request gets a communication-error broadcast and is never queued.
 */
package com.sec.ims.android.translation.ft;

import android.content.Intent;
import android.os.IBinder;

import com.sec.ims.android.translation.TranslationService;
import com.sec.ims.android.translation.ft.interfaces.IFtCommandFactory;
import com.sec.ims.android.translation.ft.interfaces.IFtTranslation;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.external.lifecycle.binding.IInternalBinder;
import com.sec.ims.common.internal.utils.Log;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * FT service - that is the FT broadcasts handler
 */
public class FtService extends TranslationService {

    private static final String TAG = FtService.class.getSimpleName();

    /**
     * Set only in onStart. handleRequest dereferences it, which is why requests are queued until
     * the service has started.
     */
    private IFtTranslation mTranslation;
    /**
     * Holds checked intents in arrival order; onIntent fills it while the service is stopped and
     * handleRequests empties it.
     */
    private final Queue<Intent> mRequestQueue = new LinkedList<>();
    private final AtomicBoolean mIsStarted = new AtomicBoolean(
            Boolean.FALSE.booleanValue());

    /**
     * Shared across instances; its checks keep no state of their own.
     */
    private static final FtIntentValidator intentValidator = new FtIntentValidator();

    @Override
    public void onCreate(IInternalBinder internalBinder) {

        //Bind FtTranslation to IFtTranslation
        internalBinder.bind(IFtTranslation.class).to(FtTranslation.class);

        //Build the IFtCommandFactory factory
        internalBinder.bindFactory().build(IFtCommandFactory.class);

    }

    @Override
    public void onStart(IInjector injector) {
        //Obtain the FT translation
        mTranslation = injector.getInstance(IFtTranslation.class);
        // init runs before the started flag is raised, so queued requests are only dispatched to a
        // translation that has been initialised.
        mTranslation.init();

        //Flag that this service is started
        mIsStarted.set(Boolean.TRUE);

        //Dispatch all queued FT requests (received before service started)
        handleRequests();

    }

    /**
     * mTranslation and the queue are left as they are; intents that arrive after this are queued
     * until the next onStart.
     */
    @Override
    public void onStop() {
        //Flag that service has stopped
        mIsStarted.set(Boolean.FALSE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; requests arrive only through onIntent.
        return null;
    }

    /**
     * Handles pending requests (requests in queue)
     */
    private void handleRequests() {
        while (!mRequestQueue.isEmpty()) {
            handleRequest(mRequestQueue.remove());
        }
    }

    /**
     * Handles a single FT request
     * @param intent : FT intent to handle
     */
    private void handleRequest(Intent intent) {
        // Each of the eight actions that the validator's static initializer registers has a branch
        // here. An action with no branch would be dropped without a log.
        if (intent.getAction().equals("com.samsung.rcs.framework.filetransfer.action.ATTACH_FILE")) {
            mTranslation.requestAttachFile(intent);
        } else if (intent.getAction().equals("com.samsung.rcs.framework.filetransfer.action.SEND_FILE")) {
            mTranslation.requestSendFile(intent);
        } else if (intent.getAction().equals("com.samsung.rcs.framework.filetransfer.action.SEND_MULTIPLE")) {
            mTranslation.requestSendMultiple(intent);
        } else if (intent.getAction().equals("com.samsung.rcs.framework.filetransfer.action.TRANSFER_ACCEPT")) {
            mTranslation.requestTransferAccept(intent);
        } else if (intent.getAction().equals("com.samsung.rcs.framework.filetransfer.action.TRANSFER_CANCEL")) {
            mTranslation.requestTransferCancel(intent);
        } else if (intent.getAction().equals("com.samsung.rcs.framework.filetransfer.action.TRANSFER_DECLINE")) {
            mTranslation.requestTransferDecline(intent);
        } else if (intent.getAction().equals("com.samsung.rcs.framework.filetransfer.action.DELETE")) {
            mTranslation.requestDelete(intent);
        } else if (intent.getAction().equals("com.samsung.rcs.framework.filetransfer.action.SET_AUTO_ACCEPT_FT")) {
            mTranslation.requestSetAutoAccept(intent);
        }
    }

    /**
     * Handles a new intent broadcast
     * @param intent : intent
     * @param flags : flags
     * @param startId : start id
     */
    @Override
    protected void onIntent(final Intent intent, final int flags, final int startId) {

        if (intent == null) {
            Log.e(TAG, "received null intent");
            return;
        }

        if (intent.getAction() == null) {
            Log.e(TAG, "received intent with null action");
            return;
        }

        // Checking happens before queuing, so the queue only ever holds intents whose extras
        // passed their action's check.
        if (!intentValidator.isValid(intent)) {
            Intent broadcast = FtIntentFactory.createCommunicationErrorNotification();
            sendBroadcast(broadcast);
            return;
        }

        if (mIsStarted.get()) {
            // Emptying the queue first keeps earlier queued requests ahead of this one.
            handleRequests();
            handleRequest(intent);
        } else {
            mRequestQueue.add(intent);
        }


    }
}
