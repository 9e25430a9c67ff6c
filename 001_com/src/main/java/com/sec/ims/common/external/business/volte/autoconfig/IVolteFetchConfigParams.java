/*
 * Defines a mutable holder for VoLTE auto-configuration values: SIP timers T1 to K, RTP ports,
 * three registration retry intervals, private and public user identities, the home network domain,
 * P-CSCF and SBC address data, authentication type, realm, user name and password, a version
 * string, a validity value and a service status. Every value has a getter and a setter, and the
 * multi-valued ones also have an add-one form. VolteFetchConfigParserTask fills an instance
 * through the setters while it reads XML, and readers then use the getters; isEmpty reports
 * whether an implementation considers itself loaded.
 */
package com.sec.ims.common.external.business.volte.autoconfig;

import java.util.List;

public interface IVolteFetchConfigParams {

	/**
	 * Getter for SIP Timer T1
	 * 
	 * @return the value SIP TimerT1
	 */
	public int getSIPTimerT1();

	/**
	 * Getter for SIP Timer T2
	 * 
	 * @return the value of SIP Timer T2
	 */
	public int getSIPTimerT2();

	/**
	 * Getter for SIP Timer T4
	 * 
	 * @return the value of SIP Timer T4
	 */
	public int getSIPTimerT4();

	/**
	 * Getter for SIP Timer A
	 * 
	 * @return the value of SIP Timer A
	 */
	public int getSIPTimerA();

	/**
	 * Getter for SIP Timer B
	 * 
	 * @return the value of SIP Timer B
	 */
	public int getSIPTimerB();

	/**
	 * Getter for SIP Timer C
	 * 
	 * @return the value of SIP Timer C
	 */
	public int getSIPTimerC();

	/**
	 * Getter for SIP Timer D
	 * 
	 * @return the value of SIP Timer D
	 */
	public int getSIPTimerD();

	/**
	 * Getter for SIP Timer E
	 * 
	 * @return the value of SIP Timer E
	 */
	public int getSIPTimerE();

	/**
	 * Getter for SIP Timer F
	 * 
	 * @return the value of SIP Timer F
	 */
	public int getSIPTimerF();

	/**
	 * Getter for SIP Timer G
	 * 
	 * @return the value of SIP Timer G
	 */
	public int getSIPTimerG();

	/**
	 * Getter for SIP Timer H
	 * 
	 * @return the value of SIP Timer H
	 */
	public int getSIPTimerH();

	/**
	 * Getter for SIP Timer I
	 * 
	 * @return the value of SIP Timer I
	 */
	public int getSIPTimerI();

	/**
	 * Getter for SIP Timer J
	 * 
	 * @return the value SIP Timer J
	 */
	public int getSIPTimerJ();

	/**
	 * Getter for SIP Timer K
	 * 
	 * @return the value of SIP Timer K
	 */
	public int getSIPTimerK();

	/**
	 * Getter for RTP Ports
	 * 
	 * @return the ports, the softphone needs to listen to for the incoming
	 *         RTP/RTCP traffic
	 */
	public List<Integer> getRTPPortList();

	/**
	 * Getter for the register retry interval 1
	 * 
	 * @return the value of register retry interval 1
	 */
	public int getSIPRegRetryInterval1();

	/**
	 * Getter for register retry interval 2
	 * 
	 * @return the value of the register retry interval 2
	 */
	public int getSIPRegRetryInterval2();

	/**
	 * Getter for register retry interval 3
	 * 
	 * @return the value of register retry interval 3
	 */
	public int getSIPRegRetryInterval3();

	/**
	 * Getter for public user identities
	 * 
	 * @return the list of public user identities
	 */
	public List<String> getPulicUserIndentityList();

	/**
	 * Getter for private user identity
	 * 
	 * @return the private user identity
	 */
	public String getPrivateUserIdentity();

	/**
	 * Getter for home network domain
	 * 
	 * @return the home network domain name
	 */
	public String getHomeNetworkDomainName();

