/*
 * Contract for a contact inside the address-book module: an id plus a replaceable map from URI to
 * a set of strings.
 */
package com.sec.ims.common.internal.modules.eab;

import java.net.URI;
import java.util.Map;
import java.util.Set;

public interface IContact {
    String getId();

    Map<URI, Set<String>> getPhoneNumbersMap();

    void setPhoneNumbersMap(Map<URI, Set<String>> phoneNumbersMap);
}
