/*
 * The presence settings of the RCS configuration (application/1/presence).
 */
package com.sec.ims.common.external.business.autoconfiguration.characteristics;

import java.net.URI;

public interface IPresenceCharacteristic {

    /**
     * isUsePresence alone returns primitive boolean and so always has a value; each other getter
     * returns a reference that may be null.
     */
    boolean isUsePresence();

    Boolean isPresencePrfl();

    Boolean isAvailabilityAuth();

    Integer getIconMaxSize();

    Integer getNoteMaxSize();

    Integer getPublishTimer();

    Long getClientObjDataLimit();

    URI getContentServerUri();

    Integer getSourceThrottlePublish();

    Integer getMaxNumberOfSubscriptionsInPresenceList();

    String getServiceUriTemplate();
}
