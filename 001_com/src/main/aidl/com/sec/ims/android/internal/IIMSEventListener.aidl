package com.sec.ims.android.internal;

import com.sec.ims.android.internal.IIMSParams;

/** Receives the VoLTE events of IIMSService: call events with their data, and conference notifications. */
interface IIMSEventListener {
    void handleEvent(int appType, int eventType, int sessionId, int subEventType, in byte[] data, in IIMSParams params);
    void notifyEvent(int appType, int eventType, int sessionId, int subEventType, in int[] participantStates, in String[] uris);
}
