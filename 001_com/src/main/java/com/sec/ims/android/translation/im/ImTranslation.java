/*
 * Turns request intents into calls on the instant-messaging business layer, and turns
 * business-layer events back into broadcast intents. handleIntent picks one request method by the
 * intent action. That method reads the extras on the calling thread, resolves chat ids through the
 * chat cache, and posts the IIm or IChat call to the business executor. Until the cache reports
 * ready, intents wait in a queue and are replayed in arrival order when a CacheReadyEvent arrives.
 * The @Subscribe methods receive events only after register() has put this object on the event
 * bus; each builds an intent from the event and hands it to the helper to broadcast.
 */
package com.sec.ims.android.translation.im;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.common.base.Preconditions;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.sec.ims.android.ormlite.im.IMessageData;
import com.sec.ims.android.translation.im.cache.CacheReadyEvent;
import com.sec.ims.android.translation.im.interfaces.IImCache;
import com.sec.ims.android.translation.im.interfaces.IImTranslation;
import com.sec.ims.android.translation.im.interfaces.IntentHandler;
import com.sec.ims.common.external.business.IIm;
import com.sec.ims.common.external.business.im.IChat;
import com.sec.ims.common.external.business.im.IChatMessage;
import com.sec.ims.common.external.business.im.IImError;
import com.sec.ims.common.external.business.im.INotificationCallback;
import com.sec.ims.common.external.business.im.IOutgoingChatMessage;
import com.sec.ims.common.external.business.im.IOutgoingTypingNotification;
import com.sec.ims.common.internal.modules.im.business.events.information.ImChatClosedEvent;
import com.sec.ims.common.internal.modules.im.business.events.information.ImChatInvitationEvent;
import com.sec.ims.common.internal.modules.im.business.events.information.ImMessageReceivedEvent;
import com.sec.ims.common.internal.modules.im.business.events.information.ImTypingNotificationReceivedEvent;
import com.sec.ims.common.internal.modules.im.interfaces.ITypingNotification;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

/**
 * Implements both the request-side interface and the intent handler, so one instance takes request
 * intents and, once registered, bus events.
 */
