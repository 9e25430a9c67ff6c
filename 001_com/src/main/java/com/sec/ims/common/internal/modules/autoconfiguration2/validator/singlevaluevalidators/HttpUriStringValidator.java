package com.sec.ims.common.internal.modules.autoconfiguration2.validator.singlevaluevalidators;

import com.google.common.base.Preconditions;
import com.sec.ims.common.internal.utils.IValidator;

import java.net.URI;
import java.net.URISyntaxException;

public class HttpUriStringValidator implements IValidator<String> {
    @Override
    public boolean isValid(final String value) {
        try {
            new URI(Preconditions.checkNotNull(value));
            return value.matches("https?:.*");
        } catch (URISyntaxException e) {
            return false; // Not a uri.
        }
    }
}
