/*
 * Copies auto-configuration characteristics into the shared AutoConfCache tree, with one parse
 * overload per characteristic type. Each overload first points the inner CacheNodeFactory at a
 * branch with changeFocus, then stores every non-null getter result under a fixed key in that
 * branch. List-valued characteristics use dedicated factory methods that set their own focus under
 * application 0. The factory's current path and branch carry over from call to call, so every
 * insertNode must follow a focus change made in the same parse method. Stored keys end up at paths
 * such as root/application/1/apn/rcseonlyapn, and each value node records that path.
 */
package com.sec.ims.android.translation.autoconfiguration.business;

import com.sec.ims.android.translation.autoconfiguration.utils.CacheBranch;
import com.sec.ims.android.translation.autoconfiguration.utils.ICacheNode;
import com.sec.ims.android.translation.autoconfiguration.utils.ListCacheNode;
import com.sec.ims.android.translation.autoconfiguration.utils.NamedCacheNode;
import com.sec.ims.android.translation.autoconfiguration.utils.ValueCacheNode;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IApnCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IAppAuthCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.ICapDiscoveryCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IConRefsCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IFavLinkCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IIcsiListCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IImsApplicationCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IImsApplicationExtCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.ILboPcscfAddressCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IMsgCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IOtherCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IPhoneContextListCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IPresenceCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IPuiListCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.ISecondaryDeviceParCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IServCapPresentityCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IServCapWatchCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.ITransportProtoCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IVersCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IXdmsCharacteristic;
import com.sec.ims.common.external.business.im.IImConfiguration;
import com.sec.ims.common.external.business.vsh.IConfiguration;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.IFtConfiguration;

import java.net.URI;
import java.util.List;

public class AutoConfParser {

	/**
	 * Cache supplied by the caller; every node built here ends up inside its root branch.
	 */
	private AutoConfCache mCache;
	
	private CacheNodeFactory mFactory;
	
	public AutoConfParser(AutoConfCache autoConfCache) {
		mCache = autoConfCache;
		mFactory = new CacheNodeFactory();
	}
	
	/**
	 * Keeps the current focus in two fields that must stay in step: mPath is the slash-terminated
	 * text path used to name value nodes, and mFocus is the cache branch that this path resolves
	 * to.
	 */
	private class CacheNodeFactory {
		private String mPath = null;
		
		private CacheBranch mFocus = null;
		
		/**
		 * split drops the trailing empty token, so "root/application/1/apn/" resolves through
		 * getBranch as root, application, 1, apn, while mPath keeps the final slash for name
		 * concatenation.
		 */
		public void changeFocus(String path) {
			mPath = path;
			mFocus = mCache.getBranch(path.split("/"));
		}
		
		/**
		 * Null values are skipped, so optional fields can be passed straight through. mFocus is
		 * null until the first focus change, so calling this first throws NullPointerException.
		 * With focus "root/vers/" and name "version", the node path is root/vers/version.
		 */
		public void insertNode(String name, Object data) {
			if(data==null) return;
			ICacheNode node = new ValueCacheNode(mPath+name, data);
			
			mFocus.insertNode(name, node);
		}
		
		/**
		 * Stores a value one level down: the value node is wrapped in a NamedCacheNode called
		 * name2 and inserted into the focus under name1, giving for example
		 * root/application/1/presence/favlink/autma.
		 */
		public void insertNode(String name1, String name2, Object data) {
			if(data==null) return;
			ICacheNode node = new ValueCacheNode(mPath+name1+"/"+name2, data);
			node = new NamedCacheNode(name2, node);
			
			mFocus.insertNode(name1, node);
		}
		
		/**
		 * Builds a list node sized to the list, with one value node per element in order, named by
		 * path plus index. The path must end with a slash, so .../conrefs/ gives .../conrefs/0,
		 * .../conrefs/1. Elements are not null-checked, and an empty list yields an empty list
		 * node.
		 */
		private ICacheNode getListNode(String path, List<?> list) {
			ICacheNode node = new ListCacheNode(list.size());
			
			for(int i=0;i<list.size();++i) {
				ICacheNode aux = new ValueCacheNode(path+Integer.toString(i), list.get(i));
				node.insertNode(null, aux);
			}
			
			return node;
		}
		