public class ImTranslation implements
        IImTranslation,
        IntentHandler {
    
    private IEventBus mEventBus;
    private IIm mIm;
    /**
     * Extracts list extras, builds participant URIs and chat messages keyed by id, creates the
     * result callbacks and broadcasts outgoing intents.
     */
    private ImTranslationHelper mHelper;
    /**
     * Used by outgoing messages whose intent carries no content_type extra.
     */
    private static final String DEFAULT_CONTENT_TYPE = "text/plain";
    /**
     * Holds intents that arrived before the cache was ready. handleIntent adds to it and runQueue
     * alone removes from it; FIFO order means replay keeps arrival order.
     */
    private Queue<Intent> mIntentsQueue = new LinkedList<Intent>();

    public static final String TAG = ImTranslation.class.getSimpleName();
    /**
     * Resolves chat id strings to IChat objects; its ready flag gates all intent handling.
     */
    private IImCache mCache;
    /**
     * Each business call is posted here instead of running on the thread that delivered the
     * intent.
     */
    private IBusinessExecutor mBusinessExecutor;

    @Inject
    public ImTranslation(IBusinessExecutor businessExecutor,
            IIm im,
            ImTranslationHelper notificationHelper,
            IImCache cache,
            IEventBus eventBus)
            throws NullPointerException {
        // checkNotNull returns its argument, so each dependency is checked and stored in one step;
        // a null argument throws NullPointerException before the object can be used.
        mBusinessExecutor = Preconditions.checkNotNull(businessExecutor);
        mIm = Preconditions.checkNotNull(im);
        mHelper = Preconditions.checkNotNull(notificationHelper);
        mCache = Preconditions.checkNotNull(cache);
        mEventBus = Preconditions.checkNotNull(eventBus);
    }
    
    /**
     * Replays queued intents through handleIntent. It runs after the cache signals ready, so each
     * replayed intent passes the ready check and is dispatched. poll removes the head before it is
     * handled, so no intent is handled twice.
     */
    private void runQueue() {
        Log.d(TAG, "runQueue()");
        while(!mIntentsQueue.isEmpty()) {
            Intent intent = mIntentsQueue.poll();
            if (intent != null) {
                handleIntent(intent);
            }
        }
    }
    

    /**
     * Entry point for every request intent. The action is read first, so a null intent fails at
     * once with NullPointerException.
     */
    @Override
    public void handleIntent(Intent intent)
            throws NullPointerException, IllegalArgumentException {
        
        String action = intent.getAction();
        Log.d(TAG, "handleIntent() action : " + action);
        
        // Every action is deferred here, including those that never read the cache, such as
        // delete-all-chats. This keeps requests in the order they arrived.
        if (!mCache.isReady()) {
            Log.d(TAG, "handleIntent(), cache is not ready");
            mIntentsQueue.add(intent);
            return;
        }
        
        // Matching is by exact action string. TextUtils.equals accepts a null action, which
        // matches no branch, so a null or unrecognised action is silently ignored.
        if (TextUtils.equals(action, "com.samsung.rcs.framework.instantmessaging.action.CREATE_CHAT")) {
            requestCreateChat(intent);
        } else if (TextUtils.equals(action, "com.samsung.rcs.framework.instantmessaging.action.ADD_PARTICIPANTS")) {
            requestAddParticipantsToChat(intent);
        } else if (TextUtils.equals(action, "com.samsung.rcs.framework.instantmessaging.action.DELETE_MESSAGES")) {
            requestDeleteMessages(intent);
        } else if (TextUtils.equals(action, "com.samsung.rcs.framework.instantmessaging.action.DELETE_ALL_MESSAGES")) {
            requestDeleteAllMessages(intent);
        } else if (TextUtils.equals(action, "com.samsung.rcs.framework.instantmessaging.action.DELETE_CHATS")) {
            requestDeleteChats(intent);
        } else if (TextUtils.equals(action, "com.samsung.rcs.framework.instantmessaging.action.DELETE_ALL_CHATS")) {
            requestDeleteAllChats(intent);
        } else if (TextUtils.equals(action, "com.samsung.rcs.framework.instantmessaging.action.CLOSE_CHAT")) {
            requestCloseChat(intent);
        } else if (TextUtils.equals(action, "com.samsung.rcs.framework.instantmessaging.action.ANSWER_CHAT_INVITATION")) {
            requestAnswerChatInvitation(intent);
        } else if (TextUtils.equals(action, "com.samsung.rcs.framework.instantmessaging.action.SEND_MESSAGE")) {
            requestSendMessage(intent);
        } else if (TextUtils.equals(action, "com.samsung.rcs.framework.instantmessaging.action.SEND_TYPING_NOTIFICATION")) {
            requestSendTypingNotification(intent);
        } else if (TextUtils.equals(action, "com.samsung.rcs.framework.instantmessaging.action.READ_MESSAGE")) {
            requestReadMessage(intent);
        } else if (TextUtils.equals(action, "com.samsung.rcs.framework.instantmessaging.action.SEND_DISPLAY_NOTIFICATION")) {
            requestSendDisplayedNotification(intent);
        }
    }
    
    /**
     * The participants_list strings become a set of URIs on the calling thread; only createChat
     * itself runs on the business thread. subject is null when the extra is absent.
     */
    @Override
    public void requestCreateChat(Intent intent)
            throws NullPointerException, IllegalArgumentException {
        Log.d(TAG, "requestCreateChat()");
        
        // getExtras returns null for an intent without extras; the reads that follow then throw
        // NullPointerException to the caller.
        Bundle extras = intent.getExtras();
        final List<String> participantsList = mHelper.getArrayList(extras, "participants_list");
        final String subject = extras.getString("subject");
        final Set<URI> participants = mHelper.createParticipantsList(participantsList);
        
        // handleIntent returns right after posting, so the outcome reaches the requester only
        // through the helper's create-chat callback.
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                mIm.createChat(participants, subject, mHelper.getCreateChatCallback(null));
            }
        });
    }

    /**
     * Needs an existing chat: chat_id is looked up in the cache and, if absent, the request is
     * only logged. The participant set is built only after the chat is found.
     */
    @Override
    public void requestAddParticipantsToChat(Intent intent)
            throws NullPointerException, IllegalArgumentException {

        Log.d(TAG, "requestAddParticipantsToChat()");
        
        final Bundle extras = intent.getExtras();
        String chatId = extras.getString("chat_id");
        List<String> participantsList = mHelper.getArrayList(extras, "participants_list");
        
        final IChat chat = mCache.getChat(chatId);
        if(chat == null) {
            Log.d(TAG, "requestAddParticipantsToChat(), IChat is NULL");
        } else {
            final Set<URI> participants = mHelper.createParticipantsList(participantsList);
            mBusinessExecutor.executeInBusinessThread(new Runnable() {
                @Override
                public void run() {
                    mIm.addParticipantsOrCreateChat(chat, participants, mHelper.getAddParticipantsCallback(null));
                }
            });
        }
    }

    /**
     * Builds the message list on the business thread. Each id string in messages_list is parsed
     * with Long.valueOf, so "42" becomes 42L, and the helper wraps it as a chat message with a
     * null timestamp. A non-numeric id throws NumberFormatException inside the posted task, not to
     * the caller.
     */
    @Override
    public void requestDeleteMessages(Intent intent)
            throws NullPointerException, IllegalArgumentException {

        Log.d(TAG, "requestDeleteMessages()");
        
        Bundle extras = intent.getExtras();
        final List<String> messagesList = mHelper.getArrayList(extras, "messages_list");
        final String requestId = intent.getStringExtra("request_id");

        
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                List<IChatMessage> list = new ArrayList<IChatMessage>();
                IChatMessage msg;
                for(int i = 0, l = messagesList.size(); i < l; i++) {
                    Long id = Long.valueOf(messagesList.get(i));
                    msg = mHelper.createChatMessage(id, null);
                    list.add(msg);

                }
                // All messages go to IIm in one deleteMessages call, not one call per message.
                // request_id is passed to the callback so the result can be matched to its
                // request.
                mIm.deleteMessages(list, mHelper.getDeleteMessagesCallback(null, requestId));
            }
        });
    }

    /**
     * Deletes only when chat_id resolves in the cache. Unlike the list deletions, no request id is
     * carried.
     */
    @Override
    public void requestDeleteAllMessages(Intent intent)
            throws NullPointerException, IllegalArgumentException {
        Log.d(TAG, "requestDeleteAllMessages()");

        String cid = intent.getExtras().getString("chat_id");
        final IChat chat = mCache.getChat(cid);
        if (chat != null) {
            mBusinessExecutor.executeInBusinessThread(new Runnable() {
                @Override
                public void run() {
                    mIm.deleteAllMessages(chat, mHelper.getDeleteAllMessagesCallback());
                }
            });
        } else {
            Log.d(TAG, "requestDeleteAllMessages(), chat id null");
        }
    }

    /**
     * The cache lookup runs inside the posted task, so the cache is read when the task runs. Ids
     * that do not resolve are logged and skipped: with ids [a, b] where only a is cached,
     * deleteChats receives one chat. If none resolve, it is still called with an empty list.
     */
    @Override
    public void requestDeleteChats(Intent intent)
            throws NullPointerException, IllegalArgumentException {

        Log.d(TAG, "requestDeleteChats()");
        
        Bundle extras = intent.getExtras();
        final List<String> chatsList = mHelper.getArrayList(extras, "chats_list");
        final String requestId = intent.getStringExtra("request_id");
        
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                List<IChat> list = new ArrayList<IChat>();
                IChat chat = null;
                for(String chatId : chatsList) {
                    chat = mCache.getChat(chatId);
                    if (chat != null) {
                        list.add(chat);
                    } else {
                        Log.d(TAG, "requestDeleteChats(), IChat is NULL");
                    }
                }
                mIm.deleteChats(list, mHelper.getDeleteChatsCallback(null, requestId));
            }
        });
    }

    /**
     * Reads nothing from the intent. It is still queued while the cache is not ready, because the
     * ready check in handleIntent comes before dispatch.
     */
    @Override
    public void requestDeleteAllChats(Intent intent)
            throws NullPointerException, IllegalArgumentException {
        Log.d(TAG, "requestDeleteAllChats()");

        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                mIm.deleteAllChats(mHelper.getDeleteAllChatsCallback());
            }
        });
    }

    /**
     * Close runs on the chat object itself, not through IIm. Success and error are only logged, so
     * no result is broadcast back to the requester.
     */
    @Override
    public void requestCloseChat(Intent intent)
            throws NullPointerException, IllegalArgumentException {

        Log.d(TAG, "requestCloseChat()");
        
        String cid = intent.getExtras().getString("chat_id");
        final IChat chat = mCache.getChat(cid);
        
        if(chat != null) {
            mBusinessExecutor.executeInBusinessThread(new Runnable() {
                @Override
                public void run() {
                    chat.close(new INotificationCallback() {
                        @Override
                        public void onError(IImError error) {
                            Log.d(TAG, "requestCloseChat(), onError() : " + error.getReason().getInfo());
                        }
                        @Override
                        public void onSuccess() {
                            Log.d(TAG, "requestCloseChat(), onSuccess()");
                        }
                    });
                }
            });
        } else {
            Log.d(TAG, "requestCloseChat(), IChat is NULL");
        } 
    }

    /**
     * chat_id is logged before the null check, so a failed lookup can be traced to its id.
     */
    @Override
    public void requestAnswerChatInvitation(Intent intent)
            throws NullPointerException, IllegalArgumentException {
        Log.d(TAG, "requestAnswerChatInvitation()");
        
        final Bundle extras = intent.getExtras();
        String chatId = extras.getString("chat_id");
        final IChat chat = mCache.getChat(chatId);
        Log.d(TAG, "requestAnswerChatInvitation(), chatId : " + chatId);
        
        if(chat != null) {
            mBusinessExecutor.executeInBusinessThread(new Runnable() {
                @Override
                public void run() {
                    // The answer is read inside the task from the captured bundle.
                    // Bundle.getBoolean returns false for a missing key, so an intent without
                    // invitation_answer declines the invitation.
                    boolean accept = extras.getBoolean("invitation_answer");
                    chat.answerInvitation(accept, new INotificationCallback() {
                        @Override
                        public void onSuccess() {
                            Log.d(TAG, "requestAnswerChatInvitation(), onSuccess()");
                        }

                        @Override
                        public void onError(IImError error) {
                            Log.d(TAG, "requestAnswerChatInvitation(), onError() : " + error.getReason().getInfo());
                        }
                    });
                }
            });
        } else {
            Log.d(TAG, "requestAnswerChatInvitation(), IChat is NULL");
        }
    }

    /**
     * Extras are read before posting. The outgoing message is an anonymous view over those
     * captured values, and the chat layer reads body, content type and disposition through its
     * getters whenever it needs them.
     */
    @Override
    public void requestSendMessage(Intent intent)
            throws NullPointerException, IllegalArgumentException {
        Log.d(TAG, "requestSendMessage()");
        
        Bundle extras = intent.getExtras();
        String chatId = extras.getString("chat_id");
        final IChat chat = mCache.getChat(chatId);
        
        if (chat != null) {
            final String body = extras.getString("message_body");
            final String disposition = extras.getString("disposition_notification");
            final String contentType = extras.getString("content_type");
            
            mBusinessExecutor.executeInBusinessThread(new Runnable() {
                @Override
                public void run() {
                    chat.sendMessage(new IOutgoingChatMessage() {
                        @Override
                        public String getBody() {
                            return body;
                        }

                        @Override
                        public String getContentType() {
                            // A missing content_type falls back to text/plain; for example, an
                            // intent carrying only message_body is sent as text/plain.
                            return (contentType != null) ? contentType : DEFAULT_CONTENT_TYPE;
                        }

                        @Override
                        public IMessageData.DispositionNotification getDispositionNotification() {
                            // The helper converts the disposition string on each call; a missing
                            // extra passes null to it.
                            return mHelper.getDispositionNotification(disposition);
                        }
                    }, mHelper.getSendMessageCallback(null));
                }
            });
        } else {
            Log.d(TAG, "requestSendMessage(), IChat is NULL");
        }
    }

    /**
     * Bundle.getInt and getBoolean default to 0 and false, so an intent lacking interval and
     * is_typing sends a not-typing notification with interval 0.
     */
    @Override
    public void requestSendTypingNotification(Intent intent)
            throws NullPointerException, IllegalArgumentException {
        Log.d(TAG, "requestSendTypingNotification()");
        
        Bundle extras = intent.getExtras();
        String chatId = extras.getString("chat_id");
        final int interval = extras.getInt("interval");
        final boolean isTyping = extras.getBoolean("is_typing");
        final IChat chat = mCache.getChat(chatId);
        
        if(chat != null) {
            mBusinessExecutor.executeInBusinessThread(new Runnable() {
                @Override
                public void run() {
                    chat.sendTypingNotification(new IOutgoingTypingNotification() {
                        @Override
                        public boolean getIsTyping() {
                            return isTyping;
                        }
                        
                        @Override
                        public int getInterval() {
                            return interval;
                        }
                    }, new INotificationCallback() {
                        @Override
                        public void onSuccess() {
                            Log.d(TAG, "requestTypingNotification(), onSuccess()");
                        }
                        @Override
                        public void onError(IImError error) {
                            Log.d(TAG, "requestTypingNotification(), onError() : " + error.getReason().getInfo());
                        }
                    });
                }
            });
        } else {
            Log.d(TAG, "requestSendTypingNotification(), IChat is NULL");
        }
    }

    /**
     * Marks each listed message as read with one call per id, all sharing the same displayed
     * timestamp. Bundle.getLong returns 0 for a missing displayed_timestamp, boxed to 0L. Ids are
     * parsed on the business thread, so a bad id throws there and the rest of the list is not
     * processed.
     */
    @Override
    public void requestReadMessage(Intent intent)
            throws NullPointerException, IllegalArgumentException {
        Log.d(TAG, "requestReadMessage()");
        
        Bundle extras = intent.getExtras();
        String chatId = extras.getString("chat_id");
        final IChat chat = mCache.getChat(chatId);
        
        if(chat != null) {
            final List<String> list = mHelper.getArrayList(extras, "messages_list");
            final Long timestamp = extras.getLong("displayed_timestamp");
            mBusinessExecutor.executeInBusinessThread(new Runnable() {
                @Override
                public void run() {
                    for(String msgId : list) {
                        Long longMsgId = Long.valueOf(msgId);
                        IChatMessage message = mHelper.createChatMessage(longMsgId, timestamp);
                        chat.setMessageStatusAsRead(message, mHelper.getReadMessageCallback());
                    }
                }
            });
        } else {
            Log.d(TAG, "requestSendDisplayedNotification(), IChat is NULL");
        }
    }

    /**
     * Same shape as requestReadMessage, but calls sendDisplayedNotification on the chat for each
     * message instead of marking it read, so one notification is sent per id.
     */
    @Override
    public void requestSendDisplayedNotification(Intent intent)
            throws NullPointerException, IllegalArgumentException {
        Log.d(TAG, "requestSendDisplayedNotification()");
        
        Bundle extras = intent.getExtras();
        String chatId = extras.getString("chat_id");
        final IChat chat = mCache.getChat(chatId);
        
        if(chat != null) {
            final List<String> list = mHelper.getArrayList(extras, "messages_list");
            final Long timestamp = extras.getLong("displayed_timestamp");
            mBusinessExecutor.executeInBusinessThread(new Runnable() {
                @Override
                public void run() {
                    for(String msgId : list) {
                        Long longMsgId = Long.valueOf(msgId);
                        IChatMessage message = mHelper.createChatMessage(longMsgId, timestamp);
                        chat.sendDisplayedNotification(message, mHelper.getDisplayedNotificationCallback());
                    }
                }
            });
        } else {
            Log.d(TAG, "requestSendDisplayedNotification(), IChat is NULL");
        }
    }
    
    
    /*Callbacks*/
    @Subscribe
    public void onReceiveTypingNotofication(ImTypingNotificationReceivedEvent event) {
        // Delivered by the event bus only while registered. The sender URI is turned into a string
        // for the participant extra, and the typing state and interval are copied. Receivers
        // therefore get the same fields that requestSendTypingNotification takes in.
        Preconditions.checkNotNull(event, "event is null");
        Log.d(TAG, "onReceiveTypingNotofication");
        
        String cid = event.getChat().getChatId();
        ITypingNotification notification = event.getTypingNotification();
        String uri = notification.getSender().toString();
        boolean isTyping = notification.getIsTyping();
        int interval = notification.getInterval();
        
        // Every outgoing broadcast in this class adds the same ACTION category, so one receiver
        // filter on that category can match all of them.
        Intent intent = new Intent("com.samsung.rcs.framework.instantmessaging.action.RECEIVE_TYPING_NOTIFICATION");
        intent.addCategory("com.samsung.rcs.framework.instantmessaging.category.ACTION");
        intent.putExtra("chat_id", cid);
        intent.putExtra("participant", uri);
        intent.putExtra("interval", interval);
        intent.putExtra("is_typing", isTyping);
        mHelper.broadcastIntent(null, intent);
    }
    
    @Subscribe
    public void onChatClosed(ImChatClosedEvent event) {
        // chat_status carries the enum constant name of the close reason via name(), so receivers
        // compare against constant names.
        Preconditions.checkNotNull(event, "event is null");
        Log.d(TAG, "onChatClosed");
        
        String cid = event.getChat().getChatId();
        String status = event.getReason().name();
        
        Intent intent = new Intent("com.samsung.rcs.framework.instantmessaging.action.RECEIVE_CHAT_CLOSED");
        intent.addCategory("com.samsung.rcs.framework.instantmessaging.category.ACTION");
        intent.putExtra("chat_id", cid);
        intent.putExtra("chat_status", status);
        mHelper.broadcastIntent(null, intent);
    }
    
    @Subscribe
    public void onReceiveChatInvitation(ImChatInvitationEvent event) {
        // Only id and subject are broadcast. The invitation is answered later through
        // ANSWER_CHAT_INVITATION, which looks the chat up in the cache by this id.
        Preconditions.checkNotNull(event, "event is null");
        Log.d(TAG, "onReceiveChatInvitation");
        
        IChat chat = event.getChat();
        String subject = chat.getSubject();
        
        Intent intent = new Intent("com.samsung.rcs.framework.instantmessaging.action.RECEIVE_CHAT_INVITATION");
        intent.addCategory("com.samsung.rcs.framework.instantmessaging.category.ACTION");
        intent.putExtra("chat_id", chat.getChatId());
        intent.putExtra("subject", subject);
        mHelper.broadcastIntent(null, intent);
    }
    
    @Subscribe
    public void onMessageReceived(ImMessageReceivedEvent event) {
        // Sends only identifiers, not the message body; receivers must fetch the content by
        // chat_id and message_id.
        Preconditions.checkNotNull(event, "event is null");
        Log.d(TAG, "onMessageReceived");
        
        IChatMessage message = event.getMessage();
        String cid = message.getChatId();
        Long mid = message.getId();
        
        // is_group_chat is added only when the chat is in the cache, so receivers must handle the
        // extra being absent.
        IChat chat = mCache.getChat(cid);
        Intent intent = new Intent("com.samsung.rcs.framework.instantmessaging.action.RECEIVE_NEW_MESSAGE");
        intent.addCategory("com.samsung.rcs.framework.instantmessaging.category.ACTION");
        intent.putExtra("chat_id", cid);
        intent.putExtra("message_id", mid);
        if (chat != null) {
            intent.putExtra("is_group_chat", chat.isGroupChat());
        }
        
        mHelper.broadcastIntent(null, intent);
    }
    
    /**
     * Drains the deferred intents once the cache announces readiness. Intents received before this
     * event stay in the queue until it arrives.
     */
    @Subscribe
    public void onCacheReady(CacheReadyEvent event) {
        Log.d(TAG, "onCacheReady()");
        runQueue();
    }
    
    @Override
    public void register() {
        mEventBus.register(this);
    }

    /**
     * After this, no bus events reach this object, including CacheReadyEvent, so intents queued
     * while the cache is not ready are not replayed.
     */
    @Override
    public void unregister() {
        mEventBus.unregister(this);
    }   

}
