/*
 * Shows user queries from the communication source as status bar notifications and returns the
 * chosen answer to the caller. showQuery assigns an integer id, caches the query and its callback
 * under that id, and posts a notification. Tapping it opens a dialog activity; dismissing it sends
 * an empty answer back to this service. onIntent receives the dialog response, removes the
 * notification and hands the answer to the business thread, which completes the cached callback
 * or, for the id of a known NotificationType, lets NotificationHandler hide it. Freed ids are kept
 * on a stack and reused before new ones; onCreate must run before onStart, which registers both
 * handlers that onStop removes.
 */
package com.sec.ims.android.translation.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.sec.ims.android.R;
import com.sec.ims.android.translation.TranslationService;
import com.sec.ims.common.external.business.rcscore.IUserCommunicationCallback;
import com.sec.ims.common.external.business.rcscore.IUserCommunicationHandler;
import com.sec.ims.common.external.business.rcscore.IUserCommunicationQuery;
import com.sec.ims.common.external.business.rcscore.IUserCommunicationSource;
import com.sec.ims.common.external.business.rcscore.IUserNotificationSource;
import com.sec.ims.common.external.business.rcscore.NotificationType;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.external.lifecycle.binding.IInternalBinder;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.util.ArrayList;
import java.util.Map;
import java.util.Stack;

/**
 * Notifying service, which receives user communication requests and shows them to the user using
 * {@link NotificationManager}.
 */
