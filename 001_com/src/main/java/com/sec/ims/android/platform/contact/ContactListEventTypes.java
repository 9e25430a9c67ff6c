/*
 * Kinds of change that ContactBuilder.computeCache reports for one contact.
 */
package com.sec.ims.android.platform.contact;

public enum ContactListEventTypes {
    CONTACT_LIST_EVENT_REMOVED,
    CONTACT_LIST_EVENT_ADDED,
    CONTACT_LIST_EVENT_MOD
};
