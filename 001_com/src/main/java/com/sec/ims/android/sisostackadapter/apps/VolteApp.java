/*
 * Adapts the VoLTE engine interface to a VolteEnablers instance and turns native callbacks into
 * events for an event notifier. Most calls from above (camera, video, audio, DTMF, TTY, SIM
 * responses, settings) go straight to the enabler. mmTelSvcCallFunc first resolves a spec id for
 * the given network interface on the business thread, blocking the caller until that id is set,
 * and then writes the id into the flattened parameter string. The native callbacks onImsEvent and
 * onNotifyEvent unpack their payload by event type into a VolteParams bundle or participant lists,
 * and each posts a single event. As a Guice singleton, one instance and its injected collaborators
 * serve every caller.
 */
package com.sec.ims.android.sisostackadapter.apps;

import android.text.TextUtils;
import android.view.Surface;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.samsung.rcs.enablers.ImsParams;
import com.samsung.rcs.enablers.RcsRatController;
import com.sec.ims.android.sisostackadapter.enablers.VolteEnablers;
import com.sec.ims.android.sisostackadapter.enablers.VolteNotificationDispatcher;
import com.sec.ims.android.sisostackadapter.spec.ISisoSpec;
import com.sec.ims.android.sisostackadapter.spec.ISisoSpecMap;
import com.sec.ims.android.sisostackadapter.util.impl.ImsHistoryInfo;
import com.sec.ims.common.external.engine.controller.IEventNotifier;
import com.sec.ims.common.external.engine.volte.IVoLTESucessCallback;
import com.sec.ims.common.external.engine.volte.IVolteEngine;
import com.sec.ims.common.external.engine.volte.events.VolteAppPreferenceEvent;
import com.sec.ims.common.external.engine.volte.events.VolteImsEvent;
import com.sec.ims.common.external.engine.volte.events.VolteNotifyEvent;
import com.sec.ims.common.external.engine.volte.events.VolteParams;
import com.sec.ims.common.external.platform.INetworkState;
import com.sec.ims.common.internal.utils.ISync;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.StringTokenizer;

@Singleton
public class VolteApp implements IVolteEngine, VolteNotificationDispatcher.IVolteListener {

    private static final String LOG_TAG = VolteApp.class.getSimpleName();

    /**
     * Target of nearly every pass-through call and of the spec-stamped mmTelSvcCallFunc request.
     */
    private final VolteEnablers mVolteEnabler;
    /**
     * Receives every event built by onImsEvent and onNotifyEvent through the private postEvent
     * overloads.
     */
    private final IEventNotifier mEventNotifier;
    /**
     * Keyed by the translated service type; only mmTelSvcCallFunc reads it, and only on the
     * business thread.
     */
    private final ISisoSpecMap mSisoSpecMap;
    /**
     * Converts the caller's network interface type into the service type used as the spec map key.
     */
    private final ITypeTranslator<INetworkState.NetInterfaceType, RcsRatController.XANNwkSvcType> mNwkSvcTranslator;
    /**
     * Together with mSyncFactory, used only by mmTelSvcCallFunc to run the spec lookup on the
     * business thread and wait for it.
     */
    private final IBusinessExecutor mBusinessExecutor;
    private final ISync.IFactory mSyncFactory;

    @Inject
    public VolteApp(VolteEnablers enabler, IEventNotifier notifier, ISisoSpecMap spcMap, ITypeTranslator<INetworkState.NetInterfaceType, RcsRatController.XANNwkSvcType> translator,
            IBusinessExecutor executor, ISync.IFactory factory) {
        // The first four arguments fail with IllegalArgumentException when null; the executor and
        // sync factory instead fail with NullPointerException through checkNotNull.
        Preconditions.checkArgument(enabler != null, "VoLTE enabler can't be null");
        Preconditions.checkArgument(notifier != null, "Event notifier can't be null");
        Preconditions.checkArgument(spcMap != null, "Siso spec map can't be null");
        Preconditions.checkArgument(translator != null, "Network service translator can't be null");
        Log.d(LOG_TAG, "Volte App constructor");

        mVolteEnabler = enabler;
        mEventNotifier = notifier;
        mSisoSpecMap = spcMap;
        mNwkSvcTranslator = translator;
        mBusinessExecutor = Preconditions.checkNotNull(executor);
        mSyncFactory = Preconditions.checkNotNull(factory);
    }

