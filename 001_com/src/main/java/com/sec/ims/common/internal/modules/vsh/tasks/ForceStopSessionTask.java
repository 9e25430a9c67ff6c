/*
 * Asks the engine session to stop, then reports completion to the owner's callback. execute is
 * marked order 1 on the BUSINESS thread and hands the session a success callback that only logs
 * the outcome. notifyCompleted is marked order 2 on the same thread and signals success to
 * mTaskCallback. Nothing carries the engine's stop result into the task, so the owner hears of
 * success whatever the engine later reports.
 */
package com.sec.ims.common.internal.modules.vsh.tasks;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.engine.vsh.IVshSession;
import com.sec.ims.common.external.engine.vsh.IVshSuccessCallback;
import com.sec.ims.common.external.engine.vsh.VshErrorReason;
import com.sec.ims.common.internal.modules.vsh.interfaces.ISimpleTask;
import com.sec.ims.common.internal.modules.vsh.interfaces.ISimpleTaskCallback;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * This task stops a Video Share session that is in an intermediate state
 */
public class ForceStopSessionTask implements ISimpleTask {
    public static final String LOG_TAG = ForceStopSessionTask.class.getSimpleName();

    /**
     * Engine session to stop; set once in the constructor and never null, because the constructor
     * checks it.
     */
    private IVshSession mSessionHandle;

    private ISimpleTaskCallback mTaskCallback;

    /**
     * Create ForceStopSessionTask which issues a stop request at the engine session.
     *
     * @param sessionHandle reference to engine session
     * @param taskCallback callback which is returned when task is completed
     * @throws NullPointerException when either sessionHandle or taskCallback is null.
     */
    @Inject
    public ForceStopSessionTask(@Assisted IVshSession sessionHandle, @Assisted ISimpleTaskCallback taskCallback)
    		throws NullPointerException {
        mSessionHandle = Preconditions.checkNotNull(sessionHandle, "handle must not be null!");
        mTaskCallback = Preconditions.checkNotNull(taskCallback, "taskCallback must not be null!");
    }

    @Override
    @InvokeIn(order = 1, thread = ThreadType.BUSINESS)
    public void execute() {
        // Issue a stop request at Video Share Session Handler
        mSessionHandle.stop(new IVshSuccessCallback() {

            @Override
            public void onSuccess() {
                Log.d(LOG_TAG, "IVshSuccessCallback::onSuccess Enter");
            }

            @Override
            public void onFailure(VshErrorReason reason) {
                // Both outcomes are only logged, and neither touches mTaskCallback, which is
                // signalled only from notifyCompleted.
                Log.d(LOG_TAG, "IVshSuccessCallback::onFailure Enter");
                Log.df(LOG_TAG, " VshErrorReason=%s", reason);
            }
        });
    }

    @Override
    @InvokeIn(order = 2, thread = ThreadType.BUSINESS)
    public void notifyCompleted() {
        // Called unconditionally, so success here means the stop request was issued, not that the
        // engine confirmed it.
        mTaskCallback.onSuccess();
    }

    /**
     * Resource-thread errors are swallowed without logging or callback; both steps of this task
     * are marked for the BUSINESS thread.
     */
    @Override
    public void onErrorInResourceThread(Exception e) {
        // ignore
    }

}
