/*
 * Accepts a URI as an IMS address when either the injected TEL URI validator or the SIP URI
 * validator accepts it. Both validators are required at construction and kept for the object's
 * lifetime.
 */
package com.sec.ims.common.internal.framework.utilimpl;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.internal.utils.IValidator;
import com.sec.ims.common.internal.utils.annotations.SipUri;
import com.sec.ims.common.internal.utils.annotations.TelUri;

import java.net.URI;

/**
 * Validates URIs as IMS addresses (ex. IMPUs, IMPIs)
 *
 */
@Singleton
public class ImsUriValidator implements IValidator<URI> {

    private final IValidator<URI> mTelUriValidator;
    private final IValidator<URI> mSipUriValidator;

    @Inject
    public ImsUriValidator(@TelUri IValidator<URI> telUriValidator,
            @SipUri IValidator<URI> sipUriValidator) throws NullPointerException {
        mTelUriValidator = Preconditions.checkNotNull(telUriValidator);
        mSipUriValidator = Preconditions.checkNotNull(sipUriValidator);
    }

    /**
     * Valid if the URI is either a valid TEL URI or a valid SIP URI.
     */
    @Override
    public boolean isValid(URI uri) {
        // Short-circuits: the SIP validator runs only when the TEL validator rejects the URI, so a
        // URI the TEL validator accepts never reaches it.
        return mTelUriValidator.isValid(uri) || mSipUriValidator.isValid(uri);
    }
}
