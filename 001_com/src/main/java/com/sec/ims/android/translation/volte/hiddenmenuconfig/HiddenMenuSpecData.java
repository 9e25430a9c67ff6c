/*
 * The settings of one bearer kind as the hidden-menu database holds them, as text.
 * HiddenMenuDataOperation fills one record for each kind through the setters.
 */
package com.sec.ims.android.translation.volte.hiddenmenuconfig;

/**
 * HiddenMenuDataOperation finds each setter by name through IMultibearerData. Renaming or adding a
 * setter therefore changes which column it reads: setSpecX reads the column named by the kind, an
 * underscore and SpecX. equals and hashCode are not overridden, so records held in
 * HiddenMenuData.mSpecData are told apart by identity.
 */
public class HiddenMenuSpecData implements IMultibearerData {

    /**
     * Fixed at construction. HiddenMenuDataOperation builds one record for each HiddenMenuSpecType
     * value and passes that value here.
     */
    private final HiddenMenuSpecType mSpecType;
    /**
     * Each value field starts as null and stays null when its column is missing. Values are stored
     * as read, with no parsing or trimming.
     */
    private String mSpecIMSSettingVal;
    private String mSpecLocalUriType;
    private String mSpecRemoteUriType;
    private String mSpecRealm;
    private String mSpecPublicUserName;
    private String mSpecPassword;
    private String mSpecIpAddrType;
    private String mSpecPrivateUserName;
    private String mSpecIsFqdn;
    private String mSpecPrefCscfDomain;
    private String mSpecPrefCscfIp;
    /**
     * Filled from the columns ending in _SpecPrefCscfIp2 and _SpecPrefCscfIp3, next to the one
     * ending in _SpecPrefCscfIp.
     */
    private String mSpecPrefCscfIp2;
    private String mSpecPrefCscfIp3;
    private String mSpecServerPort;
    private String mSpecSecureServerPort;
    private String mSpecSecureClientPort;
    private String mSpecServerDNS;
    private String mSpecRegExpire;
    private String mSpecRegDomain;
    private String mSpecTransportType;
    private String mSpecAuthName;
    private String mSpecAuthAlgorithm;
    private String mSpecEncryptionAlgorithm;
    private String mSpecIPSecEnabled;
    private String mSpecTLSEnabled;
    private String mSpecEmergencySupport;
    /**
     * Each timer field comes from the kind's name followed by _SpecTimer and its letter or digit;
     * for example, mSpecTimerK reads the column ending in _SpecTimerK.
     */
    private String mSpecTimerA;
    private String mSpecTimer4;
    private String mSpecTimer2;
    private String mSpecTimer1;
    private String mSpecTimerB;
    private String mSpecTimerC;
    private String mSpecTimerD;
    private String mSpecTimerE;
    private String mSpecTimerF;
    private String mSpecTimerG;
    private String mSpecTimerJ;
    private String mSpecTimerH;
    private String mSpecTimerI;
    private String mSpecTimerK;

    public HiddenMenuSpecData(HiddenMenuSpecType specType) {
        mSpecType = specType;
    }

    @Override
    public HiddenMenuSpecType getSpecType() {
        return mSpecType;
    }

    @Override
    public String getSpecIMSSettingVal() {
        return mSpecIMSSettingVal;
    }

    @Override
    public String getSpecLocalUriType() {
        return mSpecLocalUriType;
    }

    @Override
    public String getSpecRemoteUriType() {
        return mSpecRemoteUriType;
    }

    @Override
    public String getSpecRealm() {
        return mSpecRealm;
    }

    @Override
    public String getSpecPublicUserName() {
        return mSpecPublicUserName;
    }

    @Override
    public String getSpecPassword() {
        return mSpecPassword;
    }

    @Override
    public String getSpecIpAddrType() {
        return mSpecIpAddrType;
    }

    @Override
    public String getSpecPrivateUserName() {
        return mSpecPrivateUserName;
    }

    @Override
    public String getSpecIsFqdn() {
        return mSpecIsFqdn;
    }

    @Override
    public String getSpecPrefCscfDomain() {
        return mSpecPrefCscfDomain;
    }

    @Override
    public String getSpecPrefCscfIp() {
        return mSpecPrefCscfIp;
    }

    @Override
    public String getSpecPrefCscfIp2() {
        return mSpecPrefCscfIp2;
    }

    @Override
    public String getSpecPrefCscfIp3() {
        return mSpecPrefCscfIp3;
    }

