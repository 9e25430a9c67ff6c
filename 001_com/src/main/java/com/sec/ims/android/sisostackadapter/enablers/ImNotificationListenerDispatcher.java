/*
 * Fans out instant-messaging and file-transfer callbacks, received through the ImNotification
 * interface, to every registered listener. Components register an IFtListener or an IImListener
 * with the add methods. Each incoming callback builds a Runnable that loops over the matching set,
 * and submits it through the injected IBusinessExecutor. The calling thread never iterates the
 * listeners itself. The two listener sets are the only shared state, and each Runnable reads its
 * set when it runs, not when the event arrives. A few callbacks are reshaped on the way: file
 * received and file sent become progress events, and some extra arguments are not forwarded.
 */
package com.sec.ims.android.sisostackadapter.enablers;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.samsung.rcs.enablers.ClientIdentitySet;
import com.samsung.rcs.enablers.ImNotification;
import com.samsung.rcs.enablers.RcsIM;
import com.samsung.rcs.enablers.XanImsUri;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Under Guice one instance is shared per injector, so every source of ImNotification callbacks and
 * every component that registers a listener use the same two listener sets.
 */
@Singleton
public class ImNotificationListenerDispatcher implements ImNotification{

    /**
     * File-transfer subscribers. Because this is a set, adding an equal listener twice keeps one
     * entry, so it is notified once per event. Listeners are called in registration order; an add
     * or remove from another thread, or from a callback, leaves a loop that is already running on
     * the set it started with.
     */
    private final Set<IFtListener> mFtListeners;
    /**
     * Chat and session subscribers, with the same set rules as mFtListeners. The two sets are
     * independent, so a class implementing both interfaces must be added to each one separately.
     */
    private final Set<IImListener> mImListeners;
    /**
     * Runs every Runnable built by the callback methods. It is never null after construction
     * because the constructor checks it.
     */
    private final IBusinessExecutor mBusinessExecutor;

    /**
     * Contract for file-transfer events. Every handle argument reaches these methods exactly as it
     * came from the ImNotification callback that produced it.
     */
    public interface IFtListener {
        void imftResponseSendSuccess(int handleInstance, int handleIM, int handleFT);

        /**
         * The error code object is delivered as received, with no translation or mapping in the
         * dispatcher.
         */
        void imftResponseSendFailure(int handleInstance, int handleIM, int handleFT,
                RcsIM.IMErrorCodes pIMErrCode);

        void imftResponseAbortSuccess(int handleInstance, int handleIM, int handleFT);

        void imftResponseAbortFailure(int handleInstance, int handleIM, int handleFT,
                RcsIM.IMErrorCodes pIMErrCode);

        /**
         * Also the target of imftIndicationFileReceived and imftIndicationFileSent, which pass
         * totalSize as both currentSize and totalSize. A listener that sees currentSize equal to
         * totalSize cannot tell which of the three callbacks produced the call.
         */
        void imftIndicationTransferProgress(int handleInstance, int handleIM, int handleFT, int handleFile,
                int currentSize, int totalSize);

        void imftIndicationTransferCancelled(int handleInstance, int handleIM, int handleFT,
                RcsIM.IMErrorCodes pIMErrCode);

        /**
         * The accept parameters, sender URI and client identity are captured by reference, so
         * every listener in the set receives the same instances.
         */
        void imftIndicationTransferRequest(int handleInstance, int handleIM, int handleFT,
                RcsIM.IMFileAcceptParams pFileAcceptParams, XanImsUri pSender, ClientIdentitySet pClientIdentity);

        /**
         * Completion arrives as its own event, separate from the progress calls where currentSize
         * equals totalSize.
         */
        void imftIndicationTransferComplete(int handleInstance, int handleIM, int handleFT);
    }

    /**
     * Contract for chat session, message, participant and IMDN events. The dispatcher's
     * implementations name the first two handles imHandle and sessHandle, and pass them in the
     * same positions as handleInstance and handleSess here.
     */
    public interface IImListener {

        /**
         * Notifies the application of an incoming session and the parameters associated with it.
         */

        public void imChatSessionInvite(int handleInstance,
                                 int handleSess,
                                 RcsIM.IMAppIncomingSessParams pIncomingSessParams);

