/*
 * Maps each configured SIP transport protocol to a lowercase transport name string, using a fixed
 * table built once per instance.
 */
package com.sec.ims.android.sisostackadapter.translate;

import com.google.inject.Singleton;
import com.sec.ims.common.external.engine.rcsconfig.IRcsConfiguration;
import com.sec.ims.common.external.engine.rcsconfig.IRcsConfiguration.TransportProtocolType;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.enums.MappingTranslator;

@Singleton
public class TransportTypeTranslator implements ITypeTranslator<TransportProtocolType, String> {

    /**
     * SIPoTLS yields "tls", SIPoTCP yields "tcp" and SIPoUDP yields "udp". A TransportProtocolType
     * not listed here has no mapping in this table.
     */
    private final MappingTranslator<TransportProtocolType, String> mMapping =
            new MappingTranslator.Builder<TransportProtocolType, String>()
                    .map(IRcsConfiguration.TransportProtocolType.SIPoTLS, "tls")
                    .map(IRcsConfiguration.TransportProtocolType.SIPoTCP, "tcp")
                    .map(IRcsConfiguration.TransportProtocolType.SIPoUDP, "udp")
                    .buildTranslator();

    @Override
    public String translate(TransportProtocolType value) throws TranslationException {
        return mMapping.translate(value);
    }
}
