/*
 * Builds PANI strings that describe the device's current cell or Wi-Fi access point, and pushes
 * them, with a voice-over-PS indication, into the RAT controller. attach picks a carrier-specific
 * generator from the SIM's MCC/MNC, registers on the event bus and pushes once. Cell-location,
 * network-connected and ePDG-handover events then regenerate the string for each relevant
 * interface. detach swaps in a generator that always returns null and unregisters. The generators
 * are inner classes that read the outer instance's SIM, cell-location and telephony objects, and a
 * null string always means nothing is sent.
 */
package com.sec.ims.android.sisostackadapter.support.impl;

import com.google.common.base.Preconditions;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.samsung.rcs.enablers.RcsRatController;
import com.sec.ims.android.sisostackadapter.enablers.RatControllerEnablers;
import com.sec.ims.android.sisostackadapter.support.ISisoSupport;
import com.sec.ims.android.sisostackadapter.util.IBearerState;
import com.sec.ims.common.external.platform.ICellLocation;
import com.sec.ims.common.external.platform.IEpdgMode;
import com.sec.ims.common.external.platform.INetworkState;
import com.sec.ims.common.external.platform.IPushRegInfo;
import com.sec.ims.common.external.platform.ISimCard;
import com.sec.ims.common.external.platform.ISystemProperties;
import com.sec.ims.common.external.platform.ITelephonyExtension;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.gsm.Mcc;
import com.sec.ims.common.internal.utils.gsm.Mnc;
import com.sec.ims.common.internal.utils.gsm.Mno;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

@Singleton
public class CellLocationSupport implements ISisoSupport {

    private static final String TAG = CellLocationSupport.class.getSimpleName();

    /**
     * System property read only while handling an LTE interface; its text is parsed as an integer
     * voice-over-PS flag.
     */
    private static final String RIL_IMS_LTE_VOICE_SUPPORT = "ril.ims.ltevoicesupport";

    private final IEventBus mEventBus;
    private final ICellLocation mCellLocation;
    private final ISimCard mSimCard;
    private final ITelephonyExtension mTelephonyExtension;
    private final IBearerState mBearerState;
    private final RatControllerEnablers mRatEnabler;

    /**
     * Null until the first attach. Handlers are registered only after it is assigned, so they
     * never see null.
     */
    private IPaniGenerator mPaniGenerator;
    /**
     * Maps an operator to a generator class. Every value must be a non-static inner class of this
     * type, because getMnoSpecificStrategy builds it reflectively with this instance as the
     * enclosing object.
     */
    private Map<Mno, Class<?>> mMnoSpecificPaniGenerator;

    private ISystemProperties mSystemProperties;

    private IBusinessExecutor mBusinessExecutor;

    private IPushRegInfo mPushRegInfo;

    @Inject
    public CellLocationSupport(IEventBus eventBus, IBearerState bearerState,
                               RatControllerEnablers ratEnabler, IBusinessExecutor businessExecutor,
                               ISimCard simCard, ICellLocation cellLocation,
                               ITelephonyExtension telephonyExtension,ISystemProperties systemProperties,
                               IPushRegInfo pushRegInfo) {

        Preconditions.checkArgument(eventBus != null, "eventBus can't be NULL!");
        Preconditions.checkArgument(bearerState != null, "bearerState can't be NULL!");
        Preconditions.checkArgument(ratEnabler != null, "ratEnabler can't be NULL!");
        Preconditions.checkArgument(businessExecutor != null, "businessExecutor can't be null");
        Preconditions.checkArgument(cellLocation != null, "cellLocation can't be NULL!");
        Preconditions.checkArgument(pushRegInfo != null, "pushRegInfo can't be NULL!");
        Preconditions.checkArgument(telephonyExtension != null, "telephonyExtension can't be NULL!");
        Preconditions.checkArgument(systemProperties != null, "systemProperties can't be NULL!");

        mEventBus = eventBus;
        mBearerState = bearerState;
        mRatEnabler = ratEnabler;
        mSimCard = simCard;
        mCellLocation = cellLocation;
        mTelephonyExtension = telephonyExtension;
        mSystemProperties = systemProperties;
        mBusinessExecutor = businessExecutor;
        mPushRegInfo = pushRegInfo;

        // The map is filled here, so it already exists when attach looks up the strategy.
        initMnoSpecificStrategy();
    }