        /**
         * Indicate the Status of isComposing message received from remote
         */

        public void imIsComposingStatus(int handleInstance,
                                 int handleSess,
                                 RcsIM.IMIsCompNotifyData composingDataDetails);

        /**
         * Passes on a message received from the remote device.
         */
        public void imMessageReceived(int handleInstance,
                               int handleSess,
                               RcsIM.IMMessageInfo messageInfo,
                               RcsIM.IMSessionType sessionType);

        /**
         * Notifies the application that the remote party has closed the ongoing chat.
         */
        public void imRemotePartyClosedChat(int handleInstance,
                                     int handleSess,
                                     RcsIM.IMErrorCodes reasonChatClosed,
                                     RcsIM.IMSessionType sessionType);

        /**
         * Notifies the application that a ringing status was received.
         */
        public void imRingingStatusReceived(int handleInstance,
                                     int handleSess);

        /**
         * Updates the application with the conference information associated with the given session.
         */
        public void imConferenceInfoUpdate(int handleInstance,
                                    int handleSess,
                                    RcsIM.IMConferenceInfo updatedConfInfo);

        /**
         * Notifies that IMS_NET got de-registered.
         */
        public void imIMSNetDeregistered(int handleInstance);

        /**
         * Notifies the IMS_NET de-initialization status.
         */
        public void imIMSDeIntialized(int handleInstance);

        /**
         * Reports the status of starting an IM session.
         */
        public void imStartSessionStatus(int handleInstance,
                                  int handleSess,
                                  boolean success,
                                  String sessionId,
                                  RcsIM.IMErrorCodes pIMErrCode);

        /**
         * Reports the status of establishing an IM session.
         */
        public void imStartSessionEstablishedStatus(int handleInstance,
                                             int handleSess,
                                             boolean success,
                                             RcsIM.IMErrorCodes pIMErrCode);

        /**
         * Reports the status of stopping an IM session.
         */
        public void imStopSessionStatus(int handleInstance,
                                 int handleSess,
                                 boolean success,
                                 RcsIM.IMErrorCodes pIMErrCode);

        /**
         * Reports the current status of adding / removing participants.
         */
        public void imAddParticipantsStatus(int handleInstance,
                                         int handleSess,
                                         RcsIM.UserAddRemoveStatus pImAddRemoveUsr);

        /**
         * Reports the sent status of a chat message.
         */
        public void imSentMessageStatus(int handleInstance,
                                 int handleSess,
                                 int msgId,
                                 boolean success,
                                 RcsIM.IMErrorCodes pIMErrCode);

        /**
         * Reports the result of adding a user, irrespective of success/failure.
         */
        public void imAddUserResponse(int handleInstance,
                               int hadleSess,
                               boolean success,
                               RcsIM.IMErrorCodes pIMErrCode);

        /**
         * Reports the result of removing a user, irrespective of success/failure.
         */
        public void imRemoveUserResponse(int handleInstance,
                                  int handleSess,
                                  boolean success,
                                  RcsIM.IMErrorCodes pIMErrCode);

        /**
         * Updates the status of the IMDN message received from the remote party.
         */
        public void imImdnNotificiation(int handleInstance,
                                 String imdnMsgId,
                                 RcsIM.im_date_time timestamp,
                                 RcsIM.NotificationType notificationType);

        /**
         * Indicates the status of transmission of an IMDN notification.
         */
        public void imImdnNotificationStatus(int handleInstance,
                                      String imdnMsgId,
                                      RcsIM.NotificationType notificationType,
                                      boolean success,
                                      RcsIM.IMErrorCodes pIMErrCode);

        /**
         * Notifies that an IMDN message was received for a message.
         */
        public void imImdnRcvd(int handleInstance,
                        int handleSess,
                        int msgId,
                        String imdnMsgId,
                        RcsIM.SentType msgSentStatus);

        /**
         * Notifies the conversion of a P2P session into a conference session.
         */
        
        public void imP2PtoConferenceConversion(int handleInstance,
                                              int handleSess,
                                              RcsIM.IMAppIncomingSessParams pIncomingSessParams);
        
