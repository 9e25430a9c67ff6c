/*
 * Sends the user's answers to EUCs through the EUC engine. Until forward is called, and again
 * after store, answers are kept in order and sent on the next forward. An answer that the engine
 * fails to send is kept the same way. An invalidated answer is dropped and reports nothing.
 */
package com.sec.ims.common.internal.modules.rcscore.business.euc;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;
import com.sec.ims.common.external.engine.euc.IEUCEngine;
import com.sec.ims.common.external.engine.euc.IEUCEngine.EUCResponseValue;
import com.sec.ims.common.internal.modules.rcscore.business.persistance.IEUCData;
import com.sec.ims.common.internal.utils.Log;

import java.util.List;

/**
 * A single instance holds the pending answers for the whole injector, so every caller shares one
 * queue and one forwarding flag.
 */
@Singleton
public class EUCStoreAndForward implements IEUCStoreAndForward {

    private static final String TAG = EUCStoreAndForward.class.getSimpleName();

    /**
     * The Provider is asked for the engine on each send, not at construction.
     */
    private final Provider<IEUCEngine> mEngine;
    private final List<Response> mStored = Lists.newArrayList();
    /**
     * Starts false, so answers given before the first forward are stored rather than sent.
     */
    private boolean mForwarding = false;

    @Inject
    public EUCStoreAndForward(Provider<IEUCEngine> engine) {
        mEngine = Preconditions.checkNotNull(engine);
    }

    @Override
    public void store() {
        mForwarding = false;
    }

    @Override
    public void forward() {
        mForwarding = true;
        // The list is copied, then cleared. send can report failure at once through onFailure,
        // which adds to mStored, so iterating mStored itself would change it under the loop. A
        // failed answer instead lands in the emptied list and waits for the next forward.
        List<Response> stored = Lists.newArrayList(mStored);
        mStored.clear();
        for (Response response : stored) {
            response.send();
        }
    }

    @Override
    public IResponseHandle sendResponse(IEUCData eucData, EUCResponseValue value, IResponseCallback callback) {
        Response response = new Response(eucData, value, callback);
        if (mForwarding) {
            // In forwarding mode the answer goes out at once and enters mStored only if it fails.
            response.send();
        } else {
            mStored.add(response);
        }
        return response;
    }

    private class Response implements IResponseHandle, IEUCEngine.IEUCResponseCallback {
        private final IEUCData mData;
        private final EUCResponseValue mValue;
        private final IResponseCallback mCallback;
        /**
         * Stays true until the answer is sent successfully or invalidated. After that, engine
         * callbacks are ignored.
         */
        private boolean mValid = true;

        Response(IEUCData data, EUCResponseValue value, IResponseCallback callback) {
            mData = Preconditions.checkNotNull(data);
            mValue = Preconditions.checkNotNull(value);
            mCallback = Preconditions.checkNotNull(callback);
        }

        void send() {
            mEngine.get().sendResponse(mData.getId(), mData.getFromHeader(), mData.getToHeader(), mValue, this);
        }

        @Override
        public void invalidate() {
            mValid = false;
            // Removes the answer by identity. If it was already sent this has no effect on the
            // list, but a later success or failure is then ignored.
            mStored.remove(this);
        }

        @Override
        public void onSuccess() {
            if (mValid) {
                // Cleared before notifying, so a repeated onSuccess reports only once.
                mValid = false;
                mCallback.onResponseSent();
            }
        }

        @Override
        public void onFailure() {
            if (mValid) {
                Log.e(TAG, "Sending response to EUC " + mData.getId() + " failed, kept for the next forward");
                // Stored again even in forwarding mode, so it waits for the next forward. For
                // example, with A, B and C stored and B failing, forward leaves only B stored.
                mStored.add(this);
            }
        }
    }
}
