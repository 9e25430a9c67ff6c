/*
 * Publishes the user's own presence info together with a capability map through
 * IPresenceControl.publish, in a single step marked for the business thread. Both objects are held
 * by reference, so any change made to them before the step runs is what gets published. An
 * InternalEngineException is printed and not rethrown. The error hook is empty because there is no
 * resource-thread step.
 */
package com.sec.ims.common.internal.modules.presence.tasks;

import com.sec.ims.common.external.engine.InternalEngineException;
import com.sec.ims.common.internal.modules.presence.IPresenceControl;
import com.sec.ims.common.internal.modules.presence.OwnPresenceInfo;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.util.HashMap;

public class PublishTask implements ICrossThreadTask {

    private IPresenceControl mPresenceControl;
    private OwnPresenceInfo mOwnPresenceInfo;
    private HashMap<String, String> mOwnCapability;

    public PublishTask(IPresenceControl presenceControl,
                              OwnPresenceInfo myPresenceInfo, HashMap<String, String> ownCapability ) {
        mPresenceControl = presenceControl;
        mOwnPresenceInfo = myPresenceInfo;
        mOwnCapability = ownCapability;
    }

    @InvokeIn(order = 1, thread = ThreadType.BUSINESS)
    public void postExecute() {
        try {
            mPresenceControl.publish(mOwnPresenceInfo, mOwnCapability);
        } catch (InternalEngineException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorInResourceThread(Exception e) {
    }
}