		/**
		 * Like the other list inserters, this overwrites both focus fields, so a later insertNode
		 * without changeFocus would land under application 0.
		 */
		public void insertConRefs(List<String> list) {
			if(list == null) return;
			
			/* Modify focus */
			mFocus = mCache.getBranch(new String[]{"root", "application", "0"});
			mPath = "root/application/0/conrefs/";
			
			ICacheNode node = getListNode(mPath, list);
			
			mFocus.insertNode("conrefs", node);
		}
		
		/**
		 * Each pair becomes a small branch; element 2 stores its icsi at
		 * root/application/0/icsi_list/2/icsi.
		 */
		public void insertIcsiList(List<IIcsiListCharacteristic.IcsiPair> list) {
			if(list==null) return;
			
			/* Modify focus */
			mFocus = mCache.getBranch(new String[]{"root", "application", "0"});
			mPath = "root/application/0/icsi_list/";
			
			ICacheNode node = new ListCacheNode(list.size());
			
			for(int i=0;i<list.size();++i) {
				ICacheNode aux = new CacheBranch();
				
				aux.insertNode("icsi", new ValueCacheNode(mPath+Integer.toString(i)+"/icsi", list.get(i).getIcsi()));
				
				// A null allocation mode means the value is absent, so the key is left out of that
				// element's branch; the icsi itself is stored without a null check.
				Boolean allocationMode = list.get(i).isIcsiResourceAllocationMode();
				if(allocationMode!=null) 
					aux.insertNode("icsi_resource_allocation_mode", 
							new ValueCacheNode(mPath+Integer.toString(i)+"/icsi_resource_allocation_mode", 
									allocationMode));
				
				// Element branches are added to the list node in index order, matching the index
				// used in their value paths.
				node.insertNode(mPath, aux);
			}
			
			mFocus.insertNode("icsi_list", node);
		}
		
		/**
		 * Both address and addresstype are stored for every pair, null or not, under paths such as
		 * root/application/0/lbo_p-cscf_address/0/address.
		 */
		public void insertLboPcscfAddressPairList(List<ILboPcscfAddressCharacteristic.LboPcscfAddressPair> list) {
			if(list==null) return;
			
			/* Modify focus */
			mFocus = mCache.getBranch(new String[]{"root", "application", "0"});
			mPath = "root/application/0/lbo_p-cscf_address/";
			
			ICacheNode node = new ListCacheNode(list.size());
			
			for(int i=0;i<list.size();++i) {
				ICacheNode aux = new CacheBranch();
				aux.insertNode("address", 
						new ValueCacheNode(mPath+Integer.toString(i)+"/address", list.get(i).getAddress()));
				aux.insertNode("addresstype", 
						new ValueCacheNode(mPath+Integer.toString(i)+"/addresstype", list.get(i).getAddressType()));
				node.insertNode(mPath, aux);
			}
			
			mFocus.insertNode("lbo_p-cscf_address", node);
		}
		
		/**
		 * Each element holds its phonecontext and, when present, a nested identity list. For
		 * element 1, the identities are named
		 * root/application/0/phonecontext_list/1/public_user_identity/0 onward, while their key
		 * inside the element branch is public_user_identity_list.
		 */
		public void insertPhoneContextListPairs(List<IPhoneContextListCharacteristic.PhoneContextListPair> list) {
			if(list==null) return;

			/* Modify focus */
			mFocus = mCache.getBranch(new String[]{"root", "application", "0"});
			mPath = "root/application/0/phonecontext_list/";
			
			ICacheNode node = new ListCacheNode(list.size());
			
			for(int i=0;i<list.size();++i) {
				ICacheNode aux = new CacheBranch();
				aux.insertNode("phonecontext", 
						new ValueCacheNode(mPath+Integer.toString(i)+"/phonecontext", list.get(i).getPhoneContext()));
				if(list.get(i).getPublicUserIdentity()!=null) 
				aux.insertNode("public_user_identity_list",
						getListNode(mPath+Integer.toString(i)+"/public_user_identity/", list.get(i).getPublicUserIdentity()));
				node.insertNode(mPath, aux);
			}
			
			mFocus.insertNode("phonecontext_list", node);
		}
		
