/*
 * Reads the capability discovery settings under "application/1/capdiscovery" once, in the
 * constructor. The polling period is required and stored as a primitive int. The capability info
 * expiry and the presence discovery flag are optional boxed values that default to null. The
 * getters return these fixed values.
 */
package com.sec.ims.common.internal.modules.autoconfiguration2.events;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.ICapDiscoveryCharacteristic;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.MoNodeValueReader;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.IMoNode;

/**
 * Capability Discovery Characteristic.
 */
public class CapDiscoveryCharacteristic implements ICapDiscoveryCharacteristic {

    private static final String CAP_DISCOVERY_CHARACTERISTIC_PATH = "application/1/capdiscovery";

    private static final String POLLING_PERIOD = "pollingperiod";

    private static final String POLLING_PERIOD_PATH =
            CAP_DISCOVERY_CHARACTERISTIC_PATH + "/" + POLLING_PERIOD;

    private static final String CAP_INFO_EXPIRY = "capinfoexpiry";

    private static final String CAP_INFO_EXPIRY_PATH =
            CAP_DISCOVERY_CHARACTERISTIC_PATH + "/" + CAP_INFO_EXPIRY;

    private static final String PRESENCE_DISC = "presencedisc";

    private static final String PRESENCE_DISC_PATH =
            CAP_DISCOVERY_CHARACTERISTIC_PATH + "/" + PRESENCE_DISC;

    private final int mPollingPeriod;

    private final Integer mCapInfoExpiry;

    private final Boolean mPresenceDisc;

    public CapDiscoveryCharacteristic(IMoNode configurationRoot) {
        Preconditions.checkNotNull(configurationRoot);

        // The polling period is read with no readability check, and Integer.parseInt throws
        // NumberFormatException for a value that is not an integer. For example, "60" gives 60 and
        // "60s" makes the constructor fail.
        mPollingPeriod = Integer.parseInt(configurationRoot.getNode(POLLING_PERIOD_PATH).getValue());

        IMoNode currentNode = configurationRoot.getNode(CAP_INFO_EXPIRY_PATH);
        // Delegates to MoNodeValueReader with null as the fallback, so callers must handle a null
        // expiry.
        mCapInfoExpiry = MoNodeValueReader.readOptionalInteger(currentNode, null);

        currentNode = configurationRoot.getNode(PRESENCE_DISC_PATH);
        // The strings "1" and "0" are passed as the accepted encodings, with null as the fallback.
        // A null result means presencedisc was not given in a form the reader accepts.
        mPresenceDisc = MoNodeValueReader.readOptionalBoolean(currentNode, "1", "0", null);
    }

    @Override
    public int getPollingPeriod() {
        return mPollingPeriod;
    }

    @Override
    public Integer getCapInfoExpiry() {
        return mCapInfoExpiry;
    }

    @Override
    public Boolean isPresenceDisc() {
        return mPresenceDisc;
    }
}
