/*
 * Contract for operator-specific getters that return PCO address property templates for LTE and
 * eHRPD access, plus the name fragments those templates are built from.
 */
package com.sec.ims.common.internal.modules.pcoproperties;

import java.util.List;

public interface IPCOPropertiesGetter {

    public static final String PCO_PROP_PREFIX = "ril.pcscf";
    public static final String PCO_IF_FORMATTER = "%s";
    public static final String PCO_SEPARATOR = ".";
    public static final String PCO_V4 = "v4";
    public static final String PCO_V6 = "v6";
    public static final String PCO_GSM = "gsm";
    public static final String PCO_CDMA = "cdma";

    List<String> getLtePCOAddressLocations(String mInterfaceName);

    List<String> getEhrpdPCOAddressLocations(String mInterfaceName);
}
