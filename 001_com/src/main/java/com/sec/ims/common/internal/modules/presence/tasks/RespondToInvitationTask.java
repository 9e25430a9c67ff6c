/*
 * Applies the user's answer to a presence invitation by passing the contact URI to the XDM
 * control. ACCEPT adds the contact to the RCS list and BLOCK adds it to the blocked list, while
 * IGNORE and REJECT make no call. The constructor only stores its arguments, and all the work
 * happens in postExecute, which is marked order 1 on the BUSINESS thread.
 */
package com.sec.ims.common.internal.modules.presence.tasks;

import com.sec.ims.common.external.engine.InternalEngineException;
import com.sec.ims.common.internal.modules.presence.Constants;
import com.sec.ims.common.internal.modules.presence.IXdmControl;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;

// accept 한 contact를 RCS list에 추가, block 한 contact를 blocked list에 추가
public class RespondToInvitationTask implements ICrossThreadTask {

    private IXdmControl mXdmControl = null;
    private URI mUri = null;
    private Constants.InvitationResponse mResponse = null;

    public RespondToInvitationTask(IXdmControl xdm, URI uri, Constants.InvitationResponse response) {
        mXdmControl = xdm;
        mUri = uri;
        mResponse = response;
    }

    @InvokeIn(order = 1, thread = ThreadType.BUSINESS)
    public void postExecute() {
        // Enum values are compared by identity, so a null response matches no branch and nothing
        // is sent.
        if (mResponse == Constants.InvitationResponse.ACCEPT) {
            try {
                mXdmControl.addContactToRcsList(mUri);
            } catch (InternalEngineException | IllegalArgumentException e) {
                // A failed XDM update is only printed, so the caller gets no signal that it
                // failed.
                e.printStackTrace();
            }
        } else if (mResponse == Constants.InvitationResponse.BLOCK) {
            try {
                mXdmControl.addContactToBlockedList(mUri);
            } catch (InternalEngineException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (mResponse == Constants.InvitationResponse.IGNORE) {
        } else if (mResponse == Constants.InvitationResponse.REJECT) {
        }
    }

    @Override
    public void onErrorInResourceThread(Exception e) {
    }

}
