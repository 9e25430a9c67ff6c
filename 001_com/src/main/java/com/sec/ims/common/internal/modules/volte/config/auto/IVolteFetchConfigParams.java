/*
 * Mutable set of fetched network parameters with a getter and setter for each value: P-CSCF and
 * SBC addresses with their types, the P-CSCF port, public and private user identities, user name,
 * password, authentication type, RTP ports, realm, home network domain name, service status, SIP
 * timers T1, T2, T4 and A to K, and three registration retry intervals. Most getters are declared
 * directly after the setter of the preceding value rather than beside their own setter, so pairs
 * must be matched by name rather than by position.
 */
package com.sec.ims.common.internal.modules.volte.config.auto;

import java.util.List;

public interface IVolteFetchConfigParams {

    boolean isEmpty();

    /**
     * The setter is setPCSCPAddress while its getter is getPCSCFAddress, so a search for one name
     * misses the other.
     */
    void setPCSCPAddress(final String address);
    String getPCSCFAddress();

    void setSBCAddress(final String address);
    String getSBCAddress();

    void setPCSCFPort(final int port);
    int getPCSCFPort();

    void setPCSCFAddressType(final String type);
    String getPCSCFAddressType();

    void setSBCAddressType(final String type);
    String getSBCAddressType();

    void setPublicUserIdentity(final String publicUserIdentity);
    /**
     * Public identities can be set one at a time with setPublicUserIdentity or all at once with
     * setPublicUserIdentityList, but they are read only as this list.
     */
    List<String> getPulicUserIndentityList();

    void setPublicUserIdentityList(final List<String> publicUserIdentityList);
    String getPrivateUserIdentity();

    void setPrivateUserIdentity(final String privateUserIdentity);
    String getUserName();

    void setUserName(final String userName);
    String getPassword();

    void setPassword(final String password);
    String getAuthenticationType();

    void setAuthenticationType(final String authenticationType);
    /**
     * RTP ports can likewise be set singly with setRTPPort or as a list with setRTPPortList, and
     * they are read only as a list.
     */
    List<Integer> getRTPPortList();

    void setRTPPortList(final List<Integer> rtpPortList);
    void setRTPPort(final int port);
    String getRealm();

    void setRealm(final String realm);
    String getHomeNetworkDomainName();

    void setHomeNetworkDomainName(final String homeNetworkDomainName);
    String getServiceStatus();

    void setServiceStatus(final String status);
    int getSIPTimerT1();

    void setSIPTimerT1(final int sipTimerT1);
    int getSIPTimerT2();

    void setSIPTimerT2(final int sipTimerT2);
    int getSIPTimerT4();

    void setSIPTimerT4(final int sipTimerT4);
    int getSIPTimerA();

    void setSIPTimerA(final int sipTimerA);
    int getSIPTimerB();

    void setSIPTimerB(final int sipTimerB);
    int getSIPTimerC();

    void setSIPTimerC(final int sipTimerC);
    int getSIPTimerD();

    void setSIPTimerD(final int sipTimerD);
    int getSIPTimerE();

    void setSIPTimerE(final int sipTimerE);
    int getSIPTimerF();

    void setSIPTimerF(final int sipTimerF);
    int getSIPTimerG();

    void setSIPTimerG(final int sipTimerG);
    int getSIPTimerH();

    void setSIPTimerH(final int sipTimerH);
    int getSIPTimerI();

    void setSIPTimerI(final int sipTimerI);
    int getSIPTimerJ();

    void setSIPTimerJ(final int sipTimerJ);
    int getSIPTimerK();

    void setSIPTimerK(final int sipTimerK);
    /**
     * Getters are named getSIPRegRetryInterval1 to 3 while the setters are setSIPRetryInterval1 to
     * 3, so each pair has to be searched under both names.
     */
    int getSIPRegRetryInterval1();

    void setSIPRetryInterval1(int sipRetryInterval1);
    int getSIPRegRetryInterval2();

    void setSIPRetryInterval2(final int sipRetryInterval2);
    int getSIPRegRetryInterval3();

    void setSIPRetryInterval3(final int sipRetryInterval3);
}
