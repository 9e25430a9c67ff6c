/*
 * Relays configuration to the VoLTE media session. updateOmaDmParams copies OMA DM values into an
 * OmaDmEventParams object, and sendBufferToStack passes a named buffer through unchanged. Each
 * instance owns its own VolteMediaSession, created together with the object.
 */
package com.samsung.rcs.enablers;

import com.sec.ims.common.external.platform.IOmaDmEventSource;
import com.sec.ims.common.internal.utils.Log;

public class SlickConfigurationStackInterface {
    private static final String LOG_TAG = SlickConfigurationStackInterface.class.getSimpleName();
    private final IImsMediaSession mMediaSession = new VolteMediaSession();

    public void updateOmaDmParams(IOmaDmEventSource omaDmParams) {
        Log.d(LOG_TAG, "inside SlickConfigurationStackInterface..updateOmaDmParams.....");
        Log.d(LOG_TAG, "inside updateOmaDmParams.....");
        // Integer settings are stored as decimal strings, so a timer T1 of 500 becomes "500"; the
        // SMS format is copied as given.
        OmaDmEventParams omaDmEventparams = new OmaDmEventParams();
        try {
            omaDmEventparams.pSMSFormat = omaDmParams.getSmsFormat();
            omaDmEventparams.pSmsOverIMSEnable = Integer.toString(omaDmParams.getSmsOverImsState());
            omaDmEventparams.pSMSUICC = Integer.toString(omaDmParams.getSmsUicc());
            omaDmEventparams.pTimerT1 = Integer.toString(omaDmParams.getSipTimerT1());
            omaDmEventparams.pTimerT2 = Integer.toString(omaDmParams.getSipTimerT2());
            omaDmEventparams.pTimerTF = Integer.toString(omaDmParams.getSipTimerTF());
            Log.d(LOG_TAG, "pSMSFormat=" + omaDmParams.getSmsFormat());
            Log.d(LOG_TAG, "pSmsOverIMSEnable=" + Integer.toString(omaDmParams.getSmsOverImsState()));
            Log.d(LOG_TAG, "pSMSUICC=" + Integer.toString(omaDmParams.getSmsUicc()));
            Log.d(LOG_TAG, "pTimerT1=" + Integer.toString(omaDmParams.getSipTimerT1()));
            Log.d(LOG_TAG, "pTimerT2=" + Integer.toString(omaDmParams.getSipTimerT2()));
            Log.d(LOG_TAG, "pTimerTF=" + Integer.toString(omaDmParams.getSipTimerTF()));
            // Reached only if every getter above returned normally; the session receives the whole
            // parameter set in one call.
            this.mMediaSession.updateOmaDmParams(omaDmEventparams);
        } catch (NumberFormatException e) {
            Log.d(LOG_TAG, "NumberFormatException:" + e);
        }
    }

    public void sendBufferToStack(String cmd, int size, StringBuffer data) {
        Log.d(LOG_TAG, "inside SlickConfigurationStackInterface..sendBufferToStack.....");
        Log.d(LOG_TAG, "filename=" + cmd + "sizeOfThebuffer" + size + "buffer=" + data);
        // size is forwarded as given and is not checked against the buffer's length.
        this.mMediaSession.sendBufferToStack(cmd, size, data);
    }
}
