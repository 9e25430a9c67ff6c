/*
 * Tells in which direction one of our own capability tags applies.
 */
package com.sec.ims.common.external.engine.options;

public enum OwnCapabilityScope {

    OUTGOING_ONLY,
    INCOMING_ONLY,
    DUPLEX

}
