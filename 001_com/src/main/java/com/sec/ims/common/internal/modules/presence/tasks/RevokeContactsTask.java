/*
 * Adds one contact URI to the revoked list through the XDM control when postExecute runs, which is
 * marked order 1 on the BUSINESS thread; the constructor only stores the control and the URI.
 */
package com.sec.ims.common.internal.modules.presence.tasks;

import com.sec.ims.common.external.engine.InternalEngineException;
import com.sec.ims.common.internal.modules.presence.IXdmControl;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;

// contact를 revoked list에 추가
public class RevokeContactsTask implements ICrossThreadTask {
    private IXdmControl mXdmControl = null;
    private URI mUri = null;

    public RevokeContactsTask(IXdmControl xdm, URI uri) {
        mXdmControl = xdm;
        mUri = uri;
    }

    @InvokeIn(order = 1, thread = ThreadType.BUSINESS)
    public void postExecute() {
        try {
            mXdmControl.addContactToRevokedList(mUri);
        } catch (InternalEngineException | IllegalArgumentException e) {
            // An InternalEngineException, or the IllegalArgumentException of a URI that is no IMS
            // URI, is printed and swallowed here, so nothing is thrown to whatever runs the task.
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorInResourceThread(Exception e) {
    }
}
