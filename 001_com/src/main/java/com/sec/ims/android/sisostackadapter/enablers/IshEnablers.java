/*
 * Exposes the static RcsIsh image-share calls as instance methods on one injectable object. Each
 * method passes its arguments straight through and returns the int result unchanged. The class
 * holds no state, so its behaviour depends only on RcsIsh.
 */
package com.sec.ims.android.sisostackadapter.enablers;

import com.google.inject.Singleton;
import com.samsung.rcs.enablers.IshNotification;
import com.samsung.rcs.enablers.RcsException;
import com.samsung.rcs.enablers.RcsIsh;

@Singleton
public class IshEnablers {    
    /**
     * The notifier is set statically on RcsIsh, so it applies to every user of RcsIsh, not only
     * this instance.
     */
    public void setNotifier(IshNotification listener) {
        RcsIsh.setNotifier(listener);
    }

    /**
     * Unlike the session methods below, this method declares no RcsException.
     */
    public int imageShareAppRegister(int app_handle, RcsIsh.IshRegParams reg_params) {
        return RcsIsh.imageShareAppRegister(app_handle, reg_params);
    }
    
    /**
     * RcsException from RcsIsh propagates to the caller unchanged, and the session methods below
     * do the same.
     */
    public int ishStartSession(RcsIsh.IshAssocHandle handle_im_auth, RcsIsh.IshAssocHandle handle_session, RcsIsh.IshSessionStartParameters ss_parameters) throws RcsException {
        return RcsIsh.ishStartSession(handle_im_auth, handle_session, ss_parameters);
    }
    
    public int ishAcceptSession(RcsIsh.IshAssocHandle handle_im_auth, RcsIsh.IshAssocHandle handle_session, RcsIsh.IshSessionAcceptParameters accept_parameters) throws RcsException{
        return RcsIsh.ishAcceptSession(handle_im_auth, handle_session, accept_parameters);
    }

    public int ishRejectSession(RcsIsh.IshAssocHandle handle_im_auth, RcsIsh.IshAssocHandle handle_session, RcsIsh.IshRejectReason reason_reject) throws RcsException{
        return RcsIsh.ishRejectSession(handle_im_auth, handle_session, reason_reject);
    }
    
    public int ishCancelSession(RcsIsh.IshAssocHandle handle_im_auth, RcsIsh.IshAssocHandle handle_session) throws RcsException{
        return RcsIsh.ishCancelSession(handle_im_auth, handle_session);
    }
    
    public int ishStopSession(RcsIsh.IshAssocHandle handle_im_auth, RcsIsh.IshAssocHandle handle_session) throws RcsException{
        return RcsIsh.ishStopSession(handle_im_auth, handle_session);
    }
}
