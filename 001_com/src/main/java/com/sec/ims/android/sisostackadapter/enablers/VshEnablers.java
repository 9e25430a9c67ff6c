/*
 * Gives the rest of the adapter injectable instance methods that call the matching static methods
 * of RcsVsh with identical arguments. The session lifecycle calls (start, accept, reject, cancel
 * and stop) pass the app and session handles, and any RcsException reaches the caller unchanged.
 * The notifier, registration, display, camera and orientation calls return RcsVsh's int results
 * directly. The class holds no fields, so every instance behaves the same.
 */
package com.sec.ims.android.sisostackadapter.enablers;

import android.view.Surface;

import com.google.inject.Singleton;
import com.samsung.rcs.enablers.RcsException;
import com.samsung.rcs.enablers.RcsVsh;
import com.samsung.rcs.enablers.VshNotification;

/**
 * This is a wrapper class which calls static methods from RcsVsh.
 */
@Singleton
public class VshEnablers {

    /**
     * Sets the VSH notifier.
     *
     */
    public void setNotifier(VshNotification notifier) {
        // The notifier goes straight to RcsVsh; this class keeps no copy of it.
        RcsVsh.setNotifier(notifier);
    }

    public int videoShareAppRegister(int refAsstHndl, RcsVsh.VshRegParams regParams) {
        // Returns the int from RcsVsh's registration call without interpreting it.
        return RcsVsh.videoShareAppRegister(refAsstHndl, regParams);
    }

    public int vshStartSession(RcsVsh.VshAssocHandle appHndl, RcsVsh.VshAssocHandle sessHndl,
                                            RcsVsh.VshSessionStartParameters sessStartParams) throws RcsException {
        // Both handles and the start parameters pass through unchanged, and nothing here catches
        // an RcsException, so it reaches the caller.
        return RcsVsh.vshStartSession(appHndl, sessHndl, sessStartParams);
    }

    public int vshAcceptSession(RcsVsh.VshAssocHandle appHndl, RcsVsh.VshAssocHandle sessHndl)
                                 throws RcsException {
        
        return RcsVsh.vshAcceptSession(appHndl, sessHndl);
    }

    public int vshRejectSession(RcsVsh.VshAssocHandle appHndl, RcsVsh.VshAssocHandle sessHndl,
                                    RcsVsh.VshRejectReason reason) throws RcsException {
        
        return RcsVsh.vshRejectSession(appHndl, sessHndl, reason);
    }

    public int vshCancelSession(RcsVsh.VshAssocHandle appHndl, RcsVsh.VshAssocHandle sessHndl)
                                 throws RcsException {
        
        return RcsVsh.vshCancelSession(appHndl, sessHndl);
    }

    public int vshStopSession(RcsVsh.VshAssocHandle appHndl, RcsVsh.VshAssocHandle sessHndl) throws RcsException {
        
        return RcsVsh.vshStopSession(appHndl, sessHndl);
    }
    /**
    * Sets the video display.
    *
    * @param view_type the view type
    * @param surface the surface
    * @param x1 the x position
    * @param y1 the y position
    * @param width the width
    * @param height the height
    * @param mode the display type
    * @return the int
    */
    public int vshSetVideoDisplay(int view_type, Surface surface, int x1, int y1, int width, int height, int mode) {
        // All seven values go to RcsVsh in the same order, with no bounds check on position or
        // size.
        return RcsVsh.vshSetVideoDisplay(view_type, surface, x1, y1, width, height, mode);
    }

    public int vshResetVideoDisplay(int view_type) {
        // Takes only the view type, which matches the first argument of vshSetVideoDisplay.
        return RcsVsh.vshResetVideoDisplay(view_type);
    }

    public int vshSwitchCamera(String CurrCamName, String NewCamName) {
        return RcsVsh.vshSwitchCamera(CurrCamName, NewCamName);
    }

    public int vshSetPhoneOrientation(int orientation) {
        return RcsVsh.vshSetPhoneOrientation(orientation);
    }
}
