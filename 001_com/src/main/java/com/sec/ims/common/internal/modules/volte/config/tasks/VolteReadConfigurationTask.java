/*
 * Loads the persisted auto-configuration tree in two steps. The resource-thread step reads an
 * IMoNode from IAutoConfigurationPersister, and the business-thread step, whose parameter takes
 * that node type, passes it to the callback's onSuccess. A PersistenceException or other failure
 * on the resource thread is logged and sent to onFailure. Unlike the other tasks here, the
 * constructor is not marked for injection, so instances are built directly with both arguments.
 */
package com.sec.ims.common.internal.modules.volte.config.tasks;

import com.google.common.base.Preconditions;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.IMoNode;
import com.sec.ims.common.internal.modules.autoconfiguration2.persistence.IAutoConfigurationPersister;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.volte.config.utils.IVolteConfigurationCallback;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * Read Volte AutoConfiguration from the persister.
 *
 */
public class VolteReadConfigurationTask implements ICrossThreadTask {
    private static final String TAG = VolteReadConfigurationTask.class.getSimpleName();
    IVolteConfigurationCallback<IMoNode> mVoLTEManualConfigCallback;
    IAutoConfigurationPersister mAutoConfigPersister;

    /**
     *  Constructor
     */
    public VolteReadConfigurationTask(IAutoConfigurationPersister autoPersister,
            IVolteConfigurationCallback<IMoNode> autoConfigurationCallback) {

        // Both arguments are required; a null throws NullPointerException with the given label as
        // its message.
        mVoLTEManualConfigCallback = Preconditions.checkNotNull(autoConfigurationCallback, "VolteConfigurationCallBack");
        mAutoConfigPersister = Preconditions.checkNotNull(autoPersister, "AutoConfigPersister");
    }

    @InvokeIn(order = 1, thread = ThreadType.RESOURCE)
    public IMoNode readConfiguration() throws PersistenceException {
        return mAutoConfigPersister.read();
    }

    @InvokeIn(order = 2, thread = ThreadType.BUSINESS)
    public void onResult(IMoNode root) {
        // The root is forwarded without checks, so a null node reaches onSuccess as null.
        mVoLTEManualConfigCallback.onSuccess(root);
    }

    @Override
    public void onErrorInResourceThread(Exception e) {
        Log.e(TAG, "Error in resource thread", e);
        mVoLTEManualConfigCallback.onFailure(e);
    }
}
