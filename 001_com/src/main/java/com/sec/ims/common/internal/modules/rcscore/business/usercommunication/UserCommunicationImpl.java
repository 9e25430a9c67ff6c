/*
 * Wraps each caller query in a Query and hands it to QueryManager, and passes notification
 * requests to NotificationManager. initialise fetches both managers from the injector and
 * deinitialise drops them. Every send or hide call checks that the manager it needs is present and
 * throws IllegalStateException otherwise.
 */
package com.sec.ims.common.internal.modules.rcscore.business.usercommunication;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.rcscore.IUserCommunicationCallback;
import com.sec.ims.common.external.business.rcscore.IUserCommunicationController;
import com.sec.ims.common.external.business.rcscore.IUserCommunicationQuery;
import com.sec.ims.common.external.business.rcscore.NotificationType;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.internal.modules.rcscore.business.IUserCommunicationWorkflow;

/**
 * Main controller for user communication. Manages its whole life cycle.
 * Overlays query or notification forwarding for further element that do
 * processing (like {@link QueryManager queue manager}), or sending
 * results (like {@link NotificationManager notification manager}).
 */
@Singleton
public class UserCommunicationImpl implements IUserCommunicationWorkflow {

    private QueryManager mQueryManager;
    private NotificationManager mNotificationManager;
    
    @Inject
    public UserCommunicationImpl() {
    }

    @Override
    public IUserCommunicationController sendQuery(IUserCommunicationQuery userQuery, IUserCommunicationCallback callback) {
        // Checks only the query manager, the one dependency this method uses.
        Preconditions.checkState(mQueryManager != null, "Cannot send queries before initialisation!");
        
        // A new Query on every call, so sending the same userQuery twice gives two independent
        // queries.
        IQuery query = new Query(userQuery, callback);
        mQueryManager.process(query);
        // Returned as the controller so the caller can abort the query whether it is queued or
        // already shown.
        return query;
    }

    @Override
    public void sendNotification(NotificationType n) {
        Preconditions.checkState(mNotificationManager != null, "Cannot send notification before initialisation!");
        // A null type is rejected here with NullPointerException instead of failing later inside
        // the manager.
        Preconditions.checkNotNull(n);
        mNotificationManager.sendNotification(n);
    }
    
    @Override
    public void hideNotification(NotificationType n) {
        Preconditions.checkState(mNotificationManager != null, "Cannot hide notification before initialisation!");
        Preconditions.checkNotNull(n);
        mNotificationManager.hideNotification(n);
    }

    @Override
    public void initialise(IInjector injector) {
        // Fetched from the injector, so this class uses whatever instances the injector supplies.
        mNotificationManager = injector.getInstance(NotificationManager.class);
        mQueryManager = injector.getInstance(QueryManager.class);
    }

    @Override
    public void deinitialise() {
        // Queued and shown queries report failure before the reference is dropped; this needs a
        // prior initialise, since the field is used unchecked.
        mQueryManager.failAll();
        // Notifications already shown are not hidden here.
        mNotificationManager = null;
        mQueryManager = null;
    }    
}
