/*
 * Adapts results from the IM business layer into Android broadcasts, and converts caller input
 * into the types that layer expects. Each get...Callback method returns a new anonymous callback.
 * When the business layer later reports success or failure, the callback builds an Intent with a
 * response action, a shared category, a boolean response_status and result extras, then passes it
 * to broadcastIntent. broadcastIntent sends it through the Context held since construction. Some
 * callbacks only log. The remaining helpers turn string lists into URI sets, filter names into
 * disposition values, boxed Long lists into long arrays, and Bundle extras into string lists.
 */
package com.sec.ims.android.translation.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.sec.ims.android.Manifest;
import com.sec.ims.android.ormlite.im.IMessageData;
import com.sec.ims.common.external.business.im.IChat;
import com.sec.ims.common.external.business.im.IChatCreatingCallback;
import com.sec.ims.common.external.business.im.IChatMessage;
import com.sec.ims.common.external.business.im.IDeleteChatsCallback;
import com.sec.ims.common.external.business.im.IDeleteMessagesCallback;
import com.sec.ims.common.external.business.im.IImError;
import com.sec.ims.common.external.business.im.INotificationCallback;
import com.sec.ims.common.external.business.im.ISendMessageCallback;
import com.sec.ims.common.internal.modules.common.IChatItem;
import com.sec.ims.common.internal.utils.Log;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ImTranslationHelper {

    private static final String TAG = ImTranslationHelper.class.getSimpleName();

    /**
     * Set once in the constructor and never null afterwards; every broadcast goes through it.
     */
    private Context mContext;

    @Inject
    public ImTranslationHelper(Context context) throws NullPointerException {
        mContext = Preconditions.checkNotNull(context);
    }


    /**
     * notify broadcasts success with the new chat's id; notifyError broadcasts failure with the
     * error's text. The handler is only passed on to broadcastIntent.
     */
    public IChatCreatingCallback getCreateChatCallback(final Handler handler) {
        Log.d(TAG, "getCreateChatCallback()");
        return  new IChatCreatingCallback() {

            @Override
            public void notify(IChat chat) {
                // chat.getChatId() is read for the log and again for the extra, so a null chat
                // throws here before any broadcast is sent.
                Log.d(TAG, "getCreateChatCallback(), notify, chat : " +
                        chat.getChatId());
                Intent intent = new Intent();
                intent.setAction(
                        "com.samsung.rcs.framework.instantmessaging.action.CREATE_CHAT_RESPONSE");
                intent.addCategory(
                        "com.samsung.rcs.framework.instantmessaging.category.ACTION");
                // Receivers tell success from failure by response_status. On success chat_id is
                // the only other extra; on failure error_reason takes its place.
                intent.putExtra("response_status", true);
                intent.putExtra("chat_id", chat.getChatId());
                broadcastIntent(handler, intent);
            }

            @Override
            public void notifyError(IImError error) throws NullPointerException {
                // error.getReason().getInfo() is read for the log first, so an error whose reason
                // is null throws NullPointerException here and no failure broadcast goes out.
                Log.d(TAG, "getCreateChatCallback(), notifyError : " +
                        error.getReason().getInfo());
                Intent intent = new Intent();
                intent.setAction(
                        "com.samsung.rcs.framework.instantmessaging.action.CREATE_CHAT_RESPONSE");
                intent.addCategory(
                        "com.samsung.rcs.framework.instantmessaging.category.ACTION");
                intent.putExtra("response_status", false);
                // error_reason carries error.toString(), not the reason info logged above, so its
                // text depends on the IImError implementation.
                intent.putExtra("error_reason", error.toString());
                broadcastIntent(handler, intent);
            }
        };
    }

    /**
     * Same shape as the create-chat callback, but with the add-participants response action and no
     * logging inside the callbacks. On success the receiver gets the chat id reported by notify.
     */
    public IChatCreatingCallback getAddParticipantsCallback(final Handler handler) {
        Log.d(TAG, "getAddParticipantsCallbacks()");
        return  new IChatCreatingCallback() {

            @Override
            public void notify(IChat chat) {
                Intent intent = new Intent();
                intent.setAction(
                        "com.samsung.rcs.framework.instantmessaging.action.ADD_PARTICIPANTS_RESPONSE");
                intent.addCategory(
                        "com.samsung.rcs.framework.instantmessaging.category.ACTION");
                intent.putExtra("response_status", true);
                intent.putExtra("chat_id", chat.getChatId());
                broadcastIntent(handler, intent);
            }

            @Override
            public void notifyError(IImError error) throws NullPointerException {
                Intent intent = new Intent();
                intent.setAction(
                        "com.samsung.rcs.framework.instantmessaging.action.ADD_PARTICIPANTS_RESPONSE");
                intent.addCategory(
                        "com.samsung.rcs.framework.instantmessaging.category.ACTION");
                intent.putExtra("response_status", false);
                intent.putExtra("error_reason", error.toString());
                broadcastIntent(handler, intent);
            }
        };
    }

    /**
     * requestId is captured and echoed in every response, success or failure, so a receiver can
     * match the broadcast to the request it issued.
     */
    public IDeleteMessagesCallback getDeleteMessagesCallback(final Handler handler,
                                                             final String requestId) {
        return new IDeleteMessagesCallback() {

            @Override
            public void onSuccess() {
                Intent intent = new Intent();
                intent.setAction(
                        "com.samsung.rcs.framework.instantmessaging.action.DELETE_MESSAGES_RESPONSE");
                intent.addCategory(
                        "com.samsung.rcs.framework.instantmessaging.category.ACTION");
                intent.putExtra("response_status", true);
                intent.putExtra("request_id", requestId);
                broadcastIntent(handler, intent);
            }

            // Failure sends response_status false, the echoed requestId and the ids passed in. A
            // null list or a null element makes convertTolong throw before anything is broadcast.
            @Override
            public void onError(List<Long> progress_failed_list) {
                Log.d(TAG, "getDeleteMessagesCallback(), onResult");
                Intent intent = new Intent();
                intent.setAction(
                        "com.samsung.rcs.framework.instantmessaging.action.DELETE_MESSAGES_RESPONSE");
                intent.addCategory(
                        "com.samsung.rcs.framework.instantmessaging.category.ACTION");
                intent.putExtra("response_status", false);
                intent.putExtra("request_id", requestId);
                // The List<Long> is turned into a primitive long[] by convertTolong before it is
                // stored, so receivers read it as a long array.
                intent.putExtra("progress_failed_list",
                        convertTolong(progress_failed_list));
                broadcastIntent(handler, intent);
            }
        };
    }

    /**
     * Log-only: neither outcome of this request produces a broadcast.
     */
    public INotificationCallback getDeleteAllMessagesCallback() {
        return new INotificationCallback() {

            @Override
            public void onSuccess() {
                Log.d(TAG, "getDeleteAllMessagesCallback(), messages deleted");
            }

            @Override
            public void onError(IImError error) {
                Log.d(TAG, "getDeleteAllMessagesCallback(), error : " +
                        error.getReason().getInfo());
            }
        };
    }

    /**
     * Mirrors getDeleteMessagesCallback with the delete-chats response action: requestId goes in
     * every response, and on error the failed ids go as long[].
     */
    public IDeleteChatsCallback getDeleteChatsCallback(final Handler handler, final String requestId) {
        return  new IDeleteChatsCallback() {

            @Override
            public void onSuccess() {
                Intent intent = new Intent();
                intent.setAction(
                        "com.samsung.rcs.framework.instantmessaging.action.DELETE_CHATS_RESPONSE");
                intent.addCategory(
                        "com.samsung.rcs.framework.instantmessaging.category.ACTION");
                intent.putExtra("response_status", true);
                intent.putExtra("request_id", requestId);
                broadcastIntent(handler, intent);
            }

            @Override
            public void onError(List<Long> progress_failed_list) {
                Log.d(TAG, "getDeleteChatsCallback(), onResult");
                Intent intent = new Intent();
                intent.setAction(
                        "com.samsung.rcs.framework.instantmessaging.action.DELETE_CHATS_RESPONSE");
                intent.addCategory(
                        "com.samsung.rcs.framework.instantmessaging.category.ACTION");
                intent.putExtra("response_status", false);
                intent.putExtra("request_id", requestId);
                intent.putExtra("progress_failed_list",
                        convertTolong(progress_failed_list));
                broadcastIntent(handler, intent);
            }
        };
    }

    /**
     * Success is broadcast from onInserted, carrying the stored message id; onSuccess only logs.
     * onError broadcasts failure with response_status alone, so neither error text nor a message
     * id reaches the receiver.
     */
    public ISendMessageCallback getSendMessageCallback(final Handler handler) {
        return new ISendMessageCallback() {

            @Override
            public void onSuccess() {
                Log.d(TAG, "requestSendMessage(), onSuccess()");
            }

            @Override
            public void onError(IImError error) {
                Log.d(TAG, "requestSendMessage(), onError() : " +
                        error.getReason().getInfo());
                Intent intent = new Intent();
                intent.setAction(
                        "com.samsung.rcs.framework.instantmessaging.action.SEND_MESSAGE_RESPONSE");
                intent.addCategory(
                        "com.samsung.rcs.framework.instantmessaging.category.ACTION");
                intent.putExtra("response_status", false);
                broadcastIntent(handler, intent);
            }

            @Override
            public void onInserted(long id) {
                Log.d(TAG, "requestSendMessage(), onInserted()");
                Intent intent = new Intent();
                intent.setAction(
                        "com.samsung.rcs.framework.instantmessaging.action.SEND_MESSAGE_RESPONSE");
                intent.addCategory(
                        "com.samsung.rcs.framework.instantmessaging.category.ACTION");
                intent.putExtra("response_status", true);
                intent.putExtra("message_id", id);
                broadcastIntent(handler, intent);
            }
        };
    }

    /**
     * Log-only, like getDeleteAllMessagesCallback; callers get no broadcast for either outcome.
     */
    public INotificationCallback getDeleteAllChatsCallback() {
      return new INotificationCallback() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "getDeleteAllChatsCallback(), chats deleted: ");
            }

            @Override
            public void onError(final IImError error) {
                Log.d(TAG, "getDeleteAllChatsCallback(), error : " +
                        error.getReason().getInfo());
            }
      };
    }

    /**
     * Log-only callback; both outcomes are written to the log and nothing is broadcast.
     */
    public INotificationCallback getReadMessageCallback() {
        return new INotificationCallback() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "getReadMessageCallback(), success");
            }

            @Override
            public void onError(final IImError error) {
                Log.d(TAG, "getReadMessageCallback(), error : " +
                        error.getReason().getInfo());
            }
        };
    }

    /**
     * Also log-only; a failure here reaches no receiver.
     */
    public INotificationCallback getDisplayedNotificationCallback() {
        return new INotificationCallback() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "getDisplayedNotificationCallback(), success");
            }

            @Override
            public void onError(IImError error) {
                Log.d(TAG, "getDisplayedNotificationCallback(), error : " +
                        error.getReason().getInfo());
            }
        };
    }

    /**
     * Every broadcast path above ends here. A null intent throws NullPointerException at
     * checkNotNull before anything is logged or sent.
     */
    public void broadcastIntent(Handler handler, Intent intent) throws NullPointerException {
        Preconditions.checkNotNull(intent);
        Log.d(TAG, "intent : " + intent.getAction());
        mContext.sendBroadcast(intent, Manifest.permission.READ_PERMISSION);
    }

    /**
     * The result is a set, so strings that parse to equal URIs collapse into one entry. URI.create
     * throws IllegalArgumentException at the first string that is not a valid URI. A null list or
     * null element throws NullPointerException, and an empty list gives an empty set.
     */
    public Set<URI> createParticipantsList(List<String> participants) {
        Set<URI> participantUris = new HashSet<URI>();
        for (String participant : participants) {
            participantUris.add(URI.create(participant));
        }
        return participantUris;
    }

    /**
     * Matches exactly and case-sensitively. "delivery", "display" and "display_delivery" map to
     * the like-named values; any other string gives NONE, so "Delivery" becomes NONE. A null
     * filter throws NullPointerException at the first equals call.
     */
    public IMessageData.DispositionNotification getDispositionNotification(String messageFilter) {
        if (messageFilter.equals("delivery")) {
            return IMessageData.DispositionNotification.DELIVERY;
        } else if (messageFilter.equals("display")) {
            return IMessageData.DispositionNotification.DISPLAY;
        } else if (messageFilter.equals("display_delivery")) {
            return IMessageData.DispositionNotification.DISPLAY_DELIVERY;
        }
        return IMessageData.DispositionNotification.NONE;
    }

    /**
     * Only the id and the displayed timestamp are carried; every other getter returns null. For
     * example, id 42 and timestamp 1000 give getId() 42, getDisplayedTimestamp() 1000 and
     * getSentTimestamp() null.
     */
    public IChatMessage createChatMessage(final Long id, final Long timestamp) {
        return new IChatMessage() {

            @Override
            public Long getId() {
                return id;
            }

            @Override
            public URI getRemoteUri() {
                return null;
            }

            @Override
            public Long getSentTimestamp() {
                return null;
            }

            @Override
            public IChatMessage.NotificationStatus getNotificationStatus() {
                return null;
            }

            @Override
            public IMessageData.DispositionNotification getNotificationDispositionMask() {
                return null;
            }

            @Override
            public Long getDisplayedTimestamp() {
                return timestamp;
            }

            @Override
            public Long getDeliveredTimestamp() {
                return null;
            }

            @Override
            public String getContentType() {
                return null;
            }

            @Override
            public String getBody() {
                return null;
            }

            @Override
            public String getChatId() {
               return null;
            }

            @Override
            public IChatItem.Direction getDirection() {
                return null;
            }

            @Override
            public IMessageData.Status getStatus() {
                return null;
            }

            @Override
            public Long getInsertedTimestamp() {
                return null;
            }

            @Override
            public IMessageData.Type getType() {
                return null;
            }
        };
    }

    /**
     * The array is sized from the list up front and filled in iteration order, so index i holds
     * the i-th element; for example [3, 7] becomes {3, 7}. An empty list gives a zero-length
     * array, and unboxing a null element throws NullPointerException.
     */
    public long[] convertTolong(List<Long> values) {
        long[] longs = new long[values.size()];
        int i = 0;
        for (Long element : values)
            longs[i++] = element.longValue();
        return longs;

    }

    /**
     * This method will get the List of String values from Bundle extras
     * either using getStringArrayList or using getStringArray and create
     * a List.
     *
     * @param extras extras must not be NULL
     * @param key key must not be NULL
     * @return StringArrayList or ArrayList<String>
     */
    public List<String> getArrayList(final Bundle extras, final String key) {
        Preconditions.checkNotNull(extras, "extras is null");
        Preconditions.checkNotNull(key, "key is null");

        // The key is read as an ArrayList first. Only when that yields null is the same key read
        // as a String[] and copied, in order, into a new ArrayList.
        List<String> list = extras.getStringArrayList(key);

        if (list == null) {
            String[] array = extras.getStringArray(key);
            if (array != null) {
                list = new ArrayList<String>();
                for (String item : array) {
                    list.add(item);
                }
            }
        }
        // The result is null when the key holds neither form, so callers must check for it; an
        // empty array gives an empty list rather than null.
        return list;
    }
}
