/*
 * Receives raw SMS session callbacks and fans them out on the business thread to two listener
 * sets: ISMSListener for message events and ISMSAppRegListener for app registration outcomes. Each
 * callback queues a Runnable through IBusinessExecutor and returns at once. Message events take
 * their handle from ISMSHandleGetter at delivery time rather than from the caller, and the
 * caller's app_type is not forwarded. Adding and removing listeners synchronizes on this object
 * and rejects null.
 */
package com.sec.ims.android.sisostackadapter.enablers;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.samsung.rcs.enablers.ISMSSessionRawEventCallBack;
import com.samsung.rcs.enablers.SMSIMSSession;
import com.sec.ims.android.sisostackadapter.spec.handles.ISMSHandleGetter;
import com.sec.ims.common.external.engine.InternalEngineException;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

@Singleton
public class SMSNotificationDispatcher implements ISMSSessionRawEventCallBack {

    private IBusinessExecutor mBusinessExecutor;
    private ISMSHandleGetter mSMSHandleGetter;
    /**
     * These are sets, so a listener added twice is kept once and is called in no particular
     * order.
     */
    private Set<ISMSListener> mSMSRegistrar;
    private Set<ISMSAppRegListener> mSMSAppRegistrar;

    public interface ISMSListener {
        public void onSMSImsEvent(SMSIMSSession.SMSAssocHandle smsHandle, int eventType,
                                  int messageId, int errorId, Object data, String contentTypeStr,
                                  String callIdStr, String remoteAddrStr);
    }

    public interface ISMSAppRegListener {
        public void onSMSAppRegSuccess(SMSIMSSession.SMSAssocHandle smsHandle);
        public void onSMSAppRegFailure(SMSIMSSession.SMSAssocHandle smsHandle);
        public void onSMSAppDeRegSuccess(SMSIMSSession.SMSAssocHandle smsHandle);
        public void onSMSAppDeRegFailure(SMSIMSSession.SMSAssocHandle smsHandle);
    }

    /**
     * Both collaborators are required. checkNotNull throws NullPointerException on a null argument
     * at construction.
     */
    @Inject
    public SMSNotificationDispatcher(IBusinessExecutor businessExecutor, ISMSHandleGetter handleGetter) {
        mBusinessExecutor = Preconditions.checkNotNull(businessExecutor);
        mSMSHandleGetter = Preconditions.checkNotNull(handleGetter);
        mSMSRegistrar = new HashSet<ISMSListener>();
        mSMSAppRegistrar = new CopyOnWriteArraySet<ISMSAppRegListener>();
    }

    public synchronized void addSMSIndicationListener(ISMSListener listener) {
        Preconditions.checkNotNull(listener);
        mSMSRegistrar.add(listener);
    }

    public synchronized void removeSMSIndicationListener(ISMSListener listener) {
        Preconditions.checkNotNull(listener);
        mSMSRegistrar.remove(listener);
    }

    public synchronized void addSMSAppListener(ISMSAppRegListener listener) {
        Preconditions.checkNotNull(listener);
        mSMSAppRegistrar.add(listener);
    }

    public synchronized void removeSMSAppListener(ISMSAppRegListener listener) {
        Preconditions.checkNotNull(listener);
        mSMSAppRegistrar.remove(listener);
    }

    /**
     * data must be null or a byte[]. Any other type throws ClassCastException here on the caller's
     * thread, before anything is queued.
     */
    @Override
    public void onSMSImsEvent(final int app_type, final int eventType, final int messageId, final int reasonCode,
                              final Object data, final String contentType, final String callId, final String remoteAddr) {
        if (data != null) {
            // Decodes with the platform default charset only for the log line. Listeners still
            // receive the original data object.
            String dataStr = new String((byte[]) data);
            Log.d("SMSNotificationDispatcher", " Data String = " + dataStr);
        }
        Log.d("SMSNotificationDispatcher", "messageId = " + messageId + ", " + "reasonCode = " + reasonCode + ", " + "contentType = " + contentType + ", " + "callId = " + callId + ", " + "remoteAddr = " + remoteAddr);
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                final Set<ISMSListener> listeners;
                synchronized (SMSNotificationDispatcher.this) {
                    listeners = new HashSet<ISMSListener>(mSMSRegistrar);
                }
                for (ISMSListener listener : listeners) {
                    try {
                        // getSMSHandle is called once per listener inside the loop, and reasonCode
                        // is delivered as errorId. If getSMSHandle throws InternalEngineException,
                        // only that listener is skipped: the trace is printed and the loop goes
                        // on. For example, with three listeners and a failure on the second, the
                        // first and third still get the event.
                        listener.onSMSImsEvent(mSMSHandleGetter.getSMSHandle(), eventType, messageId,
                                reasonCode, data, contentType, callId, remoteAddr);
                    } catch (InternalEngineException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Only this one of the four registration callbacks logs. All four pass the handle they receive
     * straight to every ISMSAppRegListener.
     */
    @Override
    public void onSMSAppRegSuccess(final SMSIMSSession.SMSAssocHandle handle) {
        Log.d("SMSNotificationDispatcher", "onSMSAppRegSuccess called");
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                for (ISMSAppRegListener listener : mSMSAppRegistrar) {
                    listener.onSMSAppRegSuccess(handle);
                }
            }
        });
    }

    @Override
    public void onSMSAppRegFailure(final SMSIMSSession.SMSAssocHandle handle) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                for (ISMSAppRegListener listener : mSMSAppRegistrar) {
                    listener.onSMSAppRegFailure(handle);
                }
            }
        });
    }

    @Override
    public void onSMSAppDeRegSuccess(final SMSIMSSession.SMSAssocHandle handle) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                for (ISMSAppRegListener listener : mSMSAppRegistrar) {
                    listener.onSMSAppDeRegSuccess(handle);
                }
            }
        });
    }

    @Override
    public void onSMSAppDeRegFailure(final SMSIMSSession.SMSAssocHandle handle) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                for (ISMSAppRegListener listener : mSMSAppRegistrar) {
                    listener.onSMSAppDeRegFailure(handle);
                }
            }
        });
    }
}
