/*
 * Two-step cross-thread task with no dependencies or state. Its first step runs on the resource
 * thread and only logs a verbose message; its second runs afterwards on the business thread, and
 * errors reported from the resource thread are ignored.
 */
package com.sec.ims.common.internal.modules.volte.config.manual.tasks;

import com.google.inject.Inject;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

public class VolteFetchManualConfigurationTask implements ICrossThreadTask{
    private static final String TAG = VolteFetchManualConfigurationTask.class.getSimpleName();

    /**
     * Constructor 
     */
    @Inject
    public VolteFetchManualConfigurationTask() {
    }

    @InvokeIn(order = 1, thread = ThreadType.RESOURCE)
    public void getConfiguration() {
        Log.v(TAG, "read hiddenMenu configurations");
    }

    /**
     * Order 2 places this step after getConfiguration, which returns nothing for it to receive.
     */
    @InvokeIn(order = 2, thread = ThreadType.BUSINESS)
    public void parseHiddenConfigurationToMoNode() {
    }

    @Override
    public void onErrorInResourceThread(Exception e) {
    }
}