    @Override
    public String getSpecServerPort() {
        return mSpecServerPort;
    }

    @Override
    public String getSpecSecureServerPort() {
        return mSpecSecureServerPort;
    }

    @Override
    public String getSpecSecureClientPort() {
        return mSpecSecureClientPort;
    }

    @Override
    public String getSpecServerDNS() {
        return mSpecServerDNS;
    }

    @Override
    public String getSpecRegExpire() {
        return mSpecRegExpire;
    }

    @Override
    public String getSpecRegDomain() {
        return mSpecRegDomain;
    }

    @Override
    public String getSpecTransportType() {
        return mSpecTransportType;
    }

    @Override
    public String getSpecAuthName() {
        return mSpecAuthName;
    }

    @Override
    public String getSpecAuthAlgorithm() {
        return mSpecAuthAlgorithm;
    }

    @Override
    public String getSpecEncryptionAlgorithm() {
        return mSpecEncryptionAlgorithm;
    }

    /**
     * Despite the "is" prefix, this returns the stored text or null, not a boolean.
     */
    @Override
    public String isIPSecEnabledOnSpec() {
        return mSpecIPSecEnabled;
    }

    /**
     * Like the IPSec getter, this returns the text as read, or null.
     */
    @Override
    public String isTLSEnabledOnSpec() {
        return mSpecTLSEnabled;
    }

    /**
     * Returns the text from the column ending in _SpecEmergencySupport, or null.
     */
    @Override
    public String isEmergencySupportEnabledOnSpec() {
        return mSpecEmergencySupport;
    }

    @Override
    public String getSpecTimerA() {
        return mSpecTimerA;
    }

    @Override
    public String getSpecTimer4() {
        return mSpecTimer4;
    }

    @Override
    public String getSpecTimer2() {
        return mSpecTimer2;
    }

    @Override
    public String getSpecTimer1() {
        return mSpecTimer1;
    }

    @Override
    public String getSpecTimerB() {
        return mSpecTimerB;
    }

    @Override
    public String getSpecTimerC() {
        return mSpecTimerC;
    }

    @Override
    public String getSpecTimerD() {
        return mSpecTimerD;
    }

    @Override
    public String getSpecTimerE() {
        return mSpecTimerE;
    }

    @Override
    public String getSpecTimerF() {
        return mSpecTimerF;
    }

    @Override
    public String getSpecTimerG() {
        return mSpecTimerG;
    }

    @Override
    public String getSpecTimerJ() {
        return mSpecTimerJ;
    }

    @Override
    public String getSpecTimerH() {
        return mSpecTimerH;
    }

    @Override
    public String getSpecTimerI() {
        return mSpecTimerI;
    }

    @Override
    public String getSpecTimerK() {
        return mSpecTimerK;
    }

    /**
     * Invoked by reflection with the text of the column named by the kind, an underscore and
     * SpecIMSSettingVal. The order in which the setters run does not matter, since each one writes
     * only its own field.
     */
    @Override
    public void setSpecIMSSettingVal(String val) {
        mSpecIMSSettingVal = val;
    }

    /**
     * Reads the column ending in _SpecLocalUriType.
     */
    @Override
    public void setSpecLocalUriType(String val) {
        mSpecLocalUriType = val;
    }

    /**
     * Reads the column ending in _SpecRemoteUriType.
     */
    @Override
    public void setSpecRemoteUriType(String val) {
        mSpecRemoteUriType = val;
    }

    @Override
    public void setSpecRealm(String val) {
        mSpecRealm = val;
    }

    @Override
    public void setSpecPublicUserName(String val) {
        mSpecPublicUserName = val;
    }

    /**
     * Receives the column ending in _SpecPassword as plain text, held until read through
     * getSpecPassword.
     */
    @Override
    public void setSpecPassword(String val) {
        mSpecPassword = val;
    }

    @Override
    public void setSpecIpAddrType(String val) {
        mSpecIpAddrType = val;
    }

    @Override
    public void setSpecPrivateUserName(String val) {
        mSpecPrivateUserName = val;
    }

    @Override
    public void setSpecIsFqdn(String val) {
        mSpecIsFqdn = val;
    }

    @Override
    public void setSpecPrefCscfDomain(String val) {
        mSpecPrefCscfDomain = val;
    }

    /**
     * Reads the column ending in _SpecPrefCscfIp. The Ip2 and Ip3 setters below follow the same
     * rule with their own suffixes.
     */
    @Override
    public void setSpecPrefCscfIp(String val) {
        mSpecPrefCscfIp = val;
    }