    @Override
    public void attach() {
        Log.d(TAG, "Celllocation Support attach");

        // The strategy is chosen again on every attach, so a SIM change between detach and attach
        // picks up the new operator.
        mPaniGenerator = getMnoSpecificStrategy();

        mEventBus.register(this);
        // Pushes PANI and voice-over-PS values at once rather than waiting for the first event;
        // the handler ignores its argument, so null is fine.
        onCellLocationChanged(null);
    }

    @Override
    public void detach() {
        Log.d(TAG, "Celllocation Support detach");

        // Swapped in before unregistering, so a handler already running makes its next PANI lookup
        // yield null and pushes nothing.
        mPaniGenerator = new DetachedBasePaniGenerator();

        mEventBus.unregister(this);
    }

    @Subscribe
    public void onNetworkChange(INetworkState.INetworkStateEvent networkStateEvent) {

        Log.d(TAG, "onNetworkChange");

        INetworkState.NetInterfaceType interfaceType = networkStateEvent.getNetworkInterfaceIdentifier();
        // Only a connect on the changed interface triggers a refresh; a disconnect does nothing
        // here.
        boolean connected = mBearerState.getConnected(interfaceType);

        if (connected) {
            Log.d(TAG, "onNetworkChange - State: Connected");
            onCellLocationChanged(null);
        }
    }

    @Subscribe
    public void onCellLocationChanged(ICellLocation.ICellLocationEvent cellLocationEvent) {

        Log.i(TAG, "onCellLocationChanged - event received");

        // Walks every connected interface, not just the one in the event, so each bearer's service
        // type gets its own PANI string.
        for (INetworkState.NetInterfaceType interfaceType : mBearerState
                .getConnectedInterfaceIdentifiers()) {
            INetworkState.BearerType bearerType = mBearerState.getBearerType(interfaceType);
            RcsRatController.XANNwkSvcType nwkSvcType = mBearerState.getXanNwkSvcType(interfaceType);
            RcsRatController.XANNetworkInfoType nwInfoType = mBearerState.getXanNwkInfoType(interfaceType);
            // The SIM error is caught per interface, so a missing SIM skips only the PANI push and
            // the voice-over-PS step below still runs.
            try {
                String paniStr = mPaniGenerator.generatePaniString(bearerType);
                if (paniStr != null) {
                    Log.i(TAG, "constructed PANI header string :: [" + bearerType + "] " + paniStr);
                    mRatEnabler.svcSetPANIString(nwkSvcType, paniStr);
                }
            }catch(ISimCard.SimAbsentException e) {
                e.printStackTrace();
            }
            if(nwInfoType == RcsRatController.XANNetworkInfoType.XAN_SVC_NETWORK_SVCTYPE_LTE) {
                // An empty value leaves the stack untouched. Text that is not a number makes
                // parseInt throw NumberFormatException, which this handler does not catch.
                String strVoPS = mSystemProperties.get(RIL_IMS_LTE_VOICE_SUPPORT);
                Log.d(TAG, "Voice over PS indication on LTE Attach :" + strVoPS);
                if(strVoPS.length() > 0){
                    int VoPS = Integer.parseInt(strVoPS);
                    // 0 means no update. 1 sends true, and any other nonzero value sends false;
                    // for example "2" gives svcSetVoPSInd(..., false).
                    if(VoPS != 0){
                        Log.d(TAG, "Setting Voice over PS indication onto Stack : " + VoPS);
                        boolean voPSInd = (VoPS == 1) ? true : false;
                        mRatEnabler.svcSetVoPSInd(nwkSvcType, voPSInd);
                    }
                }
            }else if (nwInfoType == RcsRatController.XANNetworkInfoType.XAN_SVC_NETWORK_SVCTYPE_WIFI) {
                // Wi-Fi always reports voice over PS as supported, without reading the property.
                mRatEnabler.svcSetVoPSInd(nwkSvcType, true);
            }
        }
    }

