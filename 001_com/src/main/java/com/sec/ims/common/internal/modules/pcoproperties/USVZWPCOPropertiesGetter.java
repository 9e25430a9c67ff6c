/*
 * Supplies PCO address templates with the narrowest mapping of the getters. Only "HDR_IMS"
 * produces anything, and then just a single v6 template with index .0. Every other interface name,
 * including "HDR_INET" and null, is logged and gets an empty list, so callers never receive a v4
 * location from this class.
 */
package com.sec.ims.common.internal.modules.pcoproperties;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.sec.ims.common.internal.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class USVZWPCOPropertiesGetter extends BasePCOPropertiesGetter  {
    private static final String LOG_TAG = USVZWPCOPropertiesGetter.class.getSimpleName();

    @Inject
    public USVZWPCOPropertiesGetter() {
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
     * Both public methods pass either gsm or cdma here, so the model check never fails for calls
     * from within this class.
     */
    private List<String> getPCOAddressLocations(String interfaceName, String model) {
        Preconditions.checkNotNull(model);
        Log.d(LOG_TAG, "getPCOAddressLocations -" + interfaceName);
        List<String> pcoAddressList = new ArrayList<>();

        // For model "cdma" the one entry is ril.pcscfv6.cdma%s.0.
        if ("HDR_IMS".equals(interfaceName)) {
            pcoAddressList.add(PCO_PROP_PREFIX + "v6." + model + "%s" + ".0");
        } else {
            Log.d(LOG_TAG, "Interface Name Not in List may Not be IMS PDN");
        }

        return pcoAddressList;
    }
}
