/*
 * Forwards show and hide requests for each NotificationType to one registered
 * IUserNotificationHandler, and keeps state per type so a type already shown is not shown again.
 * Two state machines work together. The manager-level State records whether a dispatcher exists,
 * and until one registers, requests are buffered in a pending set. Each Notification records
 * whether its type is currently shown, and it returns to hidden only when notificationHidden
 * reports back, not when hideNotification is asked. registerHandler and unregisterHandler must
 * alternate, starting with registerHandler, or IllegalStateException is thrown.
 */
package com.sec.ims.common.internal.modules.rcscore.business.usercommunication;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.rcscore.IUserNotificationHandler;
import com.sec.ims.common.external.business.rcscore.IUserNotificationSource;
import com.sec.ims.common.external.business.rcscore.NotificationType;

import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

/**
 * Manages sending notifications to the user via a specified
 * {@link IUserNotificationHandler dispatcher}.
 */
@Singleton
public class NotificationManager implements IUserNotificationSource {
    private IUserNotificationHandler mDispatcher;
    /**
     * The constructor fills this with one Notification per enum constant, so a lookup with any
     * non-null type finds an entry.
     */
    private Map<NotificationType, Notification> mNotificationMap = Maps.newEnumMap(NotificationType.class);
    /**
     * Each transition replaces this object, so every new StateUnregistered starts with an empty
     * pending set.
     */
    private State mState;

    @Inject
    public NotificationManager() {
        for (NotificationType type : EnumSet.allOf(NotificationType.class)) {
            mNotificationMap.put(type, new Notification(type));
        }
        mState = new StateUnregistered();
    }

    /**
     * Asks to send a specified notification to the user.
     * 
     * @param n notification to be sent to the user by a registered handler.
     */
    public void sendNotification(NotificationType n) {
        mState.sendNotification(n);
    }

    /**
     * Asks to hide a specified notification to the user.
     * 
     * @param n notification to be hidden from the user by a registered handler.
     */
    public void hideNotification(NotificationType n) {
        mState.hideNotification(n);
    }

    /**
     * Notifies that the notification should be forgotten and won't be shown
     * again until next order to show to reach this module.
     * 
     * @param n notification being hidden and now forgotten.
     */
    @Override
    public void notificationHidden(NotificationType n) {
        // Works in either manager state and needs no dispatcher: it only resets the type to
        // hidden, so the next sendNotification calls showNotification again.
        mNotificationMap.get(n).accept();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void registerHandler(IUserNotificationHandler dispatcher) {
        mState.registerDispatcher(dispatcher);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void unregisterHandler() throws IllegalStateException {
        mState.unregisterDispatcher();
    }
    
    private class StateRegistered extends State {
        @Override
        void sendNotification(NotificationType n) {
            // The per-type Notification calls the dispatcher only if the type is not already
            // marked shown.
            mNotificationMap.get(n).show();
        }

        @Override
        void hideNotification(NotificationType n) {
            // Reaches the dispatcher only for a shown type, and the type stays marked shown until
            // notificationHidden arrives, so repeated hides each reach the dispatcher.
            mNotificationMap.get(n).hide();
        }

        @Override
        void unregisterDispatcher() {
            // Notification states are left unchanged, so a type shown before unregistering still
            // counts as shown after a later register.
            mDispatcher = null;
            mState = new StateUnregistered();
        }
    }

    private class StateUnregistered extends State {
        /**
         * Holds the types requested while no dispatcher exists; being a set, duplicate requests
         * collapse into one show.
         */
        Set<NotificationType> mPending = Sets.newHashSet();

        @Override
        void sendNotification(NotificationType n) {
            mPending.add(n);
        }

        @Override
        void hideNotification(NotificationType n) {
            // A hide before registration cancels the buffered request; removing an absent type
            // does nothing.
            mPending.remove(n);
        }

        @Override
        void registerDispatcher(IUserNotificationHandler dispatcher) {
            // Must be assigned before the loop, because StateHidden.show calls mDispatcher.
            mDispatcher = dispatcher;
            // Example: send(A), send(B), hide(A) while unregistered leaves {B}, so only B reaches
            // showNotification; the order of a hash set is unspecified.
            for (NotificationType p : mPending) {
                mNotificationMap.get(p).show();
            }
            mState = new StateRegistered();
        }
    }

    /**
     * Only the unregistered state accepts registerDispatcher and only the registered state accepts
     * unregisterDispatcher; these defaults throw for the other case, such as registering twice.
     */
    private abstract class State {
        abstract void sendNotification(NotificationType n);

        abstract void hideNotification(NotificationType n);

        void registerDispatcher(IUserNotificationHandler dispatcher) {
            throw new IllegalStateException();
        }

        void unregisterDispatcher() {
            throw new IllegalStateException();
        }
    }

    /**
     * show returns the state to keep; hide returns nothing because leaving the shown state waits
     * for notificationHidden.
     */
    private interface NotificationState {
        NotificationState show(NotificationType n);

        void hide(NotificationType n);
    }

    private class Notification {
        private NotificationState mState;
        private NotificationType mType;

        public Notification(NotificationType n) {
            mType = n;
            mState = new StateHidden();
        }

        public void show() {
            mState = mState.show(mType);
        }

        public void hide() {
            // Leaves mState unchanged; only accept moves a shown type back to hidden.
            mState.hide(mType);
        }

        /**
         * Reached only from notificationHidden.
         */
        public void accept() {
            mState = new StateHidden();
        }

    }

    private class StateShown implements NotificationState {
        @Override
        public NotificationState show(NotificationType n) {
            // Already visible, so no second showNotification call.
            return this;
        }

        @Override
        public void hide(NotificationType n) {
            mDispatcher.hideNotification(n);
        }
    }

    private class StateHidden implements NotificationState {
        @Override
        public NotificationState show(NotificationType n) {
            // If the dispatcher throws, show never returns, the assignment in Notification.show is
            // skipped, and the type stays hidden.
            mDispatcher.showNotification(n);
            return new StateShown(); 
        }

        /**
         * Nothing is visible, so there is nothing to hide.
         */
        @Override
        public void hide(NotificationType n) {
        }
    }

}
