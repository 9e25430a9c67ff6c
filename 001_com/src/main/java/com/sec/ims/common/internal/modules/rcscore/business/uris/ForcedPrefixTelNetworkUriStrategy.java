/*
 * Builds a network URI for a phone number by always delegating to generateTelUri with the MCC,
 * whatever URL formats or phone context are configured.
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
public class ForcedPrefixTelNetworkUriStrategy implements IGenerateNetworkUriStrategy {

    private final IUriGenerator mUriGenerator;

    @Inject
    public ForcedPrefixTelNetworkUriStrategy(IUriGenerator uriGenerator) {
        mUriGenerator = Preconditions.checkNotNull(uriGenerator, "uriGenerator");
    }

    @Override
    public URI generate(String phoneNumber, UrlFmt natFormat, UrlFmt intFormat, String phoneContext, String mcc) throws IllegalArgumentException {
    	// natFormat, intFormat and phoneContext are ignored, so only the number and mcc reach the
    	// generator; a null number fails here with IllegalArgumentException before the generator
    	// is called.
    	Preconditions.checkArgument(phoneNumber != null, "phoneNumber can't be NULL!");
        return mUriGenerator.generateTelUri(phoneNumber, mcc);
    }


}
