/*
 * Checks whether another application holds the information reported by IJoynInfo and tells a
 * callback the outcome. processScanningPackages is marked order 1 on the RESOURCE thread and
 * returns the IApplication from getForeignJoynInfo. finalizeBlocker is marked order 2 on the
 * BUSINESS thread, takes an IApplication of that same type, and chooses between onDuplication and
 * onClean.
 */
package com.sec.ims.common.internal.modules.rcscore.business.tasks;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.platform.IApplication;
import com.sec.ims.common.external.platform.IJoynInfo;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

public class ReportRcsDuplicationTask implements ICrossThreadTask {

    public static final String LOG_TAG = ReportRcsDuplicationTask.class.getSimpleName();

    private final IJoynInfo mJoyn;

    private final IRcsDuplicationCallback mCallback;

    @Inject
    public ReportRcsDuplicationTask(IJoynInfo persistence, @Assisted IRcsDuplicationCallback callback) {
        // Both dependencies are checked once at construction, so the later steps never see null
        // fields; the callback is the per-task assisted argument.
        mCallback = Preconditions.checkNotNull(callback);
        mJoyn = Preconditions.checkNotNull(persistence);
    }

    @InvokeIn(order = 1, thread = ThreadType.RESOURCE)
    public IApplication processScanningPackages() {
        Log.w(LOG_TAG, "Call from 'ReportRcsDuplicationTask@processScanningPackages' start.");
        return mJoyn.getForeignJoynInfo();
    }

    @InvokeIn(order = 2, thread = ThreadType.BUSINESS)
    public void finalizeBlocker(IApplication info) {
        // A null result means no foreign application was found, and it is reported through onClean
        // instead of onDuplication.
        if (info != null) {
            Log.d(LOG_TAG, "Call from 'ReportRcsDuplicationTask@finalizeBlocker' finalizeBlocker with data.");
            mCallback.onDuplication(info);
        } else {
            Log.d(LOG_TAG, "Call from 'ReportRcsDuplicationTask@finalizeBlocker' finalizeBlocker without data.");
            mCallback.onClean();
        }
    }

    @Override
    public void onErrorInResourceThread(Exception e) {
        Log.d(LOG_TAG, "Call from 'ReportRcsDuplicationTask@onErrorInResourceThread' finalizeBlocker.");
        // A failure in the resource step is passed to the callback's onError.
        mCallback.onError(e);
    }

    public interface IRcsDuplicationCallback {
        void onDuplication(IApplication pack);

        void onClean();

        void onError(Exception e);
    }
}
