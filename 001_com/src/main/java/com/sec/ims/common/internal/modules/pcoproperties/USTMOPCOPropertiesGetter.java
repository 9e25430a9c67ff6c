/*
 * Supplies PCO address templates for LTE and eHRPD with a narrower mapping than the base getter.
 * Only "HDR_IMS" produces entries, one v4 template and one v6 template. Any other name, "HDR_INET"
 * included, is logged and returns an empty list.
 */
package com.sec.ims.common.internal.modules.pcoproperties;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.sec.ims.common.internal.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class USTMOPCOPropertiesGetter extends BasePCOPropertiesGetter {
    private static final String LOG_TAG = USTMOPCOPropertiesGetter.class.getSimpleName();

    @Inject
    public USTMOPCOPropertiesGetter() {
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
     * A null interfaceName reaches the else branch, because equals is called on the literal.
     */
    private List<String> getPCOAddressLocations(String interfaceName, String model) {
        Preconditions.checkNotNull(model);
        Log.d(LOG_TAG, "getPCOAddressLocations -" + interfaceName);
        List<String> pcoAddressList = new ArrayList<>();

        // For model "gsm" the list is ril.pcscfv4.gsm%s.0 then ril.pcscfv6.gsm%s.0. The v6 indices
        // .1 and .2 used by other getters are not produced.
        if ("HDR_IMS".equals(interfaceName)) {
            pcoAddressList.add(PCO_PROP_PREFIX + "v4." + model + "%s" + ".0");
            pcoAddressList.add(PCO_PROP_PREFIX + "v6." + model + "%s" + ".0");
        } else {
            Log.d(LOG_TAG, "Interface Name Not in List may Not be IMS PDN");
        }

        return pcoAddressList;
    }
}
