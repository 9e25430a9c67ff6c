/*
 * Holds a first-in first-out queue of configuration update requests, each a parameter map tagged
 * replace or merge with its own result callback, and hands the head to one consumer at a time. The
 * consumer calls peek with a peek callback. The head is then delivered through onNextReplace or
 * onNextMerge, either by a task posted to the business executor or, if the queue was empty, as
 * soon as a request is enqueued. The returned finisher must be used exactly once to remove, keep
 * or cancel, which clears the shared mPeekActive flag so the next peek is allowed. All state is
 * unsynchronised and kept on the business thread.
 */
package com.sec.ims.common.internal.modules.autoconfiguration2.queue;

import static com.google.common.base.Preconditions.checkNotNull;
import static com.google.common.base.Preconditions.checkState;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.configurationmanager.IValidationError;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

/**
 * Accessed on business thread only.
 */
@Singleton
public class ConfigUpdateQueueImpl implements IConfigUpdateQueue {
    /**
     * Maps each request kind to the matching peek callback method, so delivery needs no type check
     * on the request.
     */
    private enum UpdateStrategy {
        REPLACE {
            @Override
            public void call(IPeekCallback callback, Map<String, String> params) {
                callback.onNextReplace(params);
            }
        },
        MERGE {
            @Override
            public void call(IPeekCallback callback, Map<String, String> params) {
                callback.onNextMerge(params);
            }
        };

        public abstract void call(IPeekCallback callback, Map<String, String> params);
    }

    /**
     * Pairs a request's parameters, its owner's result callback and its strategy; the map is kept
     * by reference.
     */
    private static final class UpdateRequest {
        private final Map<String, String> mParameters;
        private final IUpdateCallback mUpdateCallback;
        private final UpdateStrategy mUpdateStrategy;

        public UpdateRequest(Map<String, String> parameters, IUpdateCallback updateCallback,
                UpdateStrategy updateStrategy) {
            super();
            this.mParameters = parameters;
            this.mUpdateCallback = updateCallback;
            this.mUpdateStrategy = updateStrategy;
        }

        public void reportInCallback(IPeekCallback callback) {
            mUpdateStrategy.call(callback, mParameters);
        }
    }

    /**
     * Pending requests in arrival order. The head is the one being peeked, and it is removed only
     * by a finisher or by clear.
     */
    private final Queue<UpdateRequest> mQueue = new LinkedList<UpdateRequest>();
    /**
     * Non-null while a peek callback is registered but not yet invoked; finisher methods use null
     * or non-null to tell whether delivery has already happened.
     */
    private IPeekCallback mAwaitingPeekCallback = null;
    /**
     * True from peek until its finisher is used; while true, a second peek and clear both throw
     * IllegalStateException.
     */
    private boolean mPeekActive = false;

    private final IBusinessExecutor mExecutor;

    @Inject
    public ConfigUpdateQueueImpl(IBusinessExecutor executor) {
        mExecutor = checkNotNull(executor, "executor");
    }

    @Override
    public void enqueueReplace(Map<String, String> params, IUpdateCallback callback) throws NullPointerException {
        checkNotNull(params, "params can't be null");
        checkNotNull(callback, "callback can't be null");

        mQueue.add(new UpdateRequest(params, callback, UpdateStrategy.REPLACE));
        // A peek that is still waiting is served synchronously here with the head, not necessarily
        // with this new request. If peek had posted a task, that task later finds the callback
        // cleared and does nothing.
        if (mAwaitingPeekCallback != null) {
            callNextPeekCallback();
        }
    }

    @Override
    public void enqueueMerge(Map<String, String> params, IUpdateCallback callback) throws NullPointerException {
        checkNotNull(params, "params can't be null");
        checkNotNull(callback, "callback can't be null");

        mQueue.add(new UpdateRequest(params, callback, UpdateStrategy.MERGE));
        if (mAwaitingPeekCallback != null) {
            callNextPeekCallback();
        }
    }

    @Override
    public IPeekFinisher peek(IPeekCallback callback) throws NullPointerException {
        checkNotNull(callback, "callback can't be null");
        checkState(!mPeekActive, "peek() was not finished, please call method on finisher");

        mPeekActive = true;
        mAwaitingPeekCallback = callback;

        // On an empty queue nothing is posted and delivery waits for the next enqueue. The posted
        // task rechecks the callback, since cancelPeek or an enqueue may have consumed it first.
        if (!mQueue.isEmpty()) {
            mExecutor.executeInBusinessThread(new Runnable() {
                @Override
                public void run() {
                    if (mAwaitingPeekCallback != null && !mQueue.isEmpty()) {
                        callNextPeekCallback();
                    }
                }
            });
        }

        return createFinisher();
    }

    @Override
    public void clear() throws IllegalStateException {
        // Refused while a peek is active, because that peek refers to the head. Each discarded
        // request receives onUpdateDiscarded, in queue order.
        checkState(!mPeekActive, "peek() was not finished, please call method on finisher");
        while (mQueue.size() > 0) {
            mQueue.remove().mUpdateCallback.onUpdateDiscarded();
        };
    }

    /**
     * Clears the awaiting callback before invoking it, so the callback may call finisher methods
     * synchronously, whose checks require it to be null. Callers reach this only with at least one
     * request queued, as element() requires.
     */
    private void callNextPeekCallback() {
        IPeekCallback callback = mAwaitingPeekCallback;
        mAwaitingPeekCallback = null;
        mQueue.element().reportInCallback(callback);
    }

    private IPeekFinisher createFinisher() {
        return new IPeekFinisher() {
            // Makes each finisher single-use, so a stale finisher from an earlier peek fails even
            // while a newer peek is active.
            private boolean mDisposed = false;

            @Override
            public void removeValidRequestFromQueue() throws IllegalStateException {
                checkState(!mDisposed, "peek already finished");
                // Valid only after the head has been delivered; calling earlier throws.
                checkState(mAwaitingPeekCallback == null, "callback not yet called");
                mQueue.remove().mUpdateCallback.onUpdateSuccess();
                mPeekActive = false;
                mDisposed = true;
            }

            @Override
            public void removeInvalidRequestFromQueue(Iterable<IValidationError> errors) throws IllegalStateException {
                checkState(!mDisposed, "peek already finished");
                checkState(mAwaitingPeekCallback == null, "callback not yet called");
                // Reports the errors before removing the head, so the request is still queued
                // while onInvalidUpdate runs. Null errors throw before anything changes.
                mQueue.element().mUpdateCallback.onInvalidUpdate(checkNotNull(errors));
                mQueue.remove();
                mPeekActive = false;
                mDisposed = true;
            }

            @Override
            public void leaveRequestInQueue() throws IllegalStateException {
                checkState(!mDisposed, "peek already finished");
                checkState(mAwaitingPeekCallback == null, "callback not yet called");
                // The head stays queued and will be delivered again by the next peek.
                mPeekActive = false;
                mDisposed = true;
            }

            @Override
            public void cancelPeek() throws IllegalStateException {
                checkState(!mDisposed, "peek already finished");
                // Cancelling is allowed only before delivery; after delivery one of the remove or
                // keep methods must be used instead.
                checkState(mAwaitingPeekCallback != null, "callback already called");
                mAwaitingPeekCallback = null;
                mPeekActive = false;
                mDisposed = true;
            }
        };
    }

}