		/**
		 * Each identity is wrapped in a NamedCacheNode called public_user_identity, so element 3
		 * reads back as root/application/0/public_user_identity_list/3/public_user_identity.
		 */
		public void insertPuiList(List<URI> list) {
			if(list==null) return;
			
			/* Modify focus */
			mFocus = mCache.getBranch(new String[]{"root", "application", "0"});
			mPath = "root/application/0/public_user_identity_list/";
			
			ICacheNode node = new ListCacheNode(list.size());
			
			for(int i=0;i<list.size();++i) {
				ICacheNode aux = new ValueCacheNode(mPath+Integer.toString(i)+"/public_user_identity", list.get(i));
				aux = new NamedCacheNode("public_user_identity", aux);
				node.insertNode(null, aux);
			}
			
			mFocus.insertNode("public_user_identity_list", node);
		}
	}
	
	/**
	 * Every characteristic overload returns at once on a null argument and leaves the cache
	 * untouched; null results from individual getters are skipped by insertNode.
	 */
	public void parse(IApnCharacteristic data) {
		if(data == null) return;
		
		// Apn settings go under application 1, while appauth, the ims application keys and all
		// list data go under application 0.
		mFactory.changeFocus("root/application/1/apn/");
		mFactory.insertNode("rcseonlyapn", data.getRcseOnlyApn());
		mFactory.insertNode("enablercseswitch", data.getEnableRcseSwitch());
	}
	
	public void parse(IAppAuthCharacteristic data) {
		if(data == null) return;
		
		mFactory.changeFocus("root/application/0/appauth/");
		mFactory.insertNode("authtype", data.getAuthType());
		mFactory.insertNode("realm", data.getRealm());
		mFactory.insertNode("username", data.getUserName());
		mFactory.insertNode("userpwd", data.getUserPwd());
	}
	
	public void parse(ICapDiscoveryCharacteristic data) {
		if(data == null) return;
		
		mFactory.changeFocus("root/application/1/capdiscovery/");
		mFactory.insertNode("pollingperiod", data.getPollingPeriod());
		mFactory.insertNode("capinfoexpiry", data.getCapInfoExpiry());
		mFactory.insertNode("presencedisc", data.isPresenceDisc());
	}
	
	public void parse(IConRefsCharacteristic data) {
		if(data == null) return;
		
		mFactory.insertConRefs(data.getConRefs());
	}
	
	public void parse(IFavLinkCharacteristic data) {
		if(data == null) return;
		
		mFactory.changeFocus("root/application/1/presence/");
		// autma sits one level down, under favlink, in the same presence branch that the presence
		// and servcappresentity overloads also fill.
		mFactory.insertNode("favlink", "autma", data.getAutMa());

	}
	
	public void parse(IIcsiListCharacteristic data) {
		if(data == null) return;
		
		mFactory.insertIcsiList(data.getIcsiList());
	}
	
	public void parse(IImsApplicationCharacteristic data) {
		if(data == null) return;
		
		// The focus is application 0 itself, so these keys sit directly beside list nodes such as
		// conrefs and icsi_list.
		mFactory.changeFocus("root/application/0/");
		mFactory.insertNode("appid", data.getAppId());
		mFactory.insertNode("name", data.getName());
		mFactory.insertNode("appref", data.getAppRef());
		mFactory.insertNode("pdp_contextoperpref", data.getPdpContextOperPref());
		mFactory.insertNode("timer_t1", data.getTimerT1());
		mFactory.insertNode("timer_t2", data.getTimerT2());
		mFactory.insertNode("timer_t4", data.getTimerT4());
		mFactory.insertNode("private_user_identity", data.getPrivateUserIdentity());
		mFactory.insertNode("home_network_domain_name", data.getHomeNetworkDomainName());
		mFactory.insertNode("voice_domain_preference_e_utran", data.getVoiceDomainPreferenceEUtran());
		mFactory.insertNode("sms_over_ip_networks_indication", data.isSmsOverIpNetworksIndication());
		mFactory.insertNode("keep_alive_enabled", data.isKeepAliveEnabled());
		mFactory.insertNode("voice_domain_preference_utran", data.getVoiceDomainPreferenceUtran());
		mFactory.insertNode("mobility_management_ims_voice", data.getMobilityManagementImsVoiceTermination());
		mFactory.insertNode("regretrybasetime", data.getRegRetryBaseTime());
		mFactory.insertNode("regretrymaxtime", data.getRegRetryMaxTime());
	}
	
