/*
 * Produces the SIP instance ID string for VoLTE and RCS registrations from the device IMEI. The
 * VoLTE path picks a per-operator formatting strategy by matching the SIM's MCC and MNC against a
 * table filled in the constructor, then creates that strategy reflectively. It falls back to the
 * default IMEI URN format when no entry matches or creation fails. The RCS path ignores the
 * operator table and always puts the uuid URN prefix in front of the IMEI.
 */
package com.sec.ims.android.sisostackadapter.configuration.impl;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.sec.ims.android.sisostackadapter.configuration.ISipInstanceIdGenerator;
import com.sec.ims.common.external.engine.rcsconfig.IRcsConfiguration;
import com.sec.ims.common.external.engine.volteconfig.IVolteConfiguration;
import com.sec.ims.common.external.platform.IDeviceInfo;
import com.sec.ims.common.external.platform.ISimCard;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.gsm.Mcc;
import com.sec.ims.common.internal.utils.gsm.Mnc;
import com.sec.ims.common.internal.utils.gsm.Mno;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/*
 * Picks the SIP instance ID generator for the SIM's operator,
 * falling back to the default generator for other operators.
 */
public class SipInstanceIdGenerator implements ISipInstanceIdGenerator {

    private final ISimCard mSimCard;
    private final IDeviceInfo mDeviceInfo;
    private static final String AUX_PREFIX = "urn:gsma:";
    private static final String IMEI_URN_PREFIX = "urn:gsma:imei:";
    private static final String AUX_SUFFIX = ";svn=00";
    private static final String PREFIX = "urn:uuid:";
    private static final String LOG_TAG = SipInstanceIdGenerator.class.getSimpleName();
    /**
     * Maps each operator to the inner generator class to instantiate. It is filled once by the
     * constructor and only read afterwards.
     */
    private Map<Mno, Class<?>> mMnoSpecificSipInstanceGenerator;

    @Inject
    public SipInstanceIdGenerator(final IDeviceInfo deviceInfo, final ISimCard simCard) {
        Preconditions.checkArgument(deviceInfo != null, "deviceInfo can't be NULL");
        Preconditions.checkArgument(simCard != null, "simCard can't be null");
        mDeviceInfo = deviceInfo;
        mSimCard = simCard;
        // Must run here because getMnoSpecificStrategy reads the map without a null check.
        initMnoSpecificSipInstanceIdGenerationStrategy();
    }

    private void initMnoSpecificSipInstanceIdGenerationStrategy() {
        mMnoSpecificSipInstanceGenerator = new HashMap<Mno, Class<?>>();
        mMnoSpecificSipInstanceGenerator.put(Mno.ATT_USA, USATTSipInstanceIdGenerator.class);
        mMnoSpecificSipInstanceGenerator.put(Mno.ATT_USA_2, USATTSipInstanceIdGenerator.class);
        mMnoSpecificSipInstanceGenerator.put(Mno.ATT_USA_3, USATTSipInstanceIdGenerator.class);
        mMnoSpecificSipInstanceGenerator.put(Mno.ATT_USA_4, USATTSipInstanceIdGenerator.class);
        mMnoSpecificSipInstanceGenerator.put(Mno.ATT_USA_5, USATTSipInstanceIdGenerator.class);
        mMnoSpecificSipInstanceGenerator.put(Mno.ATT_USA_6, USATTSipInstanceIdGenerator.class);
        mMnoSpecificSipInstanceGenerator.put(Mno.ATT_USA_7, USATTSipInstanceIdGenerator.class);
        mMnoSpecificSipInstanceGenerator.put(Mno.ATT_USA_8, USATTSipInstanceIdGenerator.class);
        mMnoSpecificSipInstanceGenerator.put(Mno.ATT_USA_9, USATTSipInstanceIdGenerator.class);
        mMnoSpecificSipInstanceGenerator.put(Mno.TMO_USA, USTMOSipInstanceIdGenerator.class);
        mMnoSpecificSipInstanceGenerator.put(Mno.TMO_USA_1, USTMOSipInstanceIdGenerator.class);
    }

    private ISipIdGenerator getMnoSpecificStrategy() {
        try {
            String mcc = mSimCard.getMcc();
            String mnc = mSimCard.getMnc();
            // The table lookup succeeds only when this value equals one of the keys added above;
            // an unmatched operator falls through to the default generator.
            Mno mno = new Mno(Mcc.parseMcc(mcc), Mnc.parseMnc(mnc));
            if (mMnoSpecificSipInstanceGenerator.containsKey(mno)) {
                Class<?> cls = mMnoSpecificSipInstanceGenerator.get(mno);
                // The strategies are inner classes, whose only constructor takes the enclosing
                // instance. The lookup therefore asks for a constructor with this class as its
                // parameter type and passes this.
                return (ISipIdGenerator)cls.getConstructor(getClass()).newInstance(this);
            }
        } catch (ISimCard.SimAbsentException e) {
            Log.d(LOG_TAG, "SimAbsentException Caught");
        } catch (InstantiationException e) {
            Log.d(LOG_TAG, "InstantiationException Caught");
        } catch (IllegalAccessException e) {
            Log.d(LOG_TAG, "IllegalAccessException Caught");
        } catch (IllegalArgumentException e) {
            Log.d(LOG_TAG, "IllegalArgumentException Caught");
        } catch (InvocationTargetException e) {
            Log.d(LOG_TAG, "InvocationTargetException Caught");
        } catch (NoSuchMethodException e) {
            Log.d(LOG_TAG, "NoSuchMethodException Caught");
        }
        // Reached for an unmapped operator, an absent SIM or any of the listed reflective
        // failures, each of which is only logged.
        return new DefaultSipInstanceIdGenerator();
    }