    @Subscribe
    public void onEpdgHandOverSuccess(IEpdgMode.IEpdgModeHandoverSuccessEvent ePDGHandOverSucess) {
        INetworkState.NetInterfaceType interfaceType = ePDGHandOverSucess.getSuccessHandOverNetInterfaceType();
        Log.i(TAG, "onEpdgHandOverSuccess - event received with InterfaceType " + interfaceType);
        // Connectivity is checked on MOBILE_IMS, while the bearer type comes from the interface
        // named in the event.
        boolean connected = mBearerState.getConnected(INetworkState.NetInterfaceType.MOBILE_IMS);
        if (connected ) {
            Log.d(TAG, "onEpdgHandOverSuccess - State: LTE Over IMS PDN Connected");
            // The service type is fixed here rather than looked up from the bearer state as in
            // onCellLocationChanged.
            RcsRatController.XANNwkSvcType nwkSvcType = RcsRatController.XANNwkSvcType.XAN_NWK_TYPE_HDR_IMS;
            INetworkState.BearerType bearerType = mBearerState.getBearerType(interfaceType);

            try {
                String paniStr = mPaniGenerator.generatePaniString(bearerType);
                if (paniStr != null) {
                    Log.i(TAG, "onEpdgHandOverSuccess Constructed PANI header string :: [" + bearerType + "] " + paniStr);
                    mRatEnabler.svcSetPANIString(nwkSvcType, paniStr);
                    // The push-registration event fires only after a non-null PANI has been sent.
                    mPushRegInfo.onPushRegEvent(INetworkState.NetInterfaceType.MOBILE_IMS);
                }
            }catch(ISimCard.SimAbsentException e) {
                e.printStackTrace();
            }
        }
    }

    private void initMnoSpecificStrategy() {

        mMnoSpecificPaniGenerator = new HashMap<Mno, Class<?>>();
        // Operators absent from this map fall back to GSMPaniGenerator. Both T-Mobile entries
        // share one generator.
        mMnoSpecificPaniGenerator.put(Mno.LGU_KOREA, CellLocationSupport.CDMAPaniGenerator.class);
        mMnoSpecificPaniGenerator.put(Mno.VZW_USA, CellLocationSupport.USAVzwPaniGenerator.class);
        mMnoSpecificPaniGenerator.put(Mno.TMO_USA, CellLocationSupport.USATMOPaniGenerator.class);
        mMnoSpecificPaniGenerator.put(Mno.TMO_USA_1, CellLocationSupport.USATMOPaniGenerator.class);
    }

    private IPaniGenerator getMnoSpecificStrategy() {

        try {
            String mcc = mSimCard.getMcc();
            String mnc = mSimCard.getMnc();
            Mno mno = new Mno(Mcc.parseMcc(mcc), Mnc.parseMnc(mnc));

            // Lookup needs both a readable SIM and an exact map key; any other outcome falls
            // through to the GSM default.
            if (mMnoSpecificPaniGenerator.containsKey(mno)) {
                Class<?> cls = mMnoSpecificPaniGenerator.get(mno);
                // An inner class constructor takes the enclosing instance as its only parameter,
                // so the constructor is found by this object's runtime class and called with this.
                // If that class does not match exactly, NoSuchMethodException is caught and the
                // default is used.
                return (IPaniGenerator) cls.getConstructor(getClass()).newInstance(this);
            }
        }catch(ISimCard.SimAbsentException e) {
            Log.d(TAG, "SimAbsentException Caught");
        } catch (InstantiationException e) {
            Log.d(TAG, "InstantiationException Caught");
        } catch (IllegalAccessException e) {
            Log.d(TAG, "IllegalAccessException Caught");
        } catch (IllegalArgumentException e) {
            Log.d(TAG, "IllegalArgumentException Caught");
        }catch (InvocationTargetException e) {
            Log.d(TAG, "InvocationTargetException Caught");
        }catch (NoSuchMethodException e){
            Log.d(TAG, "NoSuchMethodException Caught");
        }

        // Reached when the operator is not in the map and after every caught failure, so attach
        // always gets a usable generator.
        return new GSMPaniGenerator();
    }

