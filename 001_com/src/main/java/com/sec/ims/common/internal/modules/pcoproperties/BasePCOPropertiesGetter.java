/*
 * Builds lists of system-property name templates for PCO addresses, chosen by interface name and
 * by access model: gsm for LTE and cdma for eHRPD. Both public methods log and then delegate to
 * one private helper. Each template keeps a %s placeholder for the caller to fill.
 */
package com.sec.ims.common.internal.modules.pcoproperties;

import com.google.common.base.Preconditions;
import com.sec.ims.common.internal.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class BasePCOPropertiesGetter implements IPCOPropertiesGetter {
    private static final String LOG_TAG = BasePCOPropertiesGetter.class.getSimpleName();

    /**
     * Returns the last character of the name, so "rmnet1" gives "1". A null name fails the check,
     * and an empty name throws because substring would start at -1.
     */
    protected String getContextId(String ifName) {
        Preconditions.checkNotNull(ifName);
        return ifName.substring(ifName.length() - 1, ifName.length());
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
     * For "HDR_IMS" and "gsm" the result is ril.pcscfv4.gsm%s.0, then ril.pcscfv6.gsm%s.0, .1 and
     * .2 in that order. "HDR_INET" yields only the v4 entry.
     */
    private List<String> getPCOAddressLocations(String interfaceName, String model) {
        Preconditions.checkNotNull(model);
        List<String> pcoAddressList = new ArrayList<>();

        // Calling equals on the literal lets a null name reach the empty-list branch instead of
        // throwing.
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