    @Override
    public void resetCameraID() {
        mVolteEnabler.resetCameraID();
    }

    @Override
    public int isFrontCameraInUse() {
        return mVolteEnabler.isFrontCameraInUse();
    }

    @Override
    public void updateDataDirection(int state) {
        mVolteEnabler.updateDataDirection(state);
    }

    @Override
    public void stopCamera() {
        mVolteEnabler.stopCamera();
    }

    @Override
    public void setAutoResponse(int code, int flag) {
    }

    @Override
    public void setPhoneOrientation(int orientation) {
        mVolteEnabler.setPhoneOrientation(orientation);
    }

    @Override
    public void deinitSurface(boolean isNearEnd) {
        mVolteEnabler.deinitSurface(isNearEnd);
    }

    @Override
    public void setVoLTESessionCallback(IVoLTESucessCallback callback)    {
    }

    /**
     * Turns a comma-separated history list into one readable sentence. Each comma token is split
     * on spaces into key=value pairs. Only pairs with exactly one '=' and a key of number, reason,
     * index or privacy (any case) are kept. Only the first entry's number and reason, and the
     * later entries' numbers, reach the text. Example: "number=100
     * reason=busy,number=200,number=300" gives "The call has been forwaded by 100 due to busy.This
     * was inturn forwarded by 200, 300.".
     */
    private String getHistoryData(String history) {
        StringBuilder htyString = new StringBuilder();
        // Null or empty history yields an empty string rather than null, so the caller can pass
        // the result on without a check.
        if (TextUtils.isEmpty(history)) {
            return htyString.toString();
        }

        ArrayList<ImsHistoryInfo> infoList = new ArrayList<ImsHistoryInfo>();
        StringTokenizer token = new StringTokenizer(history, ",");
        while (token.hasMoreElements()) {
            ImsHistoryInfo htyInfo = new ImsHistoryInfo();
            String info = token.nextToken();
            // The -1 limit keeps trailing empty pieces, so "number=" becomes a two-element split
            // with an empty value instead of being dropped.
            String[] infos = info.split(" ", -1);
            for (String str : infos) {
                String[] key = str.split("=", -1);
                if (key.length == 2) {
                    if (key[0].equalsIgnoreCase("number")) {
                        htyInfo.setNumber(key[1]);
                    }
                    if (key[0].equalsIgnoreCase("reason")) {
                        htyInfo.setReason(key[1]);
                    }
                    if (key[0].equalsIgnoreCase("index")) {
                        htyInfo.setIndex(key[1]);
                    }
                    if (key[0].equalsIgnoreCase("privacy")) {
                        htyInfo.setPrivacy(key[1]);
                    }
                }
            }
            infoList.add(htyInfo);
        }

        htyString.append("The call has been forwaded by ");
        for (int b = 0; b < infoList.size(); b++) {
            ImsHistoryInfo hi = infoList.get(b);
            // The first entry is the forwarding party; its reason, when present, ends the sentence
            // with a period.
            if (b == 0) {
                if (!TextUtils.isEmpty(hi.getNumber())) {
                    htyString.append(hi.getNumber());
                }
                if (!TextUtils.isEmpty(hi.getReason())) {
                    htyString.append(" due to ");
                    htyString.append(hi.getReason());
                    htyString.append(".");
                }
            } else {
                if (b == 1) {
                    htyString.append("This was inturn forwarded by");
                }
                // Each later number is followed by a comma, so the last one leaves a trailing
                // comma that the check below turns into the closing period.
                htyString.append(" " + hi.getNumber() + ",");
            }
        }

        // With a single entry the text ends with a number or a period, never a comma, so it is
        // left as it is.
        if (htyString.charAt(htyString.length() - 1) == ',') {
            htyString.setCharAt(htyString.length() - 1, '.');
        }

        Log.d(LOG_TAG, "History Data to be displayed = " + htyString.toString());
        return htyString.toString();
    }

