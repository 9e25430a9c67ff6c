/*
 * Turns blocked incoming single-chat messages from one URI back into unread ones. unblockMessages
 * is marked by its InvokeIn annotation to run first on the resource thread.
 * onErrorInResourceThread only logs the exception it is given.
 */
package com.sec.ims.common.internal.modules.im.tasks.business;

import com.google.common.base.Preconditions;
import com.google.inject.assistedinject.Assisted;
import com.google.inject.assistedinject.AssistedInject;
import com.sec.ims.android.ormlite.im.IMessageData;
import com.sec.ims.common.internal.modules.common.IChatItem;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.im.interfaces.IImPersistence;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;
import java.util.HashSet;
import java.util.Set;

/**
 * Cross-thread task that unblocks the incoming single chat messages of a given URI.
 */
public class UnblockScMessagesTask implements ICrossThreadTask {

    private static final String LOG_TAG = UnblockScMessagesTask.class.getSimpleName();

    /**
     * The single sender whose messages are unblocked; never null after construction.
     */
    private final URI mUriToUnblock;
    private final IImPersistence mPersistence;

    @AssistedInject
    public UnblockScMessagesTask(@Assisted URI uriToUnblock, IImPersistence persistence) {
        mUriToUnblock = Preconditions.checkNotNull(uriToUnblock);
        mPersistence = Preconditions.checkNotNull(persistence);
    }

    /**
     * Changes the status of blocked incoming single chat messages of the URI to unread.
     */
    @InvokeIn(order = 1, thread = ThreadType.RESOURCE)
    public void unblockMessages() throws PersistenceException {
        // The persistence call takes a set of URIs, so the one URI is wrapped in a one-element
        // set.
        Set<URI> uriToUnblock = new HashSet<>();
        uriToUnblock.add(mUriToUnblock);
        // Only INCOMING messages currently BLOCKED are changed, to UNREAD. Messages in any other
        // status or direction keep theirs.
        mPersistence.setSingleChatMessagesStatus(uriToUnblock, IChatItem.Direction.INCOMING,
                IMessageData.Status.BLOCKED, IMessageData.Status.UNREAD);
    }

    @Override
    public void onErrorInResourceThread(Exception e) {
        // Only logs; no callback or retry follows here.
        Log.e(LOG_TAG, "failed to unblock messages", e);
    }
}
