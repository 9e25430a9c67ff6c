/*
 * Parses the string as a java.net.URI and returns the verdict of the injected @ImsUri URI
 * validator, while text that is not URI syntax gives false. ValueTypeValidatorPart uses this for
 * the sipteluri rule type.
 */
package com.sec.ims.common.internal.modules.autoconfiguration2.validator.singlevaluevalidators;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.sec.ims.common.internal.utils.IValidator;
import com.sec.ims.common.internal.utils.annotations.ImsUri;

import java.net.URI;
import java.net.URISyntaxException;

public class ImsUriStringValidator implements IValidator<String> {
    private final IValidator<URI> mImsUriValidator;

    @Inject
    public ImsUriStringValidator(@ImsUri IValidator<URI> imsUriValidator) {
        mImsUriValidator = imsUriValidator;
    }

    @Override
    public boolean isValid(String value) {
        try {
            // Null throws NullPointerException before parsing rather than returning false.
            return mImsUriValidator.isValid(new URI(Preconditions.checkNotNull(value)));
        } catch (URISyntaxException e) {
            return false; // Not a uri.
        }
    }
}