	/**
	 * Getter for P-CSCF address
	 * 
	 * @return The P-CSCF address
	 */
	public String getPCSCFAddress();

	/**
	 * Getter for P-CSCF port
	 * 
	 * @return the P-CSCF port
	 */
	public int getPCSCFPort();

	/**
	 * Getter for P-CSCF address type
	 * 
	 * @return the P-CSCF address type
	 */
	public String getPCSCFAddressType();

	/**
	 * Getter for SBC address
	 * 
	 * @return the SBC address
	 */
	public String getSBCAddress();

	/**
	 * Getter for SBC address type
	 * 
	 * @return the SBC address type
	 */
	public String getSBCAddressType();

	/**
	 * Getter for authentication type
	 * 
	 * @return the authentication type
	 */
	public String getAuthenticationType();

	/**
	 * Getter for authentication realm
	 * 
	 * @return the authentication realm
	 */
	public String getRealm();

	/**
	 * Getter for user name
	 * 
	 * @return the user name
	 */
	public String getUserName();

	/**
	 * Getter for password
	 * 
	 * @return the password
	 */
	public String getPassword();

	/**
	 * Getter for configuration version
	 * 
	 * @return the configuration version Example - 1.0.0.0
	 */
	public String getVersion();

	/**
	 * Getter for validity period
	 * 
	 * @return The validity period
	 */
	public int getValidity();

	/**
	 * Setter for SIP Timer T1
	 * 
	 * @param val
	 *            The value for SIP Timer T1
	 */
	public void setSIPTimerT1(final int val);

	/**
	 * Setter for SIP Timer T2
	 * 
	 * @param val
	 *            The value for SIP Timer T2
	 */
	public void setSIPTimerT2(final int val);

	/**
	 * Setter for SIP Timer T4
	 * 
	 * @param val
	 *            The value for SIP Timer T4
	 */
	public void setSIPTimerT4(final int val);

	/**
	 * Setter for SIP Timer A
	 * 
	 * @param val
	 *            The value for SIP Timer A
	 */
	public void setSIPTimerA(final int val);

	/**
	 * Setter for SIP Timer B
	 * 
	 * @param val
	 *            The value for SIP Timer B
	 */
	public void setSIPTimerB(final int val);

	/**
	 * Setter for SIP Timer C
	 * 
	 * @param val
	 *            The value for SIP Timer C
	 */
	public void setSIPTimerC(final int val);

	/**
	 * Setter for SIP Timer D
	 * 
	 * @param val
	 *            The value for SIP Timer D
	 */
	public void setSIPTimerD(final int val);

	/**
	 * Setter for SIP Timer E
	 * 
	 * @param val
	 *            The value for SIP Timer E
	 */
	public void setSIPTimerE(final int val);

	/**
	 * Setter for SIP Timer F
	 * 
	 * @param val
	 *            The value for SIP Timer F
	 */
	public void setSIPTimerF(final int val);

	/**
	 * Setter for SIP Timer G
	 * 
	 * @param val
	 *            The value for SIP Timer G
	 */
	public void setSIPTimerG(final int val);

	/**
	 * Setter for SIP Timer H
	 * 
	 * @param val
	 *            The value for SIP Timer H
	 */
	public void setSIPTimerH(final int val);

	/**
	 * Setter for SIP Timer I
	 * 
	 * @param val
	 *            The value for SIP Timer I
	 */
	public void setSIPTimerI(final int val);

	/**
	 * Setter for SIP Timer J
	 * 
	 * @param val
	 *            The value for SIP Timer J
	 */
	public void setSIPTimerJ(final int val);

	/**
	 * Setter for SIP Timer K
	 * 
	 * @param val
	 *            The value for SIP Timer K
	 */
	public void setSIPTimerK(final int val);

