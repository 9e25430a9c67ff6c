/*
 * Builds registration identities from the card's IMSI, MNC and MCC instead of stored identity
 * fields. The domain follows the 3GPP form "ims.mncXXX.mccYYY.3gppnetwork.org". The IMSI becomes
 * the user part of the SIP URI. Only a SIM-absent error falls back to the caller's defaults, and
 * tel URIs are not supported.
 */
package com.sec.ims.common.internal.modules.volte.config.utils;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.platform.ISimCard;
import com.sec.ims.common.internal.utils.Log;

@Singleton
public class UiccBasedGenerator implements ISimCardBasedRegInfoGenerator {
    private static final String LOG_TAG = UiccBasedGenerator.class.getSimpleName();

    private static final String DOMAIN_NAME = ".3gppnetwork.org";
    private static final String SIP_URI_PREFIX = "sip:";

    private ISimCard mSimCard;

    @Inject
    public UiccBasedGenerator(ISimCard simCard) {
        Preconditions.checkNotNull(simCard, "SimCard cannot be null");
        this.mSimCard = simCard;
    }

    @Override
    public String generateSipPublicUri(final String defaultNumber, final String defaultDomainName) {
        return SIP_URI_PREFIX + getNumber(defaultNumber) + "@" + generateHomeNetworkDomainName(defaultDomainName);
    }

    @Override
    public String generateHomeNetworkDomainName(final String defaultDomainName) {
        String homeNetworkDomain = defaultDomainName;

        try {
            // The MNC is parsed as an integer and padded to three digits: getMnc() "1" with
            // getMcc() "234" gives "ims.mnc001.mcc234.3gppnetwork.org". If either read finds no
            // SIM, the whole default is kept.
            homeNetworkDomain =
                    "ims.mnc" + String.format("%03d", Integer.parseInt(mSimCard.getMnc())) +
                            ".mcc" + mSimCard.getMcc() +
                            DOMAIN_NAME;
        } catch (ISimCard.SimAbsentException e) {
            Log.d(LOG_TAG, "SimAbsentException exception caught");
        }

        return homeNetworkDomain;
    }

    @Override
    public String generateTelPublicUri(final String defaultUri) {
        // Always throws, so callers must not request tel URIs from this generator.
        throw new UnsupportedOperationException("generateTelPublicUri not supported");
    }

    private String getNumber(final String defaultValue) {
        // If the SIM is present, the IMSI replaces the default as the URI user part.
        String imsi = defaultValue;

        try {
            imsi = mSimCard.getImsi();
        } catch (ISimCard.SimAbsentException e) {
            Log.d(LOG_TAG, "SimAbsentException exception caught");
        }

        return imsi;
    }
}
