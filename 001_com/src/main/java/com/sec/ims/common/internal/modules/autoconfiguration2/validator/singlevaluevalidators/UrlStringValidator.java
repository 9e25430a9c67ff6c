/*
 * Accepts a string only if it parses as a URI that converts to a URL. For example, "abc" fails
 * because toURL needs an absolute URI, and "urn:x" fails because that scheme has no URL handler.
 */
package com.sec.ims.common.internal.modules.autoconfiguration2.validator.singlevaluevalidators;

import com.google.common.base.Preconditions;
import com.sec.ims.common.internal.utils.IValidator;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;

public class UrlStringValidator implements IValidator<String> {
    @Override
    public boolean isValid(String value) {
        try {
            new URI(Preconditions.checkNotNull(value)).toURL();
        } catch (MalformedURLException | URISyntaxException | IllegalArgumentException e) {
            return false; // Not an url.
        }

        return true;
    }
}