	public void parse(IImsApplicationExtCharacteristic data) {
		if(data == null) return;

		mFactory.changeFocus("root/application/1/ext/");
		mFactory.insertNode("naturlfmt", data.getNatUrlFmt());
		mFactory.insertNode("inturlfmt", data.getIntUrlFmt());
		mFactory.insertNode("q-value", data.getQValue());
	}
	
	public void parse(ILboPcscfAddressCharacteristic data) {
		if(data == null) return;
		
		mFactory.insertLboPcscfAddressPairList(data.getLboPcscfAddressPairList());
	}
	
	public void parse(IMsgCharacteristic data) {
		if(data == null) return;
		
		// The msg and vers branches hang from the root, outside any application.
		mFactory.changeFocus("root/msg/");
		mFactory.insertNode("title", data.getTitle());
		mFactory.insertNode("message", data.getMessage());
		mFactory.insertNode("accept_btn", data.isAcceptBtn());
		mFactory.insertNode("reject_btn", data.isRejectBtn());
	}
	
	public void parse(IOtherCharacteristic data) {
		if(data == null) return;
		
		mFactory.changeFocus("root/application/1/other/");
		mFactory.insertNode("enduserconfreqid", data.getEndUserConfReqId());
		mFactory.insertNode("deviceid", data.getDeviceId());
		mFactory.insertNode("uuid_value", data.getUuidValue());
	}
	
	public void parse(IPhoneContextListCharacteristic data) {
		if(data == null) return;
		
		mFactory.insertPhoneContextListPairs(data.getPhoneContextListPairs());
	}
	
	public void parse(IPresenceCharacteristic data) {
		if(data == null) return;
		
		mFactory.changeFocus("root/application/1/presence/");
		mFactory.insertNode("usepresence", data.isUsePresence());
		mFactory.insertNode("presenceprfl", data.isPresencePrfl());
		mFactory.insertNode("availabilityauth", data.isAvailabilityAuth());
		mFactory.insertNode("iconmaxsize", data.getIconMaxSize());
		mFactory.insertNode("notemaxsize", data.getNoteMaxSize());
		mFactory.insertNode("publishtimer", data.getPublishTimer());
		mFactory.insertNode("client-obj-datalimit", data.getClientObjDataLimit());
		mFactory.insertNode("content-serveruri", data.getContentServerUri());
		mFactory.insertNode("source-throttlepublish", data.getSourceThrottlePublish());
		mFactory.insertNode("max-number-ofsubscriptions-inpresence-list", data.getMaxNumberOfSubscriptionsInPresenceList());
		// Must stay after the presence inserts: refocusing to the root places service-uritemplate
		// at root/service-uritemplate, and any insert added after this line would also land at the
		// root.
		mFactory.changeFocus("root/");
		mFactory.insertNode("service-uritemplate", data.getServiceUriTemplate());
	}
	
	public void parse(IPuiListCharacteristic data) {
		if(data == null) return;
		mFactory.insertPuiList(data.getPuiList());
	}
	
	public void parse(ISecondaryDeviceParCharacteristic data) {
		if(data == null) return;

		mFactory.changeFocus("root/application/1/ext/secondarydevicepar/");
		mFactory.insertNode("voicecall", data.isVoiceCall());
		mFactory.insertNode("chat", data.isChat());
		mFactory.insertNode("sendsms", data.isSendSms());
		mFactory.insertNode("filetransfer", data.isFileTransfer());
		mFactory.insertNode("videoshare", data.isVideoShare());
		mFactory.insertNode("imageshare", data.isImageShare());
	}
	
	public void parse(IServCapPresentityCharacteristic data) {
		if(data == null) return;
		
		mFactory.changeFocus("root/application/1/presence/");
		// The watcherfetchauth flag is nested one level under servcappresentity within presence,
		// whereas servcapwatch below gets a focused branch of its own.
		mFactory.insertNode("servcappresentity", "watcherfetchauth", data.isWatcherFetchAuth());
	}
	
	public void parse(IServCapWatchCharacteristic data) {
		if(data == null) return;
		
		mFactory.changeFocus("root/application/1/presence/servcapwatch/");
		mFactory.insertNode("fetchauth", data.getFetchAuth());
		mFactory.insertNode("contactcappresaut", data.isContactCapPresAut());
	}
	
