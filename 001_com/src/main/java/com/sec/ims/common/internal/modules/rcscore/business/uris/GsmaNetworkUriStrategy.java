/*
 * Builds a network URI for a phone number. It picks the URL format by whether the number is
 * international, and falls back to generateTelUri with the MCC when the chosen format or the phone
 * context is missing.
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
public class GsmaNetworkUriStrategy implements IGenerateNetworkUriStrategy {

    private final IUriGenerator mUriGenerator;
    
    @Inject
    public GsmaNetworkUriStrategy(IUriGenerator uriGenerator) {
        mUriGenerator = Preconditions.checkNotNull(uriGenerator, "uriGenerator");
    }

    @Override
    public URI generate(String phoneNumber, UrlFmt natFormat, UrlFmt intFormat, String phoneContext, String mcc) throws IllegalArgumentException {
        Preconditions.checkArgument(phoneNumber != null, "phoneNumber can't be NULL!");
        
        URI networkUri;
        UrlFmt format = natFormat;
        // A leading '+' selects intFormat; any other first character keeps natFormat.
        boolean isInternational = (phoneNumber.charAt(0) == '+');
        
        if(isInternational){
        	format = intFormat;
        }
        
        // Example: for "+123" with intFormat TEL and phoneContext "ctx", the result comes from
        // generateCtxTelUri("+123", "ctx"). With SIP or any other non-TEL format it comes from
        // generateCtxSipUri. If either value is null, the MCC-based tel URI is used.
        if (format == null || phoneContext == null) {
            networkUri = mUriGenerator.generateTelUri(phoneNumber, mcc);
        } else if (format.equals(UrlFmt.TEL)) {
            networkUri = mUriGenerator.generateCtxTelUri(phoneNumber, phoneContext);
        } else { // format.equals(UrlFmt.SIP) or anything else
            networkUri = mUriGenerator.generateCtxSipUri(phoneNumber, phoneContext);
        }
        return networkUri;
    }

}
