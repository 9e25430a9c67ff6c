/*
 * Parses the string as a java.net.URI and returns the verdict of the injected @SipUri URI
 * validator, while text that is not URI syntax gives false. ValueTypeValidatorPart uses this for
 * the sipuri rule type.
 */
package com.sec.ims.common.internal.modules.autoconfiguration2.validator.singlevaluevalidators;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.sec.ims.common.internal.utils.IValidator;
import com.sec.ims.common.internal.utils.annotations.SipUri;

import java.net.URI;
import java.net.URISyntaxException;

public class SipUriStringValidator implements IValidator<String> {
    private final IValidator<URI> mSipUriValidator;

    @Inject
    public SipUriStringValidator(@SipUri IValidator<URI> sipUriValidator) {
        mSipUriValidator = sipUriValidator;
    }

    @Override
    public boolean isValid(final String value) {
        try {
            // Null throws NullPointerException before parsing rather than returning false.
            return mSipUriValidator.isValid(new URI(Preconditions.checkNotNull(value)));
        } catch (URISyntaxException e) {
            return false; // Not a uri.
        }
    }
}