    @Override
    public void setSpecPrefCscfIp2(String val) {
        mSpecPrefCscfIp2 = val;
    }

    @Override
    public void setSpecPrefCscfIp3(String val) {
        mSpecPrefCscfIp3 = val;
    }

    /**
     * Ports are stored as text, with no range check here. The secure server and client ports below
     * read _SpecSecureServerPort and _SpecSecureClientPort.
     */
    @Override
    public void setSpecServerPort(String val) {
        mSpecServerPort = val;
    }

    @Override
    public void setSpecSecureServerPort(String val) {
        mSpecSecureServerPort = val;
    }

    @Override
    public void setSpecSecureClientPort(String val) {
        mSpecSecureClientPort = val;
    }

    @Override
    public void setSpecServerDNS(String val) {
        mSpecServerDNS = val;
    }

    /**
     * Reads the column ending in _SpecRegExpire, kept as text rather than as a number.
     */
    @Override
    public void setSpecRegExpire(String val) {
        mSpecRegExpire = val;
    }

    @Override
    public void setSpecRegDomain(String val) {
        mSpecRegDomain = val;
    }

    /**
     * Reads the column ending in _SpecTransportType.
     */
    @Override
    public void setSpecTransportType(String val) {
        mSpecTransportType = val;
    }

    @Override
    public void setSpecAuthName(String val) {
        mSpecAuthName = val;
    }

    @Override
    public void setSpecAuthAlgorithm(String val) {
        mSpecAuthAlgorithm = val;
    }

    /**
     * Reads the column ending in _SpecEncryptionAlgorithm; the authentication algorithm above
     * reads _SpecAuthAlgorithm.
     */
    @Override
    public void setSpecEncryptionAlgorithm(String val) {
        mSpecEncryptionAlgorithm = val;
    }

    /**
     * Pairs with isIPSecEnabledOnSpec although the names differ. The column read is the kind's
     * name followed by _SpecIPSecEnabled.
     */
    @Override
    public void setSpecIPSecEnabled(String val) {
        mSpecIPSecEnabled = val;
    }

    /**
     * Pairs with isTLSEnabledOnSpec; the column read ends in _SpecTLSEnabled.
     */
    @Override
    public void setSpecTLSEnabled(String val) {
        mSpecTLSEnabled = val;
    }

    /**
     * Pairs with isEmergencySupportEnabledOnSpec; the column read ends in _SpecEmergencySupport.
     */
    @Override
    public void setSpecEmergencySupport(String val) {
        mSpecEmergencySupport = val;
    }

    /**
     * Reads the column ending in _SpecTimerA. Each later timer setter follows the same rule with
     * its own letter or digit.
     */
    @Override
    public void setSpecTimerA(String val) {
        mSpecTimerA = val;
    }

    /**
     * The digit timers 4, 2 and 1 use the same naming as the letters, so this one reads
     * _SpecTimer4.
     */
    @Override
    public void setSpecTimer4(String val) {
        mSpecTimer4 = val;
    }

    @Override
    public void setSpecTimer2(String val) {
        mSpecTimer2 = val;
    }

    @Override
    public void setSpecTimer1(String val) {
        mSpecTimer1 = val;
    }

    @Override
    public void setSpecTimerB(String val) {
        mSpecTimerB = val;
    }

    @Override
    public void setSpecTimerC(String val) {
        mSpecTimerC = val;
    }

    @Override
    public void setSpecTimerD(String val) {
        mSpecTimerD = val;
    }

    @Override
    public void setSpecTimerE(String val) {
        mSpecTimerE = val;
    }

    @Override
    public void setSpecTimerF(String val) {
        mSpecTimerF = val;
    }

    @Override
    public void setSpecTimerG(String val) {
        mSpecTimerG = val;
    }

    @Override
    public void setSpecTimerJ(String val) {
        mSpecTimerJ = val;
    }

    @Override
    public void setSpecTimerH(String val) {
        mSpecTimerH = val;
    }

    @Override
    public void setSpecTimerI(String val) {
        mSpecTimerI = val;
    }

    /**
     * The last setter. Any setter added to IMultibearerData and implemented here is picked up by
     * HiddenMenuDataOperation without other changes, provided the matching column exists.
     */
    @Override
    public void setSpecTimerK(String val) {
        mSpecTimerK = val;
    }
}
