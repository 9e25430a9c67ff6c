/*
 * Sets the registering app by event type, and passes requests through mmSS_Svc_Api, which returns
 * an int.
 */
package com.sec.ims.common.external.engine.ssconfig;

public interface ISSConfigEngine {
    void setSSConfigRegApp(String eventType);
    int mmSS_Svc_Api(int evntType, int requestId, int phoneId, String mmtel_tag, String data);
}
