/*
 * Sends the own presence info and capability map to IXdmControl.putPermanentPresenceState from one
 * step marked for the business thread. It mirrors PublishTask but goes through IXdmControl rather
 * than IPresenceControl. Both arguments are kept by reference, not copied. An
 * InternalEngineException is printed to standard error and not rethrown, and with no
 * resource-thread step the error hook does nothing.
 */
package com.sec.ims.common.internal.modules.presence.tasks;

import com.sec.ims.common.external.engine.InternalEngineException;
import com.sec.ims.common.internal.modules.presence.IXdmControl;
import com.sec.ims.common.internal.modules.presence.OwnPresenceInfo;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.util.HashMap;

public class PutPermanentPresenceStateTask implements ICrossThreadTask {

    private IXdmControl mXdmControl;
    private OwnPresenceInfo mOwnPresenceInfo;
    private HashMap<String, String> mOwnCapability;

    public PutPermanentPresenceStateTask(IXdmControl xdmControl,
                              OwnPresenceInfo myPresenceInfo, HashMap<String, String> ownCapability ) {
        mXdmControl = xdmControl;
        mOwnPresenceInfo = myPresenceInfo;
        mOwnCapability = ownCapability;
    }

    @InvokeIn(order = 1, thread = ThreadType.BUSINESS)
    public void postExecute() {
        try {
            mXdmControl.putPermanentPresenceState(mOwnPresenceInfo, mOwnCapability);
        } catch (InternalEngineException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorInResourceThread(Exception e) {
    }
}