public class NotificationService extends TranslationService implements
        IUserCommunicationHandler {
    public static final String TAG = NotificationService.class.getSimpleName();

    // starting id for any new communication query to be shown
    private static final int NOTIFICATION_ID_BASE = 11012013;

    private NotificationManager mNotificationManager;
    private IBusinessExecutor mBusinessExecutor;

    /**
     * Open queries by id; an id stays here from showQuery until cancelQuery or the user's response
     * removes it.
     */
    private final Map<Integer, Holder> mCachedQueryMap = Maps.newHashMap();

    /**
     * Freed ids, reused last-in first-out before mLastOffset grows. An id is pushed only after its
     * map entry is removed, so a pooled id never belongs to an open query.
     */
    private final Stack<Integer> mUnusedIds = new Stack<Integer>();
    private int mLastOffset = 0;

    private IUserCommunicationSource mUserCommunicationSource;
    private NotificationHandler mDispatcher;

    /**
     * Holder class keeping request information and the caller's callback. For now we need to keep
     * them until result will be delivered back.
     */
    private static class Holder {
        public final IUserCommunicationCallback callback;
        public final IUserCommunicationQuery query;

        public Holder(IUserCommunicationCallback callbackCache,
                IUserCommunicationQuery queryCache) {
            // A null argument throws NullPointerException here, so every cached Holder has a
            // non-null callback and query, which invokeQueryCallback relies on.
            callback = Preconditions.checkNotNull(callbackCache);
            query = Preconditions.checkNotNull(queryCache);
        }
    }

    @Override
    public Integer showQuery(IUserCommunicationQuery query,
            IUserCommunicationCallback callback) {
        // Prepare the notification
        Integer id = generateQueryId();
        // The responses are copied into an ArrayList because the dialog intent carries them as a
        // string array list extra.
        ArrayList<String> answers = new ArrayList<String>(
                query.getPossibleResponses());

        // Save callback for later use
        mCachedQueryMap.put(id, new Holder(callback, query));

        Log.d(TAG, "new user query - title: " + query.getTitle()
                + " && body: " + query.getBody() + " && source: "
                + query.getSource());

        // show the message
        prepareUserMessage(query.getTitle(), query.getBody(), answers, id);
        Log.d(TAG, "notification intent sent with id " + id);
        return id;
    }

    @Override
    public void cancelQuery(Integer id) {
        // An id that is not open throws IllegalArgumentException before anything is pushed, so the
        // same id cannot enter the free stack twice; afterwards the notification and any open
        // dialog for it are closed.
        Preconditions.checkArgument(mCachedQueryMap.remove(id) != null,
                "Unknown query ID");
        mUnusedIds.push(id);
        cancelNotification(id);
        Log.d(TAG, "cancel intent sent.");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate(IInternalBinder binder) {
        Log.d(TAG, "Notification service onCreated");
        mDispatcher = new NotificationHandler(this);
    }

    @Override
    public void onStart(IInjector injector) {
        IUserNotificationSource notificationSource = injector.getInstance(IUserNotificationSource.class);
        mUserCommunicationSource = injector.getInstance(IUserCommunicationSource.class);
        mBusinessExecutor = injector.getInstance(IBusinessExecutor.class);
        mNotificationManager = injector.getInstance(NotificationManager.class);

        mUserCommunicationSource.registerHandler(this);
        mDispatcher.register(notificationSource);
    }

    @Override
    public void onStop() {
        mUserCommunicationSource.unregisterHandler();
        mDispatcher.unregister();
    }

    @Override
    protected void onIntent(Intent intent, int flags, int startId) {
        super.onIntent(intent, flags, startId);

        String action = intent.getAction();
        if (action != null) {
            Log.d(TAG, "New notification: " + intent.getAction());
            Bundle data = intent.getExtras();

            // Only dialog responses that carry extras are handled; every other action is just
            // logged.
            if (action.equals(NotificationConstants.ACTION_DIALOG_RESPONSE) && (data != null)) {
                String response = data.getString(NotificationConstants.KEY_BUTTON_PRESSED);
                // -1 stands for a missing target id. The check rejects it, and any id below 1,
                // with IllegalArgumentException before anything is cancelled.
                Integer id = data.getInt(NotificationConstants.KEY_TARGET_ID, -1);
                Preconditions.checkArgument(id > 0, "Unknown request for: " + intent.getAction());
                // The notification is removed here on the intent's thread, while the callback runs
                // later on the business thread.
                mNotificationManager.cancel(id);
                forwardUserResponse(response, id);
            }
        }
    }

    /**
     * Broadcasts the close action so that a dialog still open for this id goes away, then removes
     * the status bar notification. NotificationHandler also calls this for its own notification
     * ids.
     */
    void cancelNotification(Integer id) {
        Intent closeDialog = new Intent();
        closeDialog.setAction(NotificationConstants.ACTION_CLOSE_DIALOG);
        closeDialog.putExtra(NotificationConstants.KEY_TARGET_ID, id);
        sendBroadcast(closeDialog);
        mNotificationManager.cancel(id);
    }

    private Integer generateQueryId() {
        // Example: if 11012014 was freed, the next query gets 11012014 again and mLastOffset stays
        // the same.
        return mUnusedIds.isEmpty() ? NOTIFICATION_ID_BASE + (mLastOffset++)
                : mUnusedIds.pop();
    }

    /**
     * Called only for ids present in the map, so holder is not null. The answer must be one of the
     * query's possible responses, so the empty string sent on dismissal ends in onFailure unless
     * the query lists it.
     */
    private void invokeQueryCallback(String response, Integer id) {
        Holder holder = mCachedQueryMap.remove(id);
        mUnusedIds.push(id);
        if (holder.query.getPossibleResponses().contains(response)) {
            holder.callback.onSuccess(response);
        } else {
            holder.callback.onFailure();
        }
    }

    private void forwardUserResponse(final String response, final Integer id) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                // An id with no open query may belong to a notification raised by
                // NotificationHandler. NotificationType.fromId maps it back; otherwise the
                // response is dropped.
                if (mCachedQueryMap.containsKey(id)) {
                    invokeQueryCallback(response, id);
                } else {
                    NotificationType notification = NotificationType.fromId(id);
                    if (notification != null) {
                        mDispatcher.hideNotification(notification);
                    } else {
                        Log.d(TAG, "Unable to locate unexisting query " + id);
                    }
                }
            }
        });
    }

    void prepareUserMessage(String title, String body, ArrayList<String> answers,
            Integer id) {
        Intent launch = new Intent(NotificationConstants.ACTION_REQUEST_DIALOG)
                .putExtra(NotificationConstants.KEY_BODY_MSG, body)
                .putExtra(NotificationConstants.KEY_TITLE_MSG, title)
                .putExtra(NotificationConstants.KEY_TARGET_ID, id)
                .putStringArrayListExtra(NotificationConstants.KEY_BUTTONS_LIST, answers)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Using the id as the request code keeps the pending intents of different queries apart,
        // and FLAG_CANCEL_CURRENT replaces any pending intent left from an earlier query with a
        // reused id.
        PendingIntent pendingLaunch = PendingIntent.getActivity(getApplicationContext(), id,
                launch, PendingIntent.FLAG_CANCEL_CURRENT);
        // Prepare intent which is triggered if the
        // notification is cancelled
        Intent cancel = new Intent(this, NotificationService.class)
                .setAction(NotificationConstants.ACTION_DIALOG_RESPONSE)
                .putExtra(NotificationConstants.KEY_BUTTON_PRESSED, "")
                .putExtra(NotificationConstants.KEY_TARGET_ID, id);
        // Dismissing the notification starts this service with an empty button, which onIntent
        // handles like any other dialog response.
        PendingIntent pendingCancel = PendingIntent.getService(getApplicationContext(), id,
                cancel, 0);

        Notification notification = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.stat_notify_rcs_message)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(pendingLaunch)
                .setDeleteIntent(pendingCancel)
                .setContentTitle(title)
                .setContentText(body)
                .setTicker(title)
                .build();
        // FLAG_NO_CLEAR keeps a clear-all from removing the notification; it goes away through the
        // response path in onIntent or through cancelNotification.
        notification.flags |= Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_NO_CLEAR;
        mNotificationManager.notify(id, notification);
    }
}
