/*
 * Replaces the base no-op read with one that hands a file-reading task to the business executor.
 * The caller passes the work on through the executor instead of reading the files itself.
 */
package com.sec.ims.common.internal.modules.volte.config;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.sec.ims.common.internal.modules.volte.config.tasks.IVolteTaskFactory;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

public class MnoBasedReadFilesToBuffer extends BaseReadConfigFilesToBufferPolicy {
    private static final String LOG_TAG = MnoBasedReadFilesToBuffer.class.getSimpleName();
    private final IBusinessExecutor mBusinessExecutor;
    private final IVolteTaskFactory mTaskFactory;

    @Inject
    public MnoBasedReadFilesToBuffer(final IBusinessExecutor businessExecutor,
            final IVolteTaskFactory taskFactory) {
        Log.d(LOG_TAG, "MnoBasedReadFilesToBuffer ()");
        // checkNotNull returns its argument, so the null check and the assignment happen in one
        // step.
        mBusinessExecutor = Preconditions.checkNotNull(businessExecutor);
        mTaskFactory = Preconditions.checkNotNull(taskFactory);

    }

    @Override
    public void readFilesToBuffer() {
        Log.d(LOG_TAG, "inside base readFilesToBuffer()..Vzw specific,read files into buffer now");
        // A new task is created on every call, so repeated calls schedule repeated reads.
        mBusinessExecutor.execute(mTaskFactory.createTaskToReadFilesIntoBuffer());
    }

}