        /**
         * Notifies that a session was established.
         */
        
        public void imSessionEstablished(int handleInstance, int handleSess, String pSessionUri,
                                  String contributionId);
        

    }

    /**
     * Guice supplies the executor. Both sets start empty, so an event that arrives before any add
     * call still submits a Runnable, but its loop finds no listener to call.
     */
    @Inject
    public ImNotificationListenerDispatcher(IBusinessExecutor executor) {
        // Guava's checkArgument throws IllegalArgumentException when the executor is null, so the
        // failure happens at construction rather than at the first callback.
        Preconditions.checkArgument(executor != null, "businessExecutor can't be null");
        mBusinessExecutor = executor;
        mFtListeners = new CopyOnWriteArraySet<IFtListener>();
        mImListeners = new CopyOnWriteArraySet<IImListener>();
    }

    /**
     * A newly added listener also receives events whose Runnable was submitted earlier but has not
     * yet started its loop, because the set is read inside run.
     */
    public void addFtListener(IFtListener listener) {
        mFtListeners.add(listener);
    }

    /**
     * Removing a listener that was never added leaves the set unchanged. Lookup uses equals, so
     * the same instance, or one equal to it, must be passed.
     */
    public void removeFtListener(IFtListener listener) {
        mFtListeners.remove(listener);
    }

    /**
     * Same rules as addFtListener, applied to the chat listener set.
     */
    public void addImListener(IImListener listener) {
        mImListeners.add(listener);
    }

    /**
     * Same rules as removeFtListener, applied to the chat listener set.
     */
    public void removeImListener(IImListener listener) {
        mImListeners.remove(listener);
    }

