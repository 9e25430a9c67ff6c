/*
 * Builds a network URI for a phone number as a tel URI, adds the configured phone context when
 * there is one, and ignores both URL formats.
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
public class TelAlwaysNetworkUriStrategy implements IGenerateNetworkUriStrategy {

    private final IUriGenerator mUriGenerator;
    
    @Inject
    public TelAlwaysNetworkUriStrategy(IUriGenerator uriGenerator) {
        mUriGenerator = Preconditions.checkNotNull(uriGenerator, "uriGenerator");
    }

    @Override
    public URI generate(String phoneNumber, UrlFmt natFormat, UrlFmt intFormat, String phoneContext, String mcc) throws IllegalArgumentException {

        Preconditions.checkArgument(phoneNumber != null, "phoneNumber can't be NULL!");
        
        URI networkUri;

        // With no phone context the MCC-based generateTelUri is used in place of
        // generateCtxTelUri; unlike GsmaNetworkUriStrategy, the result is never a SIP URI.
        if (phoneContext == null) {
            networkUri = mUriGenerator.generateTelUri(phoneNumber, mcc);
        } else {
            networkUri = mUriGenerator.generateCtxTelUri(phoneNumber, phoneContext);
        }
        return networkUri;
    }

}
