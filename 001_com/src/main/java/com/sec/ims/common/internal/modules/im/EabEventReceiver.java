/*
 * Listens on the event bus for enhanced address book blocked-state changes. When a URI proves to
 * be unblocked, it queues a task on the IM task queue that unblocks that URI's single-chat
 * messages. Events reach it only between registerOnEventBus and unregisterFromEventBus.
 */
package com.sec.ims.common.internal.modules.im;

import com.google.common.base.Preconditions;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.eab.IEnhancedAddressBook;
import com.sec.ims.common.external.business.eab.IEnhancedAddressBook.IIsBlockedCallback;
import com.sec.ims.common.internal.modules.im.annotations.AImTaskQueue;
import com.sec.ims.common.internal.modules.im.interfaces.IEabEventReceiver;
import com.sec.ims.common.internal.modules.im.interfaces.factories.IImEngineTasksFactory;
import com.sec.ims.common.internal.modules.im.tasks.business.UnblockScMessagesTask;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.ITaskQueue;

import java.net.URI;

@Singleton
public class EabEventReceiver implements IEabEventReceiver {

    @Inject
    public EabEventReceiver(@AImTaskQueue ITaskQueue taskQueue, IEventBus eventBus, IImEngineTasksFactory tasksFactory,
            IEnhancedAddressBook enhancedAddressBook) {
        mEventBus = Preconditions.checkNotNull(eventBus);
        mTaskQueue = Preconditions.checkNotNull(taskQueue);
        mTasksFactory = Preconditions.checkNotNull(tasksFactory);
        mEab = Preconditions.checkNotNull(enhancedAddressBook);
    }

    @Override
    public void registerOnEventBus() {
        mEventBus.register(this);
    }

    @Override
    public void unregisterFromEventBus() {
        mEventBus.unregister(this);
    }

    /**
     * The event is not trusted as the final state; the address book is queried again for the URI.
     * Only a confirmed unblocked answer queues UnblockScMessagesTask, and a still-blocked answer
     * does nothing.
     */
    @Subscribe
    public void onBlockedStateChanged(IEnhancedAddressBook.IBlockedStateChangedEvent event) {
        final URI normalizedUri = event.getUri();

        Log.d(LOG_TAG, "onBlockedStateChanged() - " + normalizedUri);

        mEab.isBlocked(normalizedUri, new IIsBlockedCallback() {

            @Override
            public void onSuccess(boolean isBlocked) {

                if (!isBlocked) {
                    Log.d(LOG_TAG, "unblocking all messages - " + String.valueOf(normalizedUri));

                    UnblockScMessagesTask unblockTask = mTasksFactory.createUnblockSingleChatMessagesTask(normalizedUri);
                    mTaskQueue.add(unblockTask);
                }
            }

            // A failed query is only logged. No task is queued and nothing retries, so that URI's
            // messages stay as they were until another event arrives.
            @Override
            public void onFailure(Throwable reason) {
                Log.e(LOG_TAG, "Failed to check URI blocked state", reason);
            }
        });
    }

    private static final String LOG_TAG = EabEventReceiver.class.getSimpleName();

    private final IEventBus mEventBus;
    private final ITaskQueue mTaskQueue;
    private final IImEngineTasksFactory mTasksFactory;
    private final IEnhancedAddressBook mEab;
}
