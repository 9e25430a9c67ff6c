/*
 * Kinds of pending discovery request per contact; NONE is returned when a contact has no pending
 * entry.
 */
package com.sec.ims.common.internal.modules.caps.discovery.options;

/**
 * 
 * Discovery request type enumeration. Used for discovery requests queue management.
 * 
 */
public enum DiscoveryRequestType {
    POLL, QUERY, 
    /**
     * Not the request type. Indicates that in some queue no request found. 
     */
    NONE;
}
