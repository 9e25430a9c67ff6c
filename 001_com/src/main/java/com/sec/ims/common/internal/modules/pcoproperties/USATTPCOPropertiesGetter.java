/*
 * Supplies the same PCO address templates as the base getter and holds an injected
 * INwkInterfaceInfo for the lifetime of the instance. Each public call logs and delegates to the
 * private helper, which logs again before building the list. "HDR_INET" yields one v4 template,
 * "HDR_IMS" yields one v4 and three v6 templates, and anything else yields an empty list.
 */
package com.sec.ims.common.internal.modules.pcoproperties;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.sec.ims.common.external.platform.INwkInterfaceInfo;
import com.sec.ims.common.internal.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class USATTPCOPropertiesGetter extends BasePCOPropertiesGetter {
    private static final String LOG_TAG = USATTPCOPropertiesGetter.class.getSimpleName();

    private final INwkInterfaceInfo mNwkInterfaceInfo;

    @Inject
    public USATTPCOPropertiesGetter(INwkInterfaceInfo nwkIfInfo) {
        // Construction fails with NullPointerException when no interface-info instance is
        // injected, so the field is never null.
        mNwkInterfaceInfo = Preconditions.checkNotNull(nwkIfInfo);
    }

    @Override
    public List<String> getLtePCOAddressLocations(String interfaceName) {
        Log.d(LOG_TAG, "getPCOAddressLocations -" + interfaceName);
        return getPCOAddressLocations(interfaceName, PCO_GSM);
    }

    @Override
    public List<String> getEhrpdPCOAddressLocations(String interfaceName) {
        Log.d(LOG_TAG, "getPCOAddressLocations -" + interfaceName);
        return getPCOAddressLocations(interfaceName, PCO_CDMA);
    }

    /**
     * For "HDR_INET" and model "gsm" the result is the single entry ril.pcscfv4.gsm%s.0, with the
     * %s left for the caller to fill.
     */
    private List<String> getPCOAddressLocations(String interfaceName, String model) {
        Preconditions.checkNotNull(model);
        Log.d(LOG_TAG, "getPCOAddressLocations -" + interfaceName);
        List<String> pcoAddressList = new ArrayList<>();

        if ("HDR_INET".equals(interfaceName)) {
            pcoAddressList.add(PCO_PROP_PREFIX + "v4." + model + "%s" + ".0");
        } else if ("HDR_IMS".equals(interfaceName)) {
            pcoAddressList.add(PCO_PROP_PREFIX + "v4." + model + "%s" + ".0");
            pcoAddressList.add(PCO_PROP_PREFIX + "v6." + model + "%s" + ".0");
            pcoAddressList.add(PCO_PROP_PREFIX + "v6." + model + "%s" + ".1");
            pcoAddressList.add(PCO_PROP_PREFIX + "v6." + model + "%s" + ".2");
        } else {
            Log.d(LOG_TAG, "Interface Name Not in List may be wlan");
        }
        return pcoAddressList;
    }
}
