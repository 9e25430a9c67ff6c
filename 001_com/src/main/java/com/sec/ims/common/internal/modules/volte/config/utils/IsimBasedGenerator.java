/*
 * Builds registration identities from the SIM card's own MSISDN and home domain. A SIP URI is
 * assembled as "sip:" + number + "@" + domain, where each part is read separately from the card.
 * Each read falls back on its own to the caller's default when the card is absent or lacks that
 * value. Tel URIs are not supported.
 */
package com.sec.ims.common.internal.modules.volte.config.utils;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.platform.ISimCard;
import com.sec.ims.common.internal.utils.Log;

@Singleton
public class IsimBasedGenerator implements ISimCardBasedRegInfoGenerator {
    private static final String LOG_TAG = IsimBasedGenerator.class.getSimpleName();

    private static final String SIP_URI_PREFIX = "sip:";

    private ISimCard mSimCard;

    @Inject
    public IsimBasedGenerator(ISimCard simCard) {
        Preconditions.checkNotNull(simCard, "SimCard cannot be null");
        this.mSimCard = simCard;
    }

    @Override
    public String generateHomeNetworkDomainName(final String defaultValue) {
        // Starts as the default so that either caught exception leaves the caller's value as the
        // result.
        String domainName = defaultValue;

        try {
            domainName = mSimCard.getHomeDomainName();
        } catch (ISimCard.SimAbsentException e) {
            Log.d(LOG_TAG, "SimAbsentException exception caught");
        } catch (ISimCard.DomainNameNotAvailableException e) {
            Log.d(LOG_TAG, "DomainNameNotAvailableException exception caught");
        }

        return domainName;
    }

    @Override
    public String generateSipPublicUri(final String defaultNumber, final String defaultDomainName) {
        // The number and domain are each read from the card, so a missing MSISDN alone gives e.g.
        // "sip:" + defaultNumber + "@" + cardDomain.
        return SIP_URI_PREFIX + getNumber(defaultNumber) + "@" + generateHomeNetworkDomainName(defaultDomainName);
    }

    @Override
    public String generateTelPublicUri(final String number) {
        // Always throws, so callers must not request tel URIs from this generator.
        throw new UnsupportedOperationException("generateTelPublicUri not supported");
    }

    private String getNumber(final String defaultValue) {
        // Any exception other than the two caught ones propagates to the caller rather than
        // falling back.
        String number = defaultValue;

        try {
            number = mSimCard.getMsisdn();
        } catch (ISimCard.SimAbsentException e) {
            Log.d(LOG_TAG, "SimAbsentException exception caught");
        } catch (ISimCard.MsisdnNotAvailableException e) {
            Log.d(LOG_TAG, "MsisdnNotAvailableException exception caught");
        }

        return number;
    }
}