    /**
     * A null return means there is nothing to send, and every caller then skips the push. A
     * missing SIM is signalled by the exception instead.
     */
    private interface IPaniGenerator {
        String generatePaniString(INetworkState.BearerType bearerType) throws ISimCard.SimAbsentException;
    }

    /**
     * Only LTE and eHRPD are overridden. UMTS/HSPA gets the fixed default string, and Wi-Fi gets
     * the base BSSID form with its colons kept.
     */
    public class USAVzwPaniGenerator extends AttachedBasePaniGenerator {

        @Override
        protected String generateLTEPani(String mcc, String mnc) {
            int mccInt = Integer.parseInt(mcc), mncInt = Integer.parseInt(mnc);

            // Worked example: mcc "001", mnc "1", LAC 6699 (0x1a2b) and CID 291 (0x123) give "001"
            // + "01" + "1a2b" + "0000123". The widths are minimums, so a three-digit MNC such as
            // 123 widens the string.
            final String cellLocationStr = String.format("%03d%02d%04x%07x",
                    mccInt, mncInt,
                    mCellLocation.getLac(), mCellLocation.getCid());

            return LTE_PANI_PREFIX + cellLocationStr;
        }


        @Override
        protected String generateeHRPDPani(String mcc, String mnc) {

            int mccInt = Integer.parseInt(mcc), mncInt = Integer.parseInt(mnc);
            final String cellLocationStr = String.format("%03d%02d%04x%07x",
                    mccInt, mncInt,
                    mCellLocation.getLac(), mCellLocation.getCid());

            return EHRPD_PANI_PREFIX + cellLocationStr;
        }
    }

    /**
     * Uses the auxiliary prefixes for LTE and UMTS and a colon-free BSSID for Wi-Fi. eHRPD falls
     * back to the fixed default.
     */
    public class USATMOPaniGenerator extends AttachedBasePaniGenerator {

        @Override
        protected String generateLTEPani(String mcc, String mnc) {
            int mccInt = Integer.parseInt(mcc), mncInt = Integer.parseInt(mnc);

            final String cellLocationStr = String.format("%03d%02d%04x%07x",
                    mccInt, mncInt,
                    mCellLocation.getLac(), mCellLocation.getCid());

            return LTE_PANI_PREFIX_AUX + cellLocationStr;
        }

        @Override
        protected String generateWifiPani() {

            String pAccessNwkInfo = null;
            String bssid = mCellLocation.getWifiBssid();
            if (bssid != null) {
                // Removes the separators, for example "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff".
                // A null BSSID yields null and nothing is sent.
                String formatedBssid = bssid.replaceAll(":", "");
                Log.d(TAG, "bssid = " + bssid + "  : formatedBssid = " + formatedBssid);
                pAccessNwkInfo = WIFI_PANI_PREFIX_AUX + formatedBssid;
            }
            return pAccessNwkInfo;
        }

        @Override
        protected String generateUMTSPani(String mcc, String mnc) {

            int mccInt = Integer.parseInt(mcc), mncInt = Integer.parseInt(mnc);
            final String cellLocationStr = String.format("%03d%02d%04x%07x",
                    mccInt, mncInt,
                    mCellLocation.getLac(), mCellLocation.getCid());

            return UMTS_PANI_PREFIX_AUX + cellLocationStr;
        }
    }

    /**
     * The fallback generator: LTE, UMTS and eHRPD share the same MCC/MNC/LAC/CID digits and differ
     * only in prefix. Wi-Fi uses the base BSSID form.
     */
    public class GSMPaniGenerator extends AttachedBasePaniGenerator {