    /**************************************************************
     * API to native
     **************************************************************/
    @Override
    public void startCamera(Object windowHandle, int width, int height, int cameraID, boolean isCallEstablished, boolean isConference, String frameSize) {
        // A handle that is not a Surface, including null, is ignored and the camera is not
        // started.
        if ((windowHandle instanceof Surface)) {
            mVolteEnabler.startCamera((Surface) windowHandle, width, height, cameraID, isCallEstablished, isConference, frameSize);
        }
    }

    @Override
    public void startVideoRenderer(Object windowHandle, int width, int height) {
        // Same Surface check as startCamera; any other handle type leaves the renderer unstarted.
        if ((windowHandle instanceof Surface)) {
            mVolteEnabler.startVideoRenderer((Surface) windowHandle, width, height);
        }
    }

    @Override
    public void switchCamera() {
        mVolteEnabler.switchCamera();
    }

    @Override
    public void sendDTMF(int type, int digit) {
        mVolteEnabler.sendDTMF(type, digit);
    }

    @Override
    public void startAudio() {
        mVolteEnabler.startAudio();
    }

    @Override
    public void startVideo() {
        mVolteEnabler.startVideo();
    }

    @Override
    public void recordVoice(int command, String fileName) {
        mVolteEnabler.recordVoice(command, fileName);
    }

    @Override
    public void swipeVideoSurface() {
        mVolteEnabler.swipeVideoSurface();
    }

    @Override
    public void sendStillImage(String filePath, int imageFormat, String frameSize) {
        mVolteEnabler.sendStillImage(filePath, imageFormat, frameSize);
    }

    @Override
    public void sendTtyData(int mmAppHndl, int sessionId, byte[] data) {
        mVolteEnabler.sendTtyData(mmAppHndl, sessionId, data);
    }

    @Override
    public void sendLiveVideo() {
        mVolteEnabler.sendLiveVideo();
    }

    @Override
    public int mmTelSvcCallFunc(
            int funcId,
            int appHandle,
            int sessionID,
            String data,
            INetworkState.NetInterfaceType nwkIf) {
        // A fresh sync object per call, so concurrent callers each wait only for their own lookup.
        ISync ISyncObj = mSyncFactory.createSync();
        // Final holder so the anonymous Runnable can write the spec id that this thread reads
        // after the lock returns.
        final SpecIdResultHolder resHolder = new SpecIdResultHolder();

        // With no network interface there is no lookup and no wait, and the holder's default of -1
        // is sent as the spec id.
        if (nwkIf != null) {
            // Resolve the spec id on the business thread and wait for it
            mBusinessExecutor.executeInBusinessThread(new Runnable() {
                @Override
                public void run() {
                    // The interface type is translated to a service type, which selects the spec
                    // whose id is copied into the holder.
                    ISisoSpec spec = mSisoSpecMap.get(mNwkSvcTranslator.translate(nwkIf));
                    resHolder.setResult(spec.getSpecId());
                    // Releases the caller blocked in lock() below once the result has been stored.
                    ISyncObj.unlock();
                }
            });

            ISyncObj.lock();
        }

        // The enabler call runs on the calling thread after any spec lookup, with the id merged
        // into the data string.
        return mVolteEnabler.mmTelSvcCallFunc(funcId, appHandle, sessionID, getData(data, resHolder.getResult()));
    }

    /**
     * Returns null data unchanged, so no SpecId is added; otherwise the string is parsed into
     * ImsParams, SpecId is set and the string is flattened again.
     */
    private String getData(String data, int specID) {
        if (data != null) {
            ImsParams param = new ImsParams();
            param.unFlatten(data);
            param.set("SpecId", specID, true);
            data = param.flatten();
        }
        return data;
    }

    // Utility method to post Volte event.
    private void postEvent(VolteImsEvent evt) {
        mEventNotifier.postEvent(evt);
    }

