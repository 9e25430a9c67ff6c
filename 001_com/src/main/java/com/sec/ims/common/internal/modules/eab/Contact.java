/*
 * Plain holder of a contact id and a map from URI to a set of strings. The map stays null until
 * setPhoneNumbersMap is called, and it is stored and returned as the same reference.
 */
package com.sec.ims.common.internal.modules.eab;

import java.net.URI;
import java.util.Map;
import java.util.Set;

public class Contact implements IContact {

    private String id;
    private Map<URI, Set<String>> phoneNumbersMap;

    public Contact(String id) {
        this.id = id;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public Map<URI, Set<String>> getPhoneNumbersMap() {
        return phoneNumbersMap;
    }

    @Override
    public void setPhoneNumbersMap(Map<URI, Set<String>> phoneNumbersMap) {
        this.phoneNumbersMap = phoneNumbersMap;
    }
}