        @Override
        protected String generateLTEPani(String mcc, String mnc) {
            int mccInt = Integer.parseInt(mcc), mncInt = Integer.parseInt(mnc);

            final String cellLocationStr = String.format("%03d%02d%04x%07x",
                    mccInt, mncInt,
                    mCellLocation.getLac(), mCellLocation.getCid());

            return LTE_PANI_PREFIX + cellLocationStr;
        }

        @Override
        protected String generateUMTSPani(String mcc, String mnc) {
            int mccInt = Integer.parseInt(mcc), mncInt = Integer.parseInt(mnc);

            final String cellLocationStr = String.format("%03d%02d%04x%07x",
                    mccInt, mncInt,
                    mCellLocation.getLac(), mCellLocation.getCid());

            return UMTS_PANI_PREFIX + cellLocationStr;
        }

        @Override
        protected String generateeHRPDPani(String mcc, String mnc) {
            int mccInt = Integer.parseInt(mcc), mncInt = Integer.parseInt(mnc);
            final String cellLocationStr = String.format("%03d%02d%04x%07x",
                    mccInt, mncInt,
                    mCellLocation.getLac(), mCellLocation.getCid());

            return EHRPD_PANI_PREFIX + cellLocationStr;
        }
    }

    public class CDMAPaniGenerator extends AttachedBasePaniGenerator {

        @Override
        protected String generateLTEPani(String mcc, String mnc) {
            int mccInt = Integer.parseInt(mcc), mncInt = Integer.parseInt(mnc);
            // Same layout as the other generators, but the area field is the TAC instead of the
            // LAC.
            final String cellLocationStr = String.format("%03d%02d%04x%07x",
                    mccInt, mncInt,
                    mCellLocation.getTac(), mCellLocation.getCid());

            return LTE_PANI_PREFIX + cellLocationStr;
        }

        @Override
        protected String generateUMTSPani(String mcc, String mnc) {
            // Null means a UMTS or HSPA bearer never gets a PANI pushed under this generator.
            return null;
        }

        @Override
        protected String generateeHRPDPani(String mcc, String mnc) {

            String pAccessNwkInfo = null;
            byte[] currentUATI = mTelephonyExtension.getCurrentUATI();
            if (currentUATI != null) {
                Log.d(TAG, "generateeHRPDPaniHeaderString(SectorId+SubnetLen) len= "
                        + currentUATI.length);
                bytesToHexString(currentUATI);
                // Only a 17-byte value is used; any other length leaves the result null. Byte 0 is
                // taken as the subnet length and bytes 1 to 16 as the sector ID.
                if (currentUATI.length == 17) { /* Sec Id - 16 bytes and 1 byte Sub net length */

                    byte subLen[] = new byte[1];
                    byte realSecId[] = new byte[16];
                    subLen[0] = currentUATI[0];
                    for (int index = 1; index < 17; index++) {
                        realSecId[index - 1] = currentUATI[index];
                    }
                    String sSectorId = bytesToHexString(realSecId);
                    String sSubnetLen = bytesToHexString(subLen);
                    // The sector ID's 32 hex characters come first, then the 2 for the subnet
                    // length, so the suffix is always 34 characters long.
                    String sSectorIdSubLen = sSectorId + sSubnetLen;

                    pAccessNwkInfo = EHRPD_PANI_PREFIX + sSectorIdSubLen;
                }
            } else {
                Log.d(TAG, "Got NULL UATI from RIL!!!");
            }

            return pAccessNwkInfo;
        }
    }

    /**
     * Dispatches by bearer type and holds the prefix constants and fixed default strings.
     * Subclasses override only the per-bearer builders they need.
     */
    public class AttachedBasePaniGenerator implements IPaniGenerator {