    // Utility method to post Volte notify event.
    private void postEvent(VolteNotifyEvent evt) {
        mEventNotifier.postEvent(evt);
    }

    // Utility method to post Volte App Preference event.
    private void postEvent(VolteAppPreferenceEvent evt) {
        mEventNotifier.postEvent(evt);
    }

    /**
     * Encodes each byte as two uppercase hex digits, high nibble first; for example bytes {0x3A,
     * 0xFF} give "3AFF". Masking with 0xF0 before shifting keeps sign extension of negative bytes
     * out of the index. Null input gives null.
     */
    private String getHex(byte[] raw) {
        final String HEXES = "0123456789ABCDEF";
        if (raw == null) {
            return null;
        }
        final StringBuilder hex = new StringBuilder(2 * raw.length);
        for (int i = 0; i < raw.length; i++) {
            final byte b = raw[i];
            hex.append(HEXES.charAt((b & 0xF0) >> 4))
                    .append(HEXES.charAt((b & 0x0F)));
        }
        return hex.toString();
    }

    /******************************************************************
     * Native to App call back
     ******************************************************************/

    @Override
    public void onImsEvent(int appType, int eventType, int sessionId, int subType,
            Object obj) {
        // Every field stays null or 0 unless the payload or the event type fills it, and all of
        // them go into the VolteParams bundle.
        byte[] result = null;
        String pLettering = null;
        String rmtDialNum = null;
        String historyData = null;
        String modifySupported = null;
        String strDataInfo = null;
        String audioCodec = null;
        String numberPlus = null;
        String cause = null;
        String ttyType = null;
        String ttyData1 = null;
        String participants = null;
        byte[] ussdMessage = null;
        int indicationFlag = 0;
        int isHDIcon = 0 ;
        ImsParams param = new ImsParams();

        Log.d(LOG_TAG, "Event Type [" + eventType + "]");

        // String payloads are turned into bytes with the platform default charset; byte payloads
        // are turned into text for parameter parsing.
        if (obj instanceof String) {
            result = ((String) obj).getBytes();
            strDataInfo = (String) obj;
            Log.d(LOG_TAG, "got P-Lettering String is >>>>" + strDataInfo);
        } else if (obj instanceof byte[]) {
            result = (byte[]) obj;
            strDataInfo = new String(result);
            // The text is cut at the first NUL only when it lies past index 0, so a payload
            // starting with NUL keeps its full length.
            if (strDataInfo.indexOf(0) > 0) {
                strDataInfo = strDataInfo.substring(0, strDataInfo.indexOf(0));
            }
            Log.d(LOG_TAG, "got P-Lettering byte[] is >>>>" + strDataInfo);
        }

        // Key lookups run only on non-empty text; otherwise every parsed field stays null.
        if (!TextUtils.isEmpty(strDataInfo)) {
            param.unFlatten(strDataInfo);
            pLettering = param.get("PLettering");
            rmtDialNum = param.get("RmtDialNum");
            historyData = param.get("HistoryInfo");
            modifySupported = param.get("ModifySupported");
            audioCodec = param.get("AudioCodec");
            numberPlus = param.get("VirtualNumId");
            cause = param.get("ReasonCause");
            ttyType = param.get("ttyType");
            ttyData1 = param.get("ttydata");
            String datalen = param.get("ttydatalen");
            // When both values are present, ttydatalen trims ttydata to that many characters if it
            // lies within 0 and the data length. For example "abcdef" with length 3 becomes "abc".
            // A non-numeric length throws NumberFormatException.
            if (datalen != null && ttyData1 != null) {
                int len = Integer
                        .parseInt(datalen);
                if (len >= 0 && len <= ttyData1.length()) {
                    ttyData1 = ttyData1.substring(0, len);
                }
                Log.d(LOG_TAG, "got P-ttyData len[] is >>>>" + len);
            }
            Log.d(LOG_TAG, "got ttyData1 is >>>>" + ttyData1);

            if (eventType == 208) {
                isHDIcon = param.getInt("isHDIcon");
            }
        }

        // For these event types the payload is taken as the participant list and cast straight to
        // String.
        if (eventType == 322
                || eventType == 324)        {
            participants = (String) obj;
            Log.d(LOG_TAG, "got participantInNWayConferenceCall String is >>>>"
                    + participants);
        }

        // A byte payload has one trailing NUL dropped when it is longer than one byte; for example
        // {0x41, 0x42, 0x00} becomes {0x41, 0x42}, while a lone {0x00} is kept. An empty array
        // gives a null message.
        if (eventType == 371) {
            Log.d(LOG_TAG, "IMS_CALL_USSD_MSG_NTFY_IND");
            if (obj instanceof String) {
                ussdMessage = ((String) obj).getBytes();
                Log.d(LOG_TAG, "Get ussdData from (String) obj : " + ussdMessage);

            } else if (obj instanceof byte[]) {
                byte[] buffer = (byte[]) obj;
                if (buffer != null && buffer.length > 0) {
                    int length = buffer.length;
                    if (length > 1 && buffer[length-1] == 0) {
                        Log.d(LOG_TAG, "Remove invalid last byte (0x00)");
                        length--;
                    }
                ussdMessage = new byte[length];
                System.arraycopy(buffer, 0, ussdMessage, 0, length);
                Log.d(LOG_TAG, "buffer   : " + getHex(buffer) + " length : " + buffer.length);
                Log.d(LOG_TAG, "ussdData : " + getHex(ussdMessage) + " length : " + ussdMessage.length);
                } else {
                    ussdMessage = null;
                }
            } else {
                Log.d(LOG_TAG, "Get ussdData but has the unsupported type");
            }
        }

        // For these event types the payload must be a numeric String, or the cast or parse throws.
        if (eventType == 263
                || eventType == 264
                || eventType == 265
                || eventType == 266) {
            indicationFlag  = Integer.parseInt((String) obj);
            Log.d(LOG_TAG, "got indicationFlag is >>>>" + indicationFlag);
        }

        if (eventType == 202) {
            // Look for the raw "PLettering=" field and decode its value as UTF-8
            for (int pos = 0; result != null && pos + 10 < result.length; pos++) {
                if (result[pos] == 'P' && result[pos + 1] == 'L' && result[pos + 2] == 'e'
                        && result[pos + 3] == 't' && result[pos + 4] == 't'
                        && result[pos + 5] == 'e' && result[pos + 6] == 'r'
                        && result[pos + 7] == 'i' && result[pos + 8] == 'n'
                        && result[pos + 9] == 'g' && result[pos + 10] == '=') {
                    // The value runs from just after the '=' to the end of the buffer, not to the
                    // next parameter separator.
                    byte[] valueArray = new byte[result.length - (pos + 11)];
                    System.arraycopy(result, (pos + 11), valueArray, 0,
                            (result.length - (pos + 11)));
                    try {
                        pLettering = new String(valueArray, "UTF-8");
                        // A quoted value has its first character and the last character of its
                        // trimmed form removed. For example "\"Alice\"" (7 characters) becomes
                        // substring(1, 6), which is Alice.
                        if (pLettering.startsWith("\"") && pLettering.trim().length() > 1) {
                            pLettering = pLettering.substring(
                                    1,
                                    pLettering.trim().length() - 1);
                        }
                    } catch (UnsupportedEncodingException e) {
                        // If the scan finds no marker, pLettering keeps whatever the parameter
                        // parse produced.
                        pLettering = "";
                    }
                    break;
                }
            }
        } else if (eventType == 321
                && obj instanceof Integer) {
            // An Integer payload for this event type supplies the cause, replacing any ReasonCause
            // read from text.
            cause = ((Integer) obj).toString();
        }

        Log.d(LOG_TAG, " P-Lettering String is " + pLettering);
        Log.d(LOG_TAG, " RmtDialNum String is " + rmtDialNum);
        Log.d(LOG_TAG, "ModifySupported =  " + modifySupported);

        if (audioCodec != null) {
            Log.d(LOG_TAG, "audioCodec =  " + audioCodec);
        }

        if (numberPlus != null) {
            Log.d(LOG_TAG, "numberPlus =  " + numberPlus);
        }

        Log.d(LOG_TAG, "reasonCode =  " + cause);

        // The raw history field is replaced by its readable sentence before it is bundled.
        historyData = getHistoryData(historyData);

        VolteParams addlParams = new VolteParams(pLettering,
                historyData, modifySupported, audioCodec, numberPlus, cause, ttyType,
                participants, ussdMessage, indicationFlag, isHDIcon);
        // For this event type a RmtDialNum value replaces the raw payload bytes sent in the event.
        if (rmtDialNum != null
                && eventType == 202) {
            result = rmtDialNum.getBytes();
        }

        // This event carries the trimmed TTY data as its payload instead of the raw bytes.
        if (eventType == 362) {
            VolteImsEvent evt = new VolteImsEvent(appType, eventType, sessionId,
                    subType, ttyData1.getBytes(), addlParams);
            postEvent(evt);
        } else if (eventType == 376) {
            // The preference event carries only the app type and session id; the parsed parameters
            // are not used.
            VolteAppPreferenceEvent evt = new VolteAppPreferenceEvent(appType, sessionId);
            postEvent(evt);
        } else {
            VolteImsEvent evt = new VolteImsEvent(appType, eventType, sessionId,
                    subType, result, addlParams);
            postEvent(evt);
        }
    }

