/*
 * Cancels the presence subscription for one contact URI by calling unsubscribe on the presence
 * control in postExecute, which is marked order 1 on the BUSINESS thread.
 */
package com.sec.ims.common.internal.modules.presence.tasks;

import com.sec.ims.common.external.engine.InternalEngineException;
import com.sec.ims.common.internal.modules.presence.IPresenceControl;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;

public class UnsubscribeTask implements ICrossThreadTask {

    private IPresenceControl mPresenceControl = null;
    private URI mUri = null;

    public UnsubscribeTask(IPresenceControl control, URI uri) {
        mPresenceControl = control;
        mUri = uri;
    }

    @InvokeIn(order = 1, thread = ThreadType.BUSINESS)
    public void postExecute() {
        try {
            mPresenceControl.unsubscribe(mUri);
        } catch (InternalEngineException | IllegalArgumentException e) {
            // An InternalEngineException, or the IllegalArgumentException of a URI that is no IMS
            // URI, is printed and not rethrown, so the task returns normally after it.
            e.printStackTrace();
        }
    }

    /**
     * Left empty; the task declares no RESOURCE step.
     */
    @Override
    public void onErrorInResourceThread(Exception e) {
    }

}
