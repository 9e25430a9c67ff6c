/*
 * Holds one parsed VoLTE configuration in plain fields behind the IVolteFetchConfigParams getters
 * and setters. The constructor requires a non-null stream, keeps the executor, the task factory
 * and the callback, and passes the stream to InitiateParser. onParseSuccess marks the object as
 * loaded and hands this instance to the callback's onSuccess. Setters are usually driven by
 * VolteFetchConfigParserTask, and a few of them reshape their input: ports accumulate, the P-CSCF
 * address loses a trailing port, and only the first public identity is kept.
 */
package com.sec.ims.common.external.business.volte.autoconfig;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.business.volte.config.manual.IVolteHiddenMenuConfig;
import com.sec.ims.common.internal.modules.volte.config.tasks.IVolteTaskFactory;
import com.sec.ims.common.internal.modules.volte.config.utils.IVolteConfigurationCallback;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VolteFetchConfigParams implements IVolteFetchConfigParams {

	private static final String LOG_TAG = VolteFetchConfigParams.class.getSimpleName();

	private IVolteTaskFactory mVolteTaskFactory;

	private IBusinessExecutor mBusinessExecutor;

	private int TimerT1;
	private int TimerT2;
	private int TimerT4;
	private int TimerA;
	private int TimerB;
	private int TimerC;
	private int TimerD;
	private int TimerE;
	private int TimerF;
	private int TimerG;
	private int TimerH;
	private int TimerI;
	private int TimerJ;
	private int TimerK;
	/**
	 * Shared by setRTPPort and setRTPPortList, which only ever append, so ports from several calls
	 * build up in order, with duplicates kept.
	 */
	private List<Integer> mRTPPortList = new ArrayList<Integer>();
	private int RegRetryTimer1;
	private int RegRetryTimer2;
	private int RegRetryTimer3;
	private String publicUserIdentity;
	private String privateUserIdentity;
	private String homeNwkDomainName;
	private String mServiceStatus;
	Set<IVolteHiddenMenuConfig.ISpecData> mSpecData = new HashSet<IVolteHiddenMenuConfig.ISpecData>();
	/**
	 * The address fields start as empty strings, so their getters never return null before a
	 * setter runs, while the authentication, identity, domain and status fields start as null.
	 */
	private String pcscfAddr = "";
	private String pcscfAddrType = "";
	private String SBCAddr = "";
	private String SBCAddrType = "";
	private String AuthType;
	private String AuthRealm;
	private String AuthUserName;
	private String AuthPwd;

	/**
	 * Default returned by getVersion until setVersion replaces it.
	 */
	private String mVersion = "1.0.0.0";
	private int mValidity;

	private String characteristic_val = "";
	private IVolteConfigurationCallback<IVolteFetchConfigParams> mVolteConfigurationCallback;

	/**
	 * Only onParseSuccess writes this field, and it assigns false; until then the field stays
	 * true.
	 */
	private boolean isEmpty = true;

	/**
	 * Only parserStream is null-checked; Preconditions.checkNotNull throws NullPointerException
	 * for it. The executor, factory and callback are stored as given, and the callback must be
	 * non-null before onParseSuccess runs.
	 */
	public VolteFetchConfigParams(InputStream parserStream, IBusinessExecutor businessExecutor,
	        IVolteTaskFactory volteTaskFactory, IVolteConfigurationCallback<IVolteFetchConfigParams> callBack) {
		super();

		Preconditions.checkNotNull(parserStream);

		this.mVolteTaskFactory = volteTaskFactory;
		this.mBusinessExecutor = businessExecutor;
		this.mVolteConfigurationCallback = callBack;

		InitiateParser(parserStream);
		Log.d(LOG_TAG, "VolteFetchConfigParams - Exit");
	}

	public void InitiateParser(InputStream parserStream) {
	}

	/**
	 * isEmpty is set before the callback runs, so a callback that queries isEmpty on the instance
	 * it receives already sees false.
	 */
	public void onParseSuccess() {

		isEmpty = false;

		mVolteConfigurationCallback.onSuccess(this);
	}

	@Override
	public int getSIPTimerT1() {
		return TimerT1;
	}

	@Override
	public int getSIPTimerT2() {
		return TimerT2;
	}

	@Override
	public int getSIPTimerT4() {
		return TimerT4;
	}

	@Override
	public int getSIPTimerA() {
		return TimerA;
	}

	@Override
	public int getSIPTimerB() {
		return TimerB;
	}

	@Override
	public int getSIPTimerC() {
		return TimerC;
	}

	@Override
	public int getSIPTimerD() {
		return TimerD;
	}

	@Override
	public int getSIPTimerE() {
		return TimerE;
	}

	@Override
	public int getSIPTimerF() {
		return TimerF;
	}

	@Override
	public int getSIPTimerG() {
		return TimerG;
	}

	@Override
	public int getSIPTimerH() {
		return TimerH;
	}

	@Override
	public int getSIPTimerI() {
		return TimerI;
	}

	@Override
	public int getSIPTimerJ() {
		return TimerJ;
	}

	@Override
	public int getSIPTimerK() {
		return TimerK;
	}

	/**
	 * Returns the internal list itself, not a copy, so a caller that adds to or clears it changes
	 * what this object holds.
	 */
	@Override
	public List<Integer> getRTPPortList() {
		return mRTPPortList;
	}

	@Override
	public int getSIPRegRetryInterval1() {
		return RegRetryTimer1;
	}

	@Override
	public int getSIPRegRetryInterval2() {
		return RegRetryTimer2;
	}

	@Override
	public int getSIPRegRetryInterval3() {
		return RegRetryTimer3;
	}

	/**
	 * Builds a new one-element list on every call from the single stored identity. If no identity
	 * was ever set, the result is a list holding one null element, not an empty list.
	 */
	@Override
	public List<String> getPulicUserIndentityList() {
		List<String> pStrList = new ArrayList<String>();
		pStrList.add(publicUserIdentity);
		return pStrList;
	}

	@Override
	public String getPrivateUserIdentity() {
		return privateUserIdentity;
	}

	@Override
	public String getHomeNetworkDomainName() {
		return homeNwkDomainName;
	}

	@Override
	public String getPCSCFAddress() {
		return pcscfAddr;
	}

	/**
	 * The P-CSCF port is not stored anywhere, so this returns -1 whatever was passed to
	 * setPCSCFPort.
	 */
	@Override
	public int getPCSCFPort() {
		return -1;
	}

	@Override
	public String getPCSCFAddressType() {
		return pcscfAddrType;
	}

	@Override
	public String getSBCAddress() {
		return SBCAddr;
	}

	@Override
	public String getSBCAddressType() {
		return SBCAddrType;
	}

	@Override
	public String getAuthenticationType() {
		return AuthType;
	}

	@Override
	public String getRealm() {
		return AuthRealm;
	}

	@Override
	public String getUserName() {
		return AuthUserName;
	}

	@Override
	public String getPassword() {
		return AuthPwd;
	}

	@Override
	public String getVersion() {
		return mVersion;
	}

	@Override
	public int getValidity() {
		return mValidity;
	}

	@Override
	public void setSIPTimerT1(int val) {
		TimerT1 = val;
	}

	@Override
	public void setSIPTimerT2(int val) {
		TimerT2 = val;
	}

	@Override
	public void setSIPTimerT4(int val) {
		TimerT4 = val;
	}

	@Override
	public void setSIPTimerA(int val) {
		TimerA = val;
	}

	@Override
	public void setSIPTimerB(int val) {
		TimerB = val;
	}

	@Override
	public void setSIPTimerC(int val) {
		TimerC = val;
	}

	@Override
	public void setSIPTimerD(int val) {
		TimerD = val;
	}

	@Override
	public void setSIPTimerE(int val) {
		TimerE = val;
	}

	@Override
	public void setSIPTimerF(int val) {
		TimerF = val;
	}

	@Override
	public void setSIPTimerG(int val) {
		TimerG = val;
	}

	@Override
	public void setSIPTimerH(int val) {
		TimerH = val;
	}

	@Override
	public void setSIPTimerI(int val) {
		TimerI = val;
	}

	@Override
	public void setSIPTimerJ(int val) {
		TimerJ = val;
	}

	@Override
	public void setSIPTimerK(int val) {
		TimerK = val;
	}

	/**
	 * Appends every element, keeping any ports already present. For example, existing [5000] plus
	 * [5000, 5002] gives [5000, 5000, 5002]. A null or empty list changes nothing.
	 */
	@Override
	public void setRTPPortList(List<Integer> pList) {
		if (pList != null && !pList.isEmpty()) {
			for (Integer port : pList) {
				mRTPPortList.add(port);
			}
		}
	}

	@Override
	public void setSIPRetryInterval1(int val) {
		this.RegRetryTimer1 = val;

	}

	@Override
	public void setSIPRetryInterval2(int val) {
		this.RegRetryTimer2 = val;
	}

	@Override
	public void setSIPRetryInterval3(int val) {
		this.RegRetryTimer3 = val;
	}

	@Override
	public void setPublicUserIdentityList(List<String> pList) {
		if ((pList != null) && (!pList.isEmpty()))
			this.publicUserIdentity = pList.get(0);
	}

	@Override
	public void setPrivateUserIdentity(String val) {
		this.privateUserIdentity = val;

	}

	@Override
	public void setHomeNetworkDomainName(String name) {
		this.homeNwkDomainName = name;
	}

	/**
	 * Addr must be non-null: the field is assigned first and split then throws
	 * NullPointerException on null. Only an exact two-part split strips the port, so "host:5060"
	 * becomes "host", while "host" and a value with three or more colon-separated parts such as
	 * "a:b:c" are kept whole.
	 */
	@Override
	public void setPCSCPAddress(String Addr) {

		this.pcscfAddr = Addr;

		String[] pcscfElements = Addr.split(":");

		// "host:port" form: keep only the host part
		if (pcscfElements.length == 2) {
			this.pcscfAddr = pcscfElements[0];
		}
	}

	/**
	 * Discards its argument.
	 */
	@Override
	public void setPCSCFPort(int Port) {

	}

	@Override
	public void setPCSCFAddressType(String type) {
		this.pcscfAddrType = type;
	}

	@Override
	public void setSBCAddress(String address) {
		this.SBCAddr = address;
	}

	@Override
	public void setAuthenticationType(String Type) {
		this.AuthType = Type;
	}

	@Override
	public void setRealm(String realm) {
		this.AuthRealm = realm;
	}

	@Override
	public void setUserName(String authUsername) {
		this.AuthUserName = authUsername;
	}

	@Override
	public void setPassword(String password) {
		this.AuthPwd = password;
	}

	@Override
	public void setVersion(String version) {
		this.mVersion = version;
	}

	@Override
	public void setValidity(int validity) {
		this.mValidity = validity;
	}

	@Override
	public void setSBCAddressType(String type) {
		this.SBCAddrType = type;
	}

	/**
	 * Appends without checking for duplicates.
	 */
	@Override
	public void setRTPPort(int port) {
		mRTPPortList.add(port);
	}

	@Override
	public void setPublicUserIdentity(String val) {
		this.publicUserIdentity = val;
	}

	@Override
	public void setServiceStatus(String value) {
		this.mServiceStatus = value;
	}

	@Override
	public String getServiceStatus() {
		return mServiceStatus;
	}

	@Override
	public boolean isEmpty() {
		return isEmpty;
	}

}