    @Override
    public void onNotifyEvent(int appType, int eventType, int sessionID, int subType,
            int[] participantsStateList, String[] uriList)        {
        Log.d(LOG_TAG, "Event from Stack for Notify, eventType: " + eventType);
        // State and URI lists are paired by index, so unequal lengths are rejected with a
        // RuntimeException before anything is posted.
        int stateCount = participantsStateList.length;
        int uriCount = uriList.length;
        if (stateCount != uriCount) {
            throw new RuntimeException(
                    "List counts not matching.Invalid scenario.");
        }
        for (int index = 0; index < uriCount; index++) {
            Log.d(LOG_TAG, "Participant[" + index + "]-Uri value:" + uriList[index] + ";State is:" + participantsStateList[index]);
        }
        VolteNotifyEvent evt = new VolteNotifyEvent(appType, eventType, sessionID, subType, participantsStateList, uriList);
        postEvent(evt);
    }

    @Override
    public boolean onISIMResponse(String pcscfAddr, byte[] isimResponse) {
        return mVolteEnabler.onISIMResponse(pcscfAddr, isimResponse);
    }

    @Override
    public boolean onUSIMResponse(String pcscfAddr, byte[] usimResponse) {
        return mVolteEnabler.onUSIMResponse(pcscfAddr, usimResponse);
    }

    @Override
    public void onDeviceShutdown() {
        mVolteEnabler.onDeviceShutdown();
    }

    @Override
    public void updateDedicatedBearerInfo(int dedicatedBearerQosStatus, int qci) {
        mVolteEnabler.updateDedicatedBearerInfo(dedicatedBearerQosStatus, qci);
    }

    @Override
    public void setVolteSettingsEnabled(boolean val) {
        Log.d(LOG_TAG, "setVolteSettingsEnabled " + val);
        mVolteEnabler.setVolteSettingsEnabled(val);
    }

    @Override
    public void updateVolteServiceStatus(String val) {
        mVolteEnabler.updateVolteServiceStatus(val);
    }

    @Override
    public void captureSurfaceImage(boolean isNearEnd, String frameSize, String filePath) {
        mVolteEnabler.captureSurfaceImage(isNearEnd, frameSize, filePath);
    }


    /**
     * Carries the spec id from the business thread back to mmTelSvcCallFunc.
     */
    private class SpecIdResultHolder {
        /**
         * Stays -1 when no network interface was given and the lookup never ran.
         */
        private int mResult = -1;

        public int getResult() {
            return mResult;
        }

        public void setResult(int result) {
            this.mResult = result;
        }
    }

}
