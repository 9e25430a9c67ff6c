/*
 * Accepts a string that parses as a URI, is either lower-case "urn:" followed by anything or
 * exactly "0", and cannot be built as a java.net.URL.
 */
package com.sec.ims.common.internal.modules.autoconfiguration2.validator.singlevaluevalidators;

import com.google.common.base.Preconditions;
import com.sec.ims.common.internal.utils.IValidator;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

public class UrnStringValidator implements IValidator<String> {
    @Override
    public boolean isValid(String value) {
        try {
            new URI(Preconditions.checkNotNull(value));

            // matches() must cover the whole string, so "URN:a" and "a0" are rejected here.
            if (!value.matches("(urn:.*)|0")) {
                // Not a urn.
                return false;
            }
        } catch (URISyntaxException e) {
            // Not a uri, thus not urn.
            return false;
        }

        try {
            // Success means a URL protocol handler exists for the value, so it is rejected; for
            // "urn:a:b" or "0" this throws and the value is accepted.
            new URL(value);
            // It is possible to construct url from urn, thus not urn.
            return false;
        } catch (MalformedURLException e) {
            // It is NOT possible to construct url from urn, thus it IS urn.
            return true;
        }
    }
}