	public void parse(ITransportProtoCharacteristic data) {
		if(data == null) return;
		
		mFactory.changeFocus("root/application/1/other/transportproto/");
		mFactory.insertNode("pssignalling", data.getPsSignalling());
		mFactory.insertNode("psmedia", data.getPsMedia());
		mFactory.insertNode("psrtmedia", data.getPsRtMedia());
		mFactory.insertNode("wifisignalling", data.getWiFiSignalling());
		mFactory.insertNode("wifimedia", data.getWiFiMedia());
		mFactory.insertNode("wifirtmedia", data.getWiFiRtMedia());
	}
	
	public void parse(IVersCharacteristic data) {
		if(data == null) return;
		
		mFactory.changeFocus("root/vers/");
		mFactory.insertNode("version", data.getVersion());
		mFactory.insertNode("validity", data.getValidity());
	}
	
	public void parse(IXdmsCharacteristic data) {
		if(data == null) return;
		
		mFactory.changeFocus("root/application/1/xdms/");
		mFactory.insertNode("revoketimer", data.getRevokeTimer());
		mFactory.insertNode("xcaprooturi", data.getXcapRootUri());
		mFactory.insertNode("xcapauthenticationusername", data.getXcapAuthenticationUserName());
		mFactory.insertNode("xcapauthenticationsecret", data.getXcapAuthenticationSecret());
		mFactory.insertNode("xcapauthenticationtype", data.getXcapAuthenticationType());
		
	}
	
	/**
	 * This overload and the ones after it have no null check on data, so a null argument throws
	 * NullPointerException. File transfer keys share the im branch with the IImConfiguration keys.
	 */
	public void parse(IFtConfiguration data) {
		mFactory.changeFocus("root/application/1/im/");
		mFactory.insertNode("ftwarnsize", data.getWarnSize());
		mFactory.insertNode("maxsizefiletr", data.getMaxSizeLimit());
		mFactory.insertNode("ftautaccept", data.getFtAutoAcceptMode());
	}
	
	public void parse(IImConfiguration data) {
		mFactory.changeFocus("root/application/1/im/");
		// Each getter result passes through orNull(); any null this yields is skipped by
		// insertNode, so only the values present reach the cache.
		mFactory.insertNode("imcapalwayson", data.isImCapAlwaysOn().orNull());
		mFactory.insertNode("imwarnsf", data.isImWarnSf().orNull());
		mFactory.insertNode("imsessionstart", data.getImSessionStart().orNull());
		mFactory.insertNode("chatauth", data.isChatAuthenticated().orNull());
		mFactory.insertNode("smsfallbackauth", data.isSmsFallbackPresent().orNull());
		mFactory.insertNode("autaccept", data.isChatAutoAccepted().orNull());
		mFactory.insertNode("autacceptgroupchat", data.isGroupChatAutoAccepted().orNull());
		mFactory.insertNode("maxsize1to1", data.getSingleChatMessageMaxLength().orNull());
		mFactory.insertNode("maxsize1toM", data.getGroupChatMessageMaxLength().orNull());
		mFactory.insertNode("timeridle", data.getChatSessionTimeout().orNull());
		mFactory.insertNode("pres-srv-cap", data.getPresSrvCap().orNull());
		mFactory.insertNode("deferred-msg-func-uri", data.getDeferredMsgFuncUri().orNull());
		mFactory.insertNode("max_adhoc_group_size", data.getGroupChatMaxParticipantsNumber().orNull());
		mFactory.insertNode("conf-fcty-uri", data.getConfFctyUri().orNull());
		mFactory.insertNode("exploder-uri", data.getExploderUri().orNull());
	}

	/**
	 * The video share maximum time goes into the same application 1 ext branch that
	 * IImsApplicationExtCharacteristic fills.
	 */
	public void parse(IConfiguration data) {
		mFactory.changeFocus("root/application/1/ext/");
		mFactory.insertNode("maxtimevideoshare", data.getMaxTime());
	}

	/**
	 * Two focus changes split the image share limits: the maximum size goes to the application 1
	 * ext branch and the warning size to the application 1 other branch.
	 */
	public void parse(com.sec.ims.common.external.business.ish.IConfiguration data) {
		mFactory.changeFocus("root/application/1/ext/");
		mFactory.insertNode("maxsizeimageshare", data.getMaxSize());
		mFactory.changeFocus("root/application/1/other/");
		mFactory.insertNode("warnsizeimageshare", data.getWarnSize());
	}
}
