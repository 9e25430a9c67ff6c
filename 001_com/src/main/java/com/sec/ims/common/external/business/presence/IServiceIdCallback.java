/*
 * Callback contract for reporting the service IDs found for a remote URI. Each OnResult call pairs
 * the URI and its set of service strings with one reason value explaining why the result was
 * produced.
 */
package com.sec.ims.common.external.business.presence;

import java.net.URI;
import java.util.Set;

/**
 * Receives notification about Capabilities Service ID of the remote URI
 *
 */
public interface IServiceIdCallback {

    /**
     * Reason for Capabilities Service Id OnResult.
     */
    public enum ImsSvcEABPresContactStateReason {
        /**
         * Exactly one of these values accompanies every OnResult call; the order here fixes each
         * constant's ordinal.
         */
        IMS_SVC_EAB_CT_STATUS_REASON_INVALID,
        IMS_SVC_EAB_CT_STATUS_REASON_TIMEOUT,
        IMS_SVC_EAB_CT_STATUS_REASON_REJECTED,
        IMS_SVC_EAB_CT_STATUS_REASON_APPROVED,
        IMS_SVC_EAB_CT_STATUS_REASON_DEACTIVATED,
        IMS_SVC_EAB_CT_STATUS_REASON_GIVEUP,
        IMS_SVC_EAB_CT_STATUS_REASON_NORESOURCE,
        IMS_SVC_EAB_CT_STATUS_REASON_PROBATION,
        IMS_SVC_EAB_CT_STATUS_REASON_SUBSCRIBE
    }

    /**
     * Called with the service IDs of the given contact.
     * @param uri - the presentity to notify
     * @param services - set of services available for that contact
     * @param reason - reason of the callback
     */
    public void OnResult(URI uri, Set<String> services, ImsSvcEABPresContactStateReason reason);
}