	/**
	 * Adds an RTP port
	 * 
	 * @param port
	 *            A port the softphone needs to listen to for the incoming
	 *            RTP/RTCP traffic
	 * 
	 */
	public void setRTPPort(final int port);

	/**
	 * Setter for SIP RTP Ports
	 * 
	 * @param ports
	 *            The ports, the softphone needs to listen to for the incoming
	 *            RTP/RTCP traffic
	 * 
	 */
	public void setRTPPortList(List<Integer> ports);

	/**
	 * Setter for SIP regry retry timer interval 1
	 * 
	 * @param val
	 *            The register retry timer interval 1
	 */
	public void setSIPRetryInterval1(final int val);

	/**
	 * Setter for SIP regry retry timer interval 2
	 * 
	 * @param val
	 *            The register retry timer interval 2
	 */
	public void setSIPRetryInterval2(final int val);

	/**
	 * Setter for SIP regry retry timer interval 3
	 * 
	 * @param val
	 *            The register retry timer interval 3
	 */
	public void setSIPRetryInterval3(final int val);

	/**
	 * Setter for public user identifier
	 * 
	 * @param identity
	 *            A public user identifier
	 */
	public void setPublicUserIdentity(final String identity);

	/**
	 * Sets the public user identities from a list. In VolteFetchConfigParams only the first
	 * element is kept and the rest are dropped, and a null or empty list leaves the earlier value
	 * in place. For example, after setting ["a", "b"], getPulicUserIndentityList returns ["a"].
	 * setPublicUserIdentity writes the same stored value, so whichever of the two is called last
	 * wins.
	 */
	public void setPublicUserIdentityList(final List<String> identities);

	/**
	 * Setter for private user identifier
	 * 
	 * @param identity
	 *            A private user identifier
	 */
	public void setPrivateUserIdentity(final String identity);

	/**
	 * Setter for home network domain
	 * 
	 * @param domainName
	 *            The home network domain
	 */
	public void setHomeNetworkDomainName(final String domainName);

	/**
	 * Setter for P-CSCF address
	 * 
	 * @param address
	 *            The P-CSCF address
	 */
	public void setPCSCPAddress(final String address);

	/**
	 * Setter for P-CSCF port
	 * 
	 * @param port
	 *            The P-CSCF port
	 */
	public void setPCSCFPort(final int port);

	/**
	 * Setter for P-CSCF address type
	 * 
	 * @param type
	 *            The P-CSCF Address type
	 */
	public void setPCSCFAddressType(final String type);

	/**
	 * Setter for SBC address
	 * 
	 * @param address
	 *            the SBC address
	 */
	public void setSBCAddress(final String address);

	/**
	 * Setter for SBC address type
	 * 
	 * @param type
	 *            the SBC address type
	 */
	public void setSBCAddressType(final String type);

	/**
	 * Setter for authentication type
	 * 
	 * @param type
	 *            the authentication type
	 */
	public void setAuthenticationType(final String type);

	/**
	 * Setter for Realm
	 * 
	 * @param realm
	 *            the Realm string
	 */
	public void setRealm(final String realm);

	/**
	 * Setter for User name
	 * 
	 * @param name
	 *            the user name
	 */
	public void setUserName(final String name);

	/**
	 * Setter for password
	 * 
	 * @param password
	 *            the password
	 */
	public void setPassword(final String password);

	/**
	 * Setter for configuration version
	 * 
	 * @param version
	 *            the version of the configuration
	 */
	public void setVersion(final String version);

	/**
	 * Setter for validity of the configuration
	 * 
	 * @param v
	 *            the validity of the configuration
	 */
	public void setValidity(final int v);

	/**
	 * Setter for Service Status
	 * 
	 * @param value
	 *            the service status
	 */
	public void setServiceStatus(final String value);

	/**
	 * Getter for Service Status
	 * 
	 * @return the service status
	 */
	public String getServiceStatus();

	/**
	 * Getter for boolean, Fetch Config Params has data
	 */
	public boolean isEmpty();

}
