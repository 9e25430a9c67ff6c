/*
 * Removes one contact URI from the blocked list by calling unblockContact on the XDM control in
 * postExecute, which is marked order 1 on the BUSINESS thread; the constructor just stores both
 * arguments.
 */
package com.sec.ims.common.internal.modules.presence.tasks;

import com.sec.ims.common.external.engine.InternalEngineException;
import com.sec.ims.common.internal.modules.presence.IXdmControl;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;

// 특정 contact를 blocked list에서 제거
public class UnblockContactsTask implements ICrossThreadTask {

    private IXdmControl mXdmControl = null;
    private URI mUri = null;

    public UnblockContactsTask(IXdmControl xdm, URI uri) {
        mXdmControl = xdm;
        mUri = uri;
    }

    @InvokeIn(order = 1, thread = ThreadType.BUSINESS)
    public void postExecute() {
        try {
            mXdmControl.unblockContact(mUri);
        } catch (InternalEngineException | IllegalArgumentException e) {
            // An InternalEngineException, or the IllegalArgumentException of a URI that is no IMS
            // URI, is printed and not rethrown, so the caller cannot tell whether the contact was
            // unblocked.
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorInResourceThread(Exception e) {
    }

}
