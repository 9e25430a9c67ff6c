/*
 * Callback contract through which a system-status indication is delivered to the listener,
 * carrying its type, failure reason, local URIs and spec id.
 */
package com.samsung.rcs.enablers;

public interface SlickStatusNotification {

    /**
     * Plain data holder with public fields; eIndType selects one of the XanImsSystemStatusIndType
     * values.
     */
    public class XanImsSystemStatusInfo {
        public XanImsSystemStatusIndType eIndType;
        public String regFailRsn;
        public XanImsUri sLclSipUri;
        public XanImsUri sLclTelUri;
        public int specId;
    }

    public enum XanImsSystemStatusIndType {
        XAN_IMS_SYSTEM_STATUS_IND_NONE,
        XAN_IMS_SYSTEM_STATUS_IND_READY,
        XAN_IMS_SYSTEM_STATUS_IND_RDY_FOR_APP_REG,
        XAN_IMS_SYSTEM_STATUS_IND_NOTREADY_FAILURE,
        XAN_IMS_SYSTEM_STATUS_IND_AUTH_FAILURE,
        XAN_IMS_SYSTEM_STATUS_IND_REG_CONNECT_FAILURE,
        XAN_IMS_SYSTEM_STATUS_IND_DNS_CONNECT_FAILURE,
        XAN_IMS_SYSTEM_STATUS_IND_NOTREADY_403_RETRY,
        OTHER
    }

    void slickSystemStatusIndCb(XanImsSystemStatusInfo xanImsSystemStatusInfo);
}
