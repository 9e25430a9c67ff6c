/*
 * One-step task that adds a URI to the RCS list through IXdmControl.addContactToRcsList, in a
 * method marked to run first on the business thread. An InternalEngineException, or the
 * IllegalArgumentException of a URI that is no IMS URI, is printed and not rethrown. The empty
 * error hook matches the lack of any resource-thread step.
 */
package com.sec.ims.common.internal.modules.presence.tasks;

import com.sec.ims.common.external.engine.InternalEngineException;
import com.sec.ims.common.internal.modules.presence.IXdmControl;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;

public class InviteContactsTask implements ICrossThreadTask {

    private IXdmControl mXdmControl;
    private URI mUri;

    public InviteContactsTask(IXdmControl xdmControl, URI uri) {
        mXdmControl = xdmControl;
        mUri = uri;
    }

    @InvokeIn(order = 1, thread = ThreadType.BUSINESS)
    public void postExecute() {
        try {
            mXdmControl.addContactToRcsList(mUri);
        } catch (InternalEngineException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorInResourceThread(Exception e) {
    }
}
