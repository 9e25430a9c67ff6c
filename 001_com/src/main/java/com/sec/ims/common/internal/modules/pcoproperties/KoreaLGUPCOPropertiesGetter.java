/*
 * Supplies PCO address templates for LTE (gsm) and eHRPD (cdma) through its own private helper in
 * place of the base mapping. Only "HDR_IMS" produces entries: one v4 and three v6 templates, each
 * ending in a %s placeholder and an index. Every other name, including "HDR_INET" and null, gets
 * an empty list with no log line.
 */
package com.sec.ims.common.internal.modules.pcoproperties;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.sec.ims.common.internal.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class KoreaLGUPCOPropertiesGetter extends BasePCOPropertiesGetter {
    private static final String LOG_TAG = KoreaLGUPCOPropertiesGetter.class.getSimpleName();

    @Inject
    public KoreaLGUPCOPropertiesGetter() {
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

    private List<String> getPCOAddressLocations(String interfaceName, String model) {
        Preconditions.checkNotNull(model);
        List<String> pcoAddressList = new ArrayList<>();

        // For model "cdma" the list is ril.pcscfv4.cdma%s.0, ril.pcscfv6.cdma%s.0, .1 and .2, in
        // that order.
        if ("HDR_IMS".equals(interfaceName)) {
            pcoAddressList.add(PCO_PROP_PREFIX + "v4." + model + "%s" + ".0");
            pcoAddressList.add(PCO_PROP_PREFIX + "v6." + model + "%s" + ".0");
            pcoAddressList.add(PCO_PROP_PREFIX + "v6." + model + "%s" + ".1");
            pcoAddressList.add(PCO_PROP_PREFIX + "v6." + model + "%s" + ".2");
        }

        return pcoAddressList;
    }
}
