package com.sec.ims.android.internal;

import android.os.Bundle;
import com.sec.ims.android.internal.IIMSEabEventListener;

/** Enhanced address book: publishes the own capabilities and availability and asks for other numbers'. */
interface IIMSEabService {
    boolean registerEabEventListener(IIMSEabEventListener listener);
    boolean unRegisterEabEventListener(IIMSEabEventListener listener);
    void getRemoteCapabilitiesAndAvailability(in List<String> uriList, String serviceId);
    void publishCapabilitiesAndAvailability(String serviceId, in Bundle keyValuePairs);
    void unpublishCapabilitiesAndAvailability();
    void registerServiceCapabilityAvailabilityTemplate(String serviceId, String pidfTemplate);
    void contactSvcCallFunction(int funcId, int sessionId, int data, String tel);
}
