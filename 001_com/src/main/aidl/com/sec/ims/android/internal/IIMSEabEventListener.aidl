package com.sec.ims.android.internal;

import com.sec.ims.android.internal.IIMSParams;

/** Receives the events of IIMSEabService: the stack's answers to capability and availability requests. */
interface IIMSEabEventListener {
    void handleEabEvent(int appType, int eventType, int sessionId, int subEventType, in byte[] data, in IIMSParams params);
}
