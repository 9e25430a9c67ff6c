/*
 * Implements the BearerIF notifications by logging each call on the caller's thread. It then wraps
 * the forward to an injected INativeBearerInterface in a Runnable and hands that Runnable to
 * executeInBusinessThread. The three methods share no mutable state; the only state is the two
 * collaborators, fixed at construction. The parameters are final so the anonymous Runnables can
 * capture them, and the native side gets exactly the values that were logged.
 */
package com.sec.ims.android.sisostackadapter.spec.impl;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.samsung.rcs.enablers.BearerIF;
import com.samsung.rcs.enablers.RcsRatController;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.IBlockingExecutor;

/**
 * This class is responsible for propagating {@link BearerIF} calls to the
 * native interface. Mainly the purpose of this class is to delegate calls
 * to native layer in the business thread.
 *
 */
@Singleton
public class NativeBearerInvoker implements BearerIF {

    private final String LOG_TAG = NativeBearerInvoker.class.getSimpleName();
    private final INativeBearerInterface mNativeBearerInterface;
    /**
     * Every forward passes through this executor. The native method runs when this executor runs
     * the Runnable, not directly inside the BearerIF call.
     */
    private final IBlockingExecutor mBlockingExecutor;

    @Inject
    public NativeBearerInvoker(IBlockingExecutor blockingExecutor,
            INativeBearerInterface nativeBearerInterface) {

        // Both collaborators are checked up front, so a missing binding fails at construction with
        // IllegalArgumentException rather than later inside a business-thread Runnable.
        Preconditions.checkArgument(nativeBearerInterface != null, "nativeBearerInterface can't be null");
        Preconditions.checkArgument(blockingExecutor != null, "blockingExecutor can't be null");

        mBlockingExecutor = blockingExecutor;
        mNativeBearerInterface = nativeBearerInterface;
    }

    public void notifyStackBearerRegisterAn(final long nwkBearerId,
            final RcsRatController.XANNwkSvcType nwkType, final RcsRatController.XANSvcType svcType) {

        Log.d(LOG_TAG, String.format("notifyStackBearerRegisterAn(%d, %s, %s)", nwkBearerId,
                nwkType, svcType));

        // Only the log line runs on the caller's thread. When this register call runs relative to
        // the deregister and start calls depends on the order in which the executor runs their
        // Runnables.
        mBlockingExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                mNativeBearerInterface.notifyStackBearerRegisterAn(nwkBearerId, nwkType, svcType);
            }
        });
    }

    public void notifyStackBearerDeregisterAn(final long nwkBearerId,
            final RcsRatController.XANNwkSvcType nwkType) {

        Log.d(LOG_TAG, String.format("notifyStackBearerDeregisterAn(%d, %s)", nwkBearerId,
                nwkType));

        mBlockingExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                mNativeBearerInterface.notifyStackBearerDeregisterAn(nwkBearerId, nwkType);
            }
        });
    }

    public void notifyStackBearerNwkStart(final long nwkBearerId,
            final long nwkBearerContextId, final RcsRatController.XANNwkSvcType nwkType) {

        Log.d(LOG_TAG, String.format("notifyStackBearerNwkStart(%d, %d, %s)", nwkBearerId,
                nwkBearerContextId, nwkType));

        mBlockingExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                mNativeBearerInterface.notifyStackBearerNwkStart(nwkBearerId,
                        nwkBearerContextId, nwkType);
            }
        });
    }

    /**
     * Native-side counterpart with the same three signatures as the BearerIF methods above. Each
     * method of the outer class forwards its arguments unchanged to the matching method here.
     */
    public interface INativeBearerInterface {
        public void notifyStackBearerRegisterAn(final long nwkBearerId,
                final RcsRatController.XANNwkSvcType nwkType, final RcsRatController.XANSvcType svcType);
        public void notifyStackBearerDeregisterAn(final long nwkBearerId,
                final RcsRatController.XANNwkSvcType nwkType);
        public void notifyStackBearerNwkStart(final long nwkBearerId,
                final long nwkBearerContextId, final RcsRatController.XANNwkSvcType nwkType);
    }
}
