/*
 * Holds a list URI string with an array of contact entries.
 */
package com.samsung.rcs.enablers;

public class XdmListOfMemberContacts {
    public String  listUri;
    public XdmContactInfo contacts[];
}