    /**
     * Every callback below follows one pattern. It captures its final arguments in an anonymous
     * Runnable and hands that Runnable to executeInBusinessThread. Inside run, it calls the
     * same-named method on each listener with the arguments in the same order.
     */
    @Override
    public void imftResponseSendSuccess(final int handleInstance, final int handleIM, final int handleFT) {
        // Submits the Runnable and returns. This method itself never touches the listener set.
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                // If a listener throws, the exception leaves the loop, so listeners later in the
                // iteration order miss this event.
                for (IFtListener listener : mFtListeners) {
                    listener.imftResponseSendSuccess(handleInstance, handleIM, handleFT);
                }
            }
        });
    }
    /**
     * Send failure carries pIMErrCode, and every listener receives the same object.
     */
    @Override
    public void imftResponseSendFailure(final int handleInstance, final int handleIM, final int handleFT,
            final RcsIM.IMErrorCodes pIMErrCode) {
            mBusinessExecutor.executeInBusinessThread(new Runnable() {
                @Override
                public void run() {
                    for (IFtListener listener : mFtListeners) {
                        listener.imftResponseSendFailure(handleInstance, handleIM, handleFT, pIMErrCode);
                    }
                }
            });
    }
    /**
     * Abort success is delivered with the three handles only and no status value.
     */
    @Override
    public void imftResponseAbortSuccess(final int handleInstance, final int handleIM, final int handleFT) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                for (IFtListener listener : mFtListeners) {
                    listener.imftResponseAbortSuccess(handleInstance, handleIM, handleFT);
                }
            }
        });
    }
    /**
     * Same shape as imftResponseSendFailure, but routed to imftResponseAbortFailure.
     */
    @Override
    public void imftResponseAbortFailure(final int handleInstance, final int handleIM, final int handleFT,
            final RcsIM.IMErrorCodes pIMErrCode) {
            mBusinessExecutor.executeInBusinessThread(new Runnable() {
                @Override
                public void run() {
                    for (IFtListener listener : mFtListeners) {
                        listener.imftResponseAbortFailure(handleInstance, handleIM, handleFT, pIMErrCode);
                    }
                }
            });
    }
    /**
     * handleFile names the file within the transfer. currentSize and totalSize are forwarded as
     * given, without scaling or clamping.
     */
    @Override
    public void imftIndicationTransferProgress(final int handleInstance, final int handleIM, final int handleFT,
            final int handleFile, final int currentSize, final int totalSize) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                for (IFtListener listener : mFtListeners) {
                    listener.imftIndicationTransferProgress(handleInstance, handleIM, handleFT, handleFile, currentSize, totalSize);
                }
            }
        });
    }
    /**
     * IFtListener has no method for a received file, so the file is reported as final progress by
     * passing totalSize twice. For example, a 2048-byte file produces
     * imftIndicationTransferProgress(handleInstance, handleIM, handleFT, handleFile, 2048, 2048).
     */
    @Override
    public void imftIndicationFileReceived(final int handleInstance, final int handleIM, final int handleFT,
            final int handleFile, final int totalSize) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                for (IFtListener listener : mFtListeners) {
                    listener.imftIndicationTransferProgress(handleInstance, handleIM, handleFT, handleFile, totalSize, totalSize);
                }
            }
        });
    }
    /**
     * Mirrors imftIndicationFileReceived for the sending side. Sent and received files produce
     * identical listener calls, told apart only by the handles.
     */
    @Override
    public void imftIndicationFileSent(final int handleInstance, final int handleIM, final int handleFT,
            final int handleFile, final int totalSize) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                for (IFtListener listener : mFtListeners) {
                    listener.imftIndicationTransferProgress(handleInstance, handleIM, handleFT, handleFile, totalSize, totalSize);
                }
            }
        });
    }
    /**
     * The cancellation is forwarded with its error code unchanged.
     */
    @Override
    public void imftIndicationTransferCancelled(final int handleInstance, final int handleIM, final int handleFT,
            final RcsIM.IMErrorCodes pIMErrCode) {
            mBusinessExecutor.executeInBusinessThread(new Runnable() {
                @Override
                public void run() {
                    for (IFtListener listener : mFtListeners) {
                        listener.imftIndicationTransferCancelled(handleInstance, handleIM, handleFT, pIMErrCode);
                    }
                }
            });
    }
    /**
     * The incoming transfer offer's objects are captured by reference. If the caller changes them
     * before the Runnable runs, listeners see the changed values.
     */
    @Override
    public void imftIndicationTransferRequest(final int handleInstance, final int handleIM, final int handleFT,
            final RcsIM.IMFileAcceptParams pFileAcceptParams, final XanImsUri pSender, final ClientIdentitySet pClientIdentity) {
            mBusinessExecutor.executeInBusinessThread(new Runnable() {
                @Override
                public void run() {
                    for (IFtListener listener : mFtListeners) {
                        listener.imftIndicationTransferRequest(handleInstance, handleIM, handleFT, pFileAcceptParams, pSender, pClientIdentity);
                    }
                }
            });
    }
    /**
     * Forwards only the three handles, with no size or status.
     */
    @Override
    public void imftIndicationTransferComplete(final int handleInstance, final int handleIM, final int handleFT) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                for (IFtListener listener : mFtListeners) {
                    listener.imftIndicationTransferComplete(handleInstance, handleIM, handleFT);
                }
            }
        });
    }

    /**
     * From here on, callbacks go to mImListeners, so an IFtListener never sees chat events.
     */
    @Override
    public void imChatSessionInvite(final int imHandle,
                                     final int sessHandle,
                                     final RcsIM.IMAppIncomingSessParams pIncomingSessParams) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                for (IImListener listener : mImListeners) {
                    listener.imChatSessionInvite(imHandle, sessHandle, pIncomingSessParams);
                }
            }
        });
    }

    /**
     * Each composing update submits its own Runnable, so frequent updates mean one executor task
     * per update.
     */
    @Override
    public void imIsComposingStatus(final int imHandle,
                                     final int sessHandle,
                                     final RcsIM.IMIsCompNotifyData composingDataDetails) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                for (IImListener listener : mImListeners) {
                    listener.imIsComposingStatus(imHandle, sessHandle, composingDataDetails);
                }
            }
        });
    }

    /**
     * The message info and session type pass through as received, and no listener is skipped based
     * on the session type.
     */
    @Override
    public void imMessageReceived(final int imHandle,
                                   final int sessHandle,
                                   final RcsIM.IMMessageInfo messageInfo,
                                   final RcsIM.IMSessionType sessionType) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                for (IImListener listener : mImListeners) {
                    listener.imMessageReceived(imHandle, sessHandle, messageInfo, sessionType);
                }
            }
        });
    }

    /**
     * reasonChatClosed is an IMErrorCodes value, forwarded unchanged together with the session
     * type.
     */
    @Override
    public void imRemotePartyClosedChat(final int imHandle,
                                         final int sessHandle,
                                         final RcsIM.IMErrorCodes reasonChatClosed,
                                         final RcsIM.IMSessionType sessionType) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                for (IImListener listener : mImListeners) {
                    listener.imRemotePartyClosedChat(imHandle, sessHandle, reasonChatClosed, sessionType);
                }
            }
        });
    }

    /**
     * Carries only the instance and session handles.
     */
    @Override
    public void imRingingStatusReceived(final int imHandle,
                                         final int sessHandle) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                for (IImListener listener : mImListeners) {
                    listener.imRingingStatusReceived(imHandle, sessHandle);
                }
            }
        });
    }

    /**
     * The updated conference info object is shared by reference among all listeners.
     */
    @Override
    public void imConferenceInfoUpdate(final int imHandle,
                                        final int sessHandle,
                                        final RcsIM.IMConferenceInfo updatedConfInfo) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                for (IImListener listener : mImListeners) {
                    listener.imConferenceInfoUpdate(imHandle, sessHandle, updatedConfInfo);
                }
            }
        });
    }

    /**
     * Deregistration is reported per instance handle only, so no session handle exists to forward.
     */
    @Override
    public void imIMSNetDeregistered(final int imHandle) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                for (IImListener listener : mImListeners) {
                    listener.imIMSNetDeregistered(imHandle);
                }
            }
        });
    }

    /**
     * Forwarded under the interface's own spelling, imIMSDeIntialized, and that name must match
     * for the override to compile.
     */
    @Override
    public void imIMSDeIntialized(final int imHandle) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                for (IImListener listener : mImListeners) {
                    listener.imIMSDeIntialized(imHandle);
                }
            }
        });
    }

    /**
     * contributionId is accepted from ImNotification but not passed on, because
     * IImListener.imStartSessionStatus has no parameter for it. In this dispatcher, listeners
     * receive a contribution id only through imSessionEstablished.
     */
    @Override
    public void imStartSessionStatus(final int imHandle,
                                      final int sessHandle,
                                      final boolean success,
                                      final String sessionId,
                                      final String contributionId,
                                      final RcsIM.IMErrorCodes pIMErrCode) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                for (IImListener listener : mImListeners) {
                    listener.imStartSessionStatus(imHandle, sessHandle, success, sessionId, pIMErrCode);
                }
            }
        });
    }

    /**
     * success and pIMErrCode are forwarded unchanged alongside the two handles.
     */
    @Override
    public void imStartSessionEstablishedStatus(final int imHandle,
                                                 final int sessHandle,
                                                 final boolean success,
                                                 final RcsIM.IMErrorCodes pIMErrCode) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                for (IImListener listener : mImListeners) {
                    listener.imStartSessionEstablishedStatus(imHandle, sessHandle, success, pIMErrCode);
                }
            }
        });
    }

    /**
     * Same shape as imStartSessionEstablishedStatus, routed to imStopSessionStatus.
     */
    @Override
    public void imStopSessionStatus(final int imHandle,
                                     final int sessHandle,
                                     final boolean success,
                                     final RcsIM.IMErrorCodes pIMErrCode) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                for (IImListener listener : mImListeners) {
                    listener.imStopSessionStatus(imHandle, sessHandle, success, pIMErrCode);
                }
            }
        });
    }

    /**
     * One status object covers both adding and removing participants and is forwarded as a single
     * argument.
     */
    @Override
    public void imAddParticipantsStatus(final int imHandle,
                                         final int sessHandle,
                                         final RcsIM.UserAddRemoveStatus pImAddRemoveUsr) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                for (IImListener listener : mImListeners) {
                    listener.imAddParticipantsStatus(imHandle, sessHandle, pImAddRemoveUsr);
                }
            }
        });
    }

    /**
     * msgId and success are forwarded unchanged with the session handle.
     */
    @Override
    public void imSentMessageStatus(final int imHandle,
                                     final int sessHandle,
                                     final int msgId,
                                     final boolean success,
                                     final RcsIM.IMErrorCodes pIMErrCode) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                for (IImListener listener : mImListeners) {
                    listener.imSentMessageStatus(imHandle, sessHandle, msgId, success, pIMErrCode);
                }
            }
        });
    }

    /**
     * The IImListener parameter is spelled hadleSess, but it sits in the same position as
     * sessHandle here.
     */
    @Override
    public void imAddUserResponse(final int imHandle,
                                   final int sessHandle,
                                   final boolean success,
                                   final RcsIM.IMErrorCodes pIMErrCode) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                for (IImListener listener : mImListeners) {
                    listener.imAddUserResponse(imHandle, sessHandle, success, pIMErrCode);
                }
            }
        });
    }

    /**
     * Same shape as imAddUserResponse, routed to imRemoveUserResponse.
     */
    @Override
    public void imRemoveUserResponse(final int imHandle,
                                      final int sessHandle,
                                      final boolean success,
                                      final RcsIM.IMErrorCodes pIMErrCode) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                for (IImListener listener : mImListeners) {
                    listener.imRemoveUserResponse(imHandle, sessHandle, success, pIMErrCode);
                }
            }
        });
    }

    /**
     * Four-argument IMDN notification, forwarded directly with no session handle.
     */
    @Override
    public void imImdnNotificiation(final int imHandle,
                                     final String imdnMsgId,
                                     final RcsIM.im_date_time timestamp,
                                     final RcsIM.NotificationType notificationType) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                for (IImListener listener : mImListeners) {
                    listener.imImdnNotificiation(imHandle, imdnMsgId, timestamp, notificationType);
                }
            }
        });
    }

    /**
     * Five-argument overload. senderUri is dropped, so listeners get the same four-argument call
     * as from the overload above and cannot tell the two apart.
     */
    @Override
    public void imImdnNotificiation(final int imHandle,
                                     final String imdnMsgId,
                                     final RcsIM.im_date_time timestamp,
                                     final RcsIM.NotificationType notificationType,
                                     final String senderUri) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                for (IImListener listener : mImListeners) {
                    listener.imImdnNotificiation(imHandle, imdnMsgId, timestamp, notificationType);
                }
            }
        });
    }

    /**
     * Status of an IMDN transmission, keyed by imdnMsgId rather than by a session handle.
     */
    @Override
    public void imImdnNotificationStatus(final int imHandle,
                                          final String imdnMsgId,
                                          final RcsIM.NotificationType notificationType,
                                          final boolean success,
                                          final RcsIM.IMErrorCodes pIMErrCode) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                for (IImListener listener : mImListeners) {
                    listener.imImdnNotificationStatus(imHandle, imdnMsgId, notificationType, success, pIMErrCode);
                }
            }
        });
    }

    /**
     * Carries both the numeric msgId and the string imdnMsgId, forwarded together with the sent
     * status.
     */
    @Override
    public void imImdnRcvd(final int imHandle,
                            final int sessHandle,
                            final int msgId,
                            final String imdnMsgId,
                            final RcsIM.SentType msgSentStatus) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                for (IImListener listener : mImListeners) {
                    listener.imImdnRcvd(imHandle, sessHandle, msgId, imdnMsgId, msgSentStatus);
                }
            }
        });
    }

    /**
     * The incoming session parameters are forwarded by reference.
     */
    @Override
    public void imP2PtoConferenceConversion(final int imHandle,
                                         final int sessHandle,
                                         final RcsIM.IMAppIncomingSessParams pIncomingSessParams) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                for (IImListener listener : mImListeners) {
                    listener.imP2PtoConferenceConversion(imHandle, sessHandle, pIncomingSessParams);
                    
                }
            }
        });

    }

    /**
     * Unlike imStartSessionStatus, this forwards contributionId to listeners.
     */
    @Override
    public void imSessionEstablished(final int imHandle,
                                  final int sessHandle,
                                  final String pSessionUri,
                                  final String contributionId) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                for (IImListener listener : mImListeners) {
                    listener.imSessionEstablished(imHandle, sessHandle, pSessionUri, contributionId);
                }
            }
        });

    }

}
