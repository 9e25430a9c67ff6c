/*
 * One-step task that adds a URI to the blocked list through IXdmControl, in a method marked to run
 * first on the business thread. An InternalEngineException, or the IllegalArgumentException of a
 * URI that is no IMS URI, is printed and not rethrown. With no resource-thread step, the error hook
 * has nothing to handle.
 */
package com.sec.ims.common.internal.modules.presence.tasks;

import com.sec.ims.common.external.engine.InternalEngineException;
import com.sec.ims.common.internal.modules.presence.IXdmControl;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;

public class BlockContactsTask implements ICrossThreadTask {

    private IXdmControl mXdmControl;
    private URI mUri;

    public BlockContactsTask(IXdmControl xdmControl, URI uri) {
        mXdmControl = xdmControl;
        mUri = uri;
    }

    @InvokeIn(order = 1, thread = ThreadType.BUSINESS)
    public void postExecute() {
        try {
            mXdmControl.addContactToBlockedList(mUri);
        } catch (InternalEngineException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorInResourceThread(Exception e) {
    }
}
