/*
 * Builds a network URI for a phone number as a context SIP URI whenever a phone context is
 * configured, and ignores both URL formats.
 */
package com.sec.ims.common.internal.modules.rcscore.business.uris;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IImsApplicationExtCharacteristic.UrlFmt;
import com.sec.ims.common.internal.modules.rcscore.business.IGenerateNetworkUriStrategy;
import com.sec.ims.common.internal.utils.IUriGenerator;

import java.net.URI;

@Singleton
public class SipAlwaysNetworkUriStrategy implements IGenerateNetworkUriStrategy {

    private final IUriGenerator mUriGenerator;
    
    @Inject
    public SipAlwaysNetworkUriStrategy(IUriGenerator uriGenerator) {
        mUriGenerator = Preconditions.checkNotNull(uriGenerator, "uriGenerator");
    }

    @Override
    public URI generate(String phoneNumber, UrlFmt natFormat, UrlFmt intFormat, String phoneContext, String mcc) throws IllegalArgumentException {

        Preconditions.checkArgument(phoneNumber != null, "phoneNumber can't be NULL!");
        
        URI networkUri;

        // Without a phone context the number falls back to the MCC-based tel URI, so the result is
        // not always SIP. Example: context "ctx" gives generateCtxSipUri(number, "ctx"), and null
        // gives generateTelUri(number, mcc).
        if (phoneContext == null) {
            networkUri = mUriGenerator.generateTelUri(phoneNumber, mcc);
        } else {
            networkUri = mUriGenerator.generateCtxSipUri(phoneNumber, phoneContext);
        }
        return networkUri;

    }

}
