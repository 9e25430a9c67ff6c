/*
 * Supplies the same PCO address templates as the base getter. "HDR_INET" maps to the single v4
 * entry, "HDR_IMS" maps to one v4 and three v6 entries, and any other name maps to an empty list.
 * Both public methods override the base versions and delegate to this class's own private helper,
 * which logs once per call.
 */
package com.sec.ims.common.internal.modules.pcoproperties;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.sec.ims.common.internal.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class EUROPENPCOPropertiesGetter extends BasePCOPropertiesGetter {
    private static final String LOG_TAG = EUROPENPCOPropertiesGetter.class.getSimpleName();

    @Inject
    public EUROPENPCOPropertiesGetter() {
    }

    @Override
    public List<String> getLtePCOAddressLocations(String interfaceName) {
        return getPCOAddressLocations(interfaceName, PCO_GSM);
    }

    @Override
    public List<String> getEhrpdPCOAddressLocations(String interfaceName) {
        return getPCOAddressLocations(interfaceName, PCO_CDMA);
    }

    /**
     * The base helper is private, so this one does not override it, and changes to the base
     * mapping never reach this class.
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
