/*
 * Single-step task that, on the business thread, asks the injected configuration engine to read
 * its files into a buffer; nothing is returned and no callback is involved.
 */
package com.sec.ims.common.internal.modules.volte.config.tasks;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.sec.ims.common.external.engine.volteconfig.IVolteConfigurationEngine;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

public class LoadFileToBufferTask implements ICrossThreadTask {
    private static final String LOG_TAG = LoadFileToBufferTask.class.getSimpleName();

    private final IVolteConfigurationEngine mVolteConfigurationEngine;

    @Inject
    LoadFileToBufferTask(IVolteConfigurationEngine volteConfigEngine) {
        // A null engine fails with IllegalArgumentException from checkArgument, not the
        // NullPointerException the sibling tasks throw.
        Preconditions.checkArgument(volteConfigEngine != null, "volteConfigEngine can't be NULL");
        mVolteConfigurationEngine = volteConfigEngine;
        Log.d(LOG_TAG, "jdoe,constructor of the task ReadFilesIntoBufferTask....");
    }

    @InvokeIn(order = 1, thread = ThreadType.BUSINESS)
    public void loadFiles() {
        mVolteConfigurationEngine.readFilestoBuffer();
    }

    @Override
    public void onErrorInResourceThread(Exception e) {
        // Resource-thread errors are only logged at debug level, since this task's only step runs
        // on the business thread.
        Log.d(LOG_TAG, "onErrorInResourceThread" +e);
    }
}
