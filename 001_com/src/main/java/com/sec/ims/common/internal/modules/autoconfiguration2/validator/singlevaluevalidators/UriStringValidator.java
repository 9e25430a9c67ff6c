/*
 * Accepts anything java.net.URI parses, relative references included, so "abc" passes while "a b"
 * fails on the space; null throws NullPointerException.
 */
package com.sec.ims.common.internal.modules.autoconfiguration2.validator.singlevaluevalidators;

import com.google.common.base.Preconditions;
import com.sec.ims.common.internal.utils.IValidator;

import java.net.URI;
import java.net.URISyntaxException;

public class UriStringValidator implements IValidator<String> {
    @Override
    public boolean isValid(String value) {
        try {
            new URI(Preconditions.checkNotNull(value));
        } catch (URISyntaxException e) {
            return false; // Not a uri.
        }

        return true; // value can be used to construct a uri, OK.
    }
}
