/*
 * Describes one bearer's VoLTE settings as paired String getters and setters. getSpecType tells
 * which kind of bearer the record belongs to. Unlike IHiddenMenuData, this interface is mutable:
 * the setters take raw text, including flags and timers, and the getters return it as text.
 * HiddenMenuSpecType lists the four kinds a record can be.
 */
package com.sec.ims.android.translation.volte.hiddenmenuconfig;

/**
 * The interface  for multibearer VoLTE config items
 */
public interface IMultibearerData {
    /**
     * getSpecType has no matching setter, so the kind cannot be changed through this interface.
     */
    HiddenMenuSpecType getSpecType();
    String getSpecIMSSettingVal();
    String getSpecLocalUriType();
    String getSpecRemoteUriType();
    String getSpecRealm();
    String getSpecPublicUserName();
    String getSpecPassword();
    String getSpecIpAddrType();
    String getSpecPrivateUserName();
    String getSpecIsFqdn();
    String getSpecPrefCscfDomain();
    String getSpecPrefCscfIp();
    String getSpecPrefCscfIp2();
    String getSpecPrefCscfIp3();
    String getSpecServerPort();
    String getSpecSecureServerPort();
    String getSpecSecureClientPort();
    String getSpecServerDNS();
    String getSpecRegExpire();
    String getSpecRegDomain();
    String getSpecTransportType();
    String getSpecAuthName();
    String getSpecAuthAlgorithm();
    String getSpecEncryptionAlgorithm();


    /**
     * These flag getters are named like boolean queries but return String, so callers compare text
     * rather than test a boolean.
     */
    String isIPSecEnabledOnSpec();
    String isTLSEnabledOnSpec();
    String isEmergencySupportEnabledOnSpec();

    String getSpecTimerA();
    String getSpecTimer4();
    String getSpecTimer2();
    String getSpecTimer1();
    String getSpecTimerB();
    String getSpecTimerC();
    String getSpecTimerD();
    String getSpecTimerE();
    String getSpecTimerF();
    String getSpecTimerG();
    String getSpecTimerJ();
    String getSpecTimerH();
    String getSpecTimerI();
    String getSpecTimerK();


    void setSpecIMSSettingVal(String val);
    void setSpecLocalUriType(String val);
    void setSpecRemoteUriType(String val);
    void setSpecRealm(String val);
    void setSpecPublicUserName(String val);
    void setSpecPassword(String val);
    void setSpecIpAddrType(String val);

    void setSpecPrivateUserName(String val);
    void setSpecIsFqdn(String val);
    void setSpecPrefCscfDomain(String val);
    void setSpecPrefCscfIp(String val);
    void setSpecPrefCscfIp2(String val);
    void setSpecPrefCscfIp3(String val);
    void setSpecServerPort(String val);
    void setSpecSecureServerPort(String val);
    void setSpecSecureClientPort(String val);
    void setSpecServerDNS(String val);
    void setSpecRegExpire(String val);
    void setSpecRegDomain(String val);
    void setSpecTransportType(String val);
    void setSpecAuthName(String val);
    void setSpecAuthAlgorithm(String val);
    void setSpecEncryptionAlgorithm(String val);

    /**
     * These setter names differ from their getters. isIPSecEnabledOnSpec pairs with
     * setSpecIPSecEnabled, isTLSEnabledOnSpec with setSpecTLSEnabled, and
     * isEmergencySupportEnabledOnSpec with setSpecEmergencySupport.
     */
    void setSpecIPSecEnabled(String val);
    void setSpecTLSEnabled(String val);
    void setSpecEmergencySupport(String val);

    /**
     * There is one setter for each of the fourteen timer getters above, declared in a slightly
     * different order.
     */
    void setSpecTimerA(String val);
    void setSpecTimer1(String val);
    void setSpecTimer4(String val);
    void setSpecTimer2(String val);
    void setSpecTimerB(String val);

    void setSpecTimerC(String val);
    void setSpecTimerD(String val);
    void setSpecTimerE(String val);
    void setSpecTimerF(String val);
    void setSpecTimerG(String val);
    void setSpecTimerJ(String val);
    void setSpecTimerH(String val);
    void setSpecTimerI(String val);
    void setSpecTimerK(String val);


    /**
     * By declaration order, IMS_PDN is ordinal 0 and EPDN is ordinal 3.
     */
    public enum HiddenMenuSpecType {
        IMS_PDN,
        INTERNET_PDN,
        WIFI,
        EPDN;
    }
}