        protected static final String LTE_PANI_PREFIX = "3GPP-E-UTRAN-FDD;utran-cell-id-3gpp=";
        protected static final String UMTS_PANI_PREFIX = "3GPP-UTRAN;utran-cell-id-3gpp=";
        protected static final String LTE_PANI_PREFIX_AUX = "3GPP-UTRAN-TDD;utran-cell-id-3gpp=";
        protected static final String UMTS_PANI_PREFIX_AUX = "3GPP-UTRAN-TDD;utran-cell-id-3gpp=";
        protected static final String WIFI_PANI_PREFIX = "3GPP-WLAN;i-wlan-node-id=";
        protected static final String EHRPD_PANI_PREFIX = "3GPP2-1X-HRPD;ci-3gpp2=";
        protected static final String WIFI_PANI_PREFIX_AUX = "IEEE-802.11;i-wlan-node-id=";

        /**
         * Written out in full rather than built from LTE_PANI_PREFIX, so its prefix text differs
         * from the one the LTE generators use.
         */
        protected static final String DEFAULT_LTE_PANI_PREFIX = "3GPP-E-UTRAN;utran-cell-id-3gpp="
                + "000005270502fe40b";
        protected static final String DEFAULT_UMTS_PANI_PREFIX = UMTS_PANI_PREFIX
                + "000005270502fe40b";
        protected static final String DEFAULT_EHRPD_PANI_PREFIX = EHRPD_PANI_PREFIX
                + "000005270502fe40b";

        @Override
        public String generatePaniString(INetworkState.BearerType bearerType) throws ISimCard.SimAbsentException {
            // A null bearer type fails fast with NullPointerException instead of reaching the
            // switch.
            Preconditions.checkNotNull(bearerType, "Bearer Type cannot be null");
            String retVal = null;
            // MCC and MNC are read from the SIM on every call, and the Wi-Fi branch never reads
            // them. Bearer types not listed here return null.
            switch (bearerType) {
                case LTE:
                case EMERGENCY: {
                    retVal = generateLTEPani(mSimCard.getMcc(), mSimCard.getMnc());
                }
                break;

                case WIFI: {
                    retVal = generateWifiPani();
                }
                break;

                case UMTS:
                case HSPA: {
                    retVal = generateUMTSPani(mSimCard.getMcc(), mSimCard.getMnc());
                }
                break;

                case EHRPD: {
                    retVal = generateeHRPDPani(mSimCard.getMcc(), mSimCard.getMnc());
                }
                break;
            }
            return retVal;
        }

        protected String generateLTEPani(String mcc, String mnc) {
            return DEFAULT_LTE_PANI_PREFIX;
        }
        protected String generateeHRPDPani(String mcc, String mnc) {
            return DEFAULT_EHRPD_PANI_PREFIX;
        }
        protected String generateWifiPani() {
            String pAccessNwkInfo = null;
            // The BSSID is appended as reported, colons included; a null BSSID gives a null
            // result.
            String bssid = mCellLocation.getWifiBssid();
            if (bssid != null) {
                pAccessNwkInfo = WIFI_PANI_PREFIX + bssid;
            }
            return pAccessNwkInfo;
        }
        protected String generateUMTSPani(String mcc, String mnc) {
            return DEFAULT_UMTS_PANI_PREFIX;
        }

        protected String bytesToHexString(byte[] bytes) {
            if (bytes == null) return null;

            StringBuilder ret = new StringBuilder(2 * bytes.length);

            for (int i = 0; i < bytes.length; i++) {
                int b;

                // The mask drops the sign bits that the shift copies in for negative bytes. For
                // example 0xa5 (-91) gives nibble a here and 5 below, producing "a5".
                b = 0x0f & (bytes[i] >> 4);

                ret.append("0123456789abcdef".charAt(b));

                b = 0x0f & bytes[i];

                ret.append("0123456789abcdef".charAt(b));
            }

            return ret.toString();
        }
    }

    /**
     * Used between detach and the next attach: it ignores the bearer and never touches the SIM, so
     * callers push nothing.
     */
    public class DetachedBasePaniGenerator implements IPaniGenerator {

        @Override
        public String generatePaniString(INetworkState.BearerType bearerType) throws ISimCard.SimAbsentException {
            Log.d(TAG, "In Detached State..Cannot generatePaniHeader");
            return null;
        }
    }
}