    /**
     * Returns SIP instance ID for {@link IVolteConfiguration}
     *
     * @param volteConfiguration
     * @throws IllegalArgumentException if volteConfiguration is null
     * @return Value of SIP instance ID
     */
    @Override
    public String generateSipInstanceId(final IVolteConfiguration volteConfiguration)
            throws IllegalArgumentException {
        Preconditions.checkArgument(volteConfiguration != null, "volteConfiguration can't be NULL");
        String instanceId = null;
        String imei = null;
        try {
            imei = mDeviceInfo.getImei();
        } catch (IDeviceInfo.NoImeiDeviceException e) {
        }
        // A missing IMEI, whether signalled by NoImeiDeviceException or returned as null or empty,
        // is replaced by a fixed 15-character value, so an ID is always produced.
        if ((imei == null) || imei.isEmpty()) {
            imei = "123456789999999";
        }

        if (imei != null) {
            // The strategy is resolved again on every call, so a SIM change between calls is
            // picked up.
            ISipIdGenerator generator = getMnoSpecificStrategy();
            instanceId = generator.generateSipInstanceId(imei);
        }
        Log.d(LOG_TAG,"DefaultSipInstanceIdGenerator "+imei);
        return instanceId;
    }

    /**
     * Returns SIP instance ID for {@link IRcsConfiguration}
     *
     * @param rcsConfiguration
     * @throws IllegalArgumentException if rcsConfiguration is null
     * @return Value of SIP instance ID
     */
    @Override
    public String generateSipInstanceId(final IRcsConfiguration rcsConfiguration)
            throws IllegalArgumentException {
        Preconditions.checkArgument(rcsConfiguration != null, "rcsConfiguration can't be NULL");

        String imei;
        try {
            imei = mDeviceInfo.getImei();
        } catch (IDeviceInfo.NoImeiDeviceException e) {
            // Unlike the VoLTE path there is no fallback: on a device without an IMEI, this method
            // throws an Error.
            throw new Error(e);
        }

        // Example: IMEI 111222333444555 gives urn:uuid:111222333444555.
        return PREFIX + imei;
    }

    public class DefaultSipInstanceIdGenerator implements ISipIdGenerator {
        @Override
        public String generateSipInstanceId(final String imei) throws IllegalArgumentException {
            String instanceId;
            try {
                // Splits the IMEI into the first 8 characters and the next 6, then ends with a
                // fixed 0; characters past the 14th are dropped. Example: 111222333444555 gives
                // urn:gsma:imei:11122233-344455-0. An IMEI shorter than 14 characters makes
                // substring throw, and the catch then appends the whole IMEI.
                String imeiPart1 = imei.substring(0, 8);
                String imeiPart2 = imei.substring(8, 14);
                String imeiPart3 = "0";
                instanceId = IMEI_URN_PREFIX + imeiPart1 + "-" + imeiPart2 + "-" + imeiPart3;
            } catch (StringIndexOutOfBoundsException e) {
                Log.d(LOG_TAG, "StringIndexOutOfBoundsException " + e);
                instanceId = IMEI_URN_PREFIX + imei;
            }
            return instanceId;
        }
    }

    public class USATTSipInstanceIdGenerator implements ISipIdGenerator {
        @Override
        public String generateSipInstanceId(final String imei) throws IllegalArgumentException {
            Log.d(LOG_TAG,"USATTSipInstanceIdGenerator "+imei);
            // Returns the IMEI unchanged, with no URN prefix.
            return imei;
        }
    }

    public class USTMOSipInstanceIdGenerator implements ISipIdGenerator {
        @Override
        public String generateSipInstanceId(final String imei) throws IllegalArgumentException {
            Log.d(LOG_TAG,"USTMOSipInstanceIdGenerator "+imei);
            // Example: 111222333444555 gives urn:gsma:111222333444555;svn=00.
            return AUX_PREFIX + imei + AUX_SUFFIX;
        }
    }

    /**
     * It is private, so only the inner generators above implement it; getMnoSpecificStrategy casts
     * the reflectively created object to it.
     */
    private interface ISipIdGenerator {
        public String generateSipInstanceId(final String imei) throws IllegalArgumentException;
    }
}
