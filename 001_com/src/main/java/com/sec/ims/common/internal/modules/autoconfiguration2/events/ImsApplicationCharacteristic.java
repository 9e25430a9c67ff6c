/*
 * Reads the IMS application settings under "application/0" of a configuration tree, all of them in
 * the constructor, and exposes them through getters that return the stored fields as they are.
 * Text keys are kept only when canBeRead approves the node and its value is non-empty. Booleans,
 * timers and retry times go through MoNodeValueReader helpers with null as the last argument, and
 * the two voice-domain keys are mapped from digit strings to enum constants. A key that is not
 * read ends up null. No other code writes the fields, so results are fixed after construction.
 */
package com.sec.ims.common.internal.modules.autoconfiguration2.events;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IImsApplicationCharacteristic;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.MoNodeValueReader;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.IMoNode;

public class ImsApplicationCharacteristic implements IImsApplicationCharacteristic {

   /**
    * Base for every key path below; e.g. APP_ID_PATH becomes "application/0/appid". All lookups go
    * through getNode on the root passed to the constructor.
    */
   private static final String IMS_APPLICATION_CHARACTERISTIC_PATH = "application/0";
   private static final String APP_ID = "appid";
   private static final String APP_ID_PATH = IMS_APPLICATION_CHARACTERISTIC_PATH + "/" + APP_ID;
   private static final String NAME = "name";
   private static final String NAME_PATH = IMS_APPLICATION_CHARACTERISTIC_PATH + "/" + NAME;
   private static final String APP_REF = "appref";
   private static final String APP_REF_PATH = IMS_APPLICATION_CHARACTERISTIC_PATH + "/" + APP_REF;
   private static final String PDP_CONTEXT_OPER_PREF = "pdp_contextoperpref";
   private static final String PDP_CONTEXT_OPER_PREF_PATH = IMS_APPLICATION_CHARACTERISTIC_PATH + "/" + PDP_CONTEXT_OPER_PREF;
   private static final String TIMER_T1 = "timer_t1";
   private static final String TIMER_T1_PATH = IMS_APPLICATION_CHARACTERISTIC_PATH + "/" + TIMER_T1;
   private static final String TIMER_T2 = "timer_t2";
   private static final String TIMER_T2_PATH = IMS_APPLICATION_CHARACTERISTIC_PATH + "/" + TIMER_T2;
   private static final String TIMER_T4 = "timer_t4";
   private static final String TIMER_T4_PATH = IMS_APPLICATION_CHARACTERISTIC_PATH + "/" + TIMER_T4;
   private static final String PRIVATE_USER_IDENTITY = "private_user_identity";
   private static final String PRIVATE_USER_IDENTITY_PATH = IMS_APPLICATION_CHARACTERISTIC_PATH + "/" + PRIVATE_USER_IDENTITY;
   private static final String HOME_NETWORK_DOMAIN_NAME = "home_network_domain_name";
   private static final String HOME_NETWORK_DOMAIN_NAME_PATH = IMS_APPLICATION_CHARACTERISTIC_PATH + "/" + HOME_NETWORK_DOMAIN_NAME;
   private static final String VOICE_DOMAIN_PREFERENCE_E_UTRAN = "voice_domain_preference_e_utran";
   private static final String VOICE_DOMAIN_PREFERENCE_E_UTRAN_PATH = IMS_APPLICATION_CHARACTERISTIC_PATH + "/" + VOICE_DOMAIN_PREFERENCE_E_UTRAN;
   private static final String SMS_OVER_IP_NETWORKS_INDICATION = "sms_over_ip_networks_indication";
   private static final String SMS_OVER_IP_NETWORKS_INDICATION_PATH = IMS_APPLICATION_CHARACTERISTIC_PATH + "/" + SMS_OVER_IP_NETWORKS_INDICATION;
   private static final String KEEP_ALIVE_ENABLED = "keep_alive_enabled";
   private static final String KEEP_ALIVE_ENABLED_PATH = IMS_APPLICATION_CHARACTERISTIC_PATH + "/" + KEEP_ALIVE_ENABLED;
   private static final String VOICE_DOMAIN_PREFERENCE_UTRAN = "voice_domain_preference_utran";
   private static final String VOICE_DOMAIN_PREFERENCE_UTRAN_PATH = IMS_APPLICATION_CHARACTERISTIC_PATH + "/" + VOICE_DOMAIN_PREFERENCE_UTRAN;
   private static final String MOBILITY_MANAGEMENT_IMS_VOICE_TERMINATION = "mobility_management_ims_voice_termination";
   private static final String MOBILITY_MANAGEMENT_IMS_VOICE_PATH = IMS_APPLICATION_CHARACTERISTIC_PATH + "/" + MOBILITY_MANAGEMENT_IMS_VOICE_TERMINATION;
   private static final String REG_RETRY_BASE_TIME = "regretrybasetime";
   private static final String REG_RETRY_BASE_TIME_PATH = IMS_APPLICATION_CHARACTERISTIC_PATH + "/" + REG_RETRY_BASE_TIME;
   private static final String REG_RETRY_MAX_TIME = "regretrymaxtime";
   private static final String REG_RETRY_MAX_TIME_PATH = IMS_APPLICATION_CHARACTERISTIC_PATH + "/" + REG_RETRY_MAX_TIME;

   /**
    * All fields are nullable. A getter returns null when its key was absent or rejected by
    * canBeRead, when its value was empty (for the text keys), or when its value was outside the
    * mapped digits (for the voice-domain keys).
    */
   private String mAppId;
   private String mName;
   private String mAppRef;
   private Boolean mPdpContextOperPref;
   private Long mTimerT1;
   private Long mTimerT2;
   private Long mTimerT4;
   private String mPrivateUserIdentity;
   private String mHomeNetworkDomainName;
   private VoiceDomainPreferenceEUtran mVoiceDomainPreferenceEUtran;
   private Boolean mSmsOverIpNetworksIndication;
   private Boolean mKeepAliveEnabled;
   private VoiceDomainPreferenceUtran mVoiceDomainPreferenceUtran;
   private Boolean mMobilityManagementImsVoiceTermination;
   private Integer mRegRetryBaseTime;
   private Integer mRegRetryMaxTime;

   /**
    * Constructor.
    *
    * @param configurationRoot Root node of configuration tree.
    */
   public ImsApplicationCharacteristic(IMoNode configurationRoot) {

      // Rejects a null root with NullPointerException before any lookup.
      Preconditions.checkNotNull(configurationRoot);

      // One local node variable is reused for each key read by hand, and it is reassigned before
      // each check.
      IMoNode currentNode = configurationRoot.getNode(APP_ID_PATH);
      // The && short-circuits, so getValue is called only after canBeRead has accepted the node.
      // An empty value such as "" becomes null, so callers never receive an empty app id. The same
      // rule repeats for name, appref, private_user_identity and home_network_domain_name.
      if (MoNodeValueReader.canBeRead(currentNode) && !currentNode.getValue().isEmpty()) {
         mAppId = currentNode.getValue();
      } else {
         mAppId = null;
      }

      currentNode = configurationRoot.getNode(NAME_PATH);
      if (MoNodeValueReader.canBeRead(currentNode) && !currentNode.getValue().isEmpty()) {
         mName = currentNode.getValue();
      } else {
         mName = null;
      }

      currentNode = configurationRoot.getNode(APP_REF_PATH);
      if (MoNodeValueReader.canBeRead(currentNode) && !currentNode.getValue().isEmpty()) {
         mAppRef = currentNode.getValue();
      } else {
         mAppRef = null;
      }

      // Boolean keys pass "1", "0" and null to readOptionalBoolean, the same pattern as in the IM
      // characteristic.
      mPdpContextOperPref =
            MoNodeValueReader.readOptionalBoolean(configurationRoot.getNode(PDP_CONTEXT_OPER_PREF_PATH), "1", "0", null);
      // The three timer values are read as Long. Any conversion belongs to readOptionalLong, and
      // the getters return the numbers unchanged.
      mTimerT1 = MoNodeValueReader.readOptionalLong(configurationRoot.getNode(TIMER_T1_PATH), null);
      mTimerT2 = MoNodeValueReader.readOptionalLong(configurationRoot.getNode(TIMER_T2_PATH), null);
      mTimerT4 = MoNodeValueReader.readOptionalLong(configurationRoot.getNode(TIMER_T4_PATH), null);

      // Identity and domain strings follow the same non-empty rule as appid: a value of "" yields
      // null, not an empty string.
      currentNode = configurationRoot.getNode(PRIVATE_USER_IDENTITY_PATH);
      if (MoNodeValueReader.canBeRead(currentNode) && !currentNode.getValue().isEmpty()) {
         mPrivateUserIdentity = currentNode.getValue();
      } else {
         mPrivateUserIdentity = null;
      }

      currentNode = configurationRoot.getNode(HOME_NETWORK_DOMAIN_NAME_PATH);
      if (MoNodeValueReader.canBeRead(currentNode) && !currentNode.getValue().isEmpty()) {
         mHomeNetworkDomainName = currentNode.getValue();
      } else {
         mHomeNetworkDomainName = null;
      }

      currentNode = configurationRoot.getNode(VOICE_DOMAIN_PREFERENCE_E_UTRAN_PATH);
      if (MoNodeValueReader.canBeRead(currentNode)) {
         final String voiceDomainPreferenceEUtranAsString = currentNode.getValue();
         // Maps "1" to "4" onto four constants using case-sensitive equals. "0", "5", "" or " 1"
         // all leave the field null. Unlike the text keys, an empty value is not checked
         // separately; it simply falls through to the null branch.
         if (voiceDomainPreferenceEUtranAsString.equals("1")) {
            mVoiceDomainPreferenceEUtran = VoiceDomainPreferenceEUtran.CS_VOICE_ONLY;
         } else if (voiceDomainPreferenceEUtranAsString.equals("2")) {
            mVoiceDomainPreferenceEUtran = VoiceDomainPreferenceEUtran.CS_VOICE_PREFERRED;
         } else if (voiceDomainPreferenceEUtranAsString.equals("3")) {
            mVoiceDomainPreferenceEUtran = VoiceDomainPreferenceEUtran.IMS_PS_VOICE_PREFERRED;
         } else if (voiceDomainPreferenceEUtranAsString.equals("4")) {
            mVoiceDomainPreferenceEUtran = VoiceDomainPreferenceEUtran.IMS_PS_VOICE_ONLY;
         } else {
            mVoiceDomainPreferenceEUtran = null;
         }
      } else {
         mVoiceDomainPreferenceEUtran = null;
      }

      // The SMS-over-IP and keep-alive flags are optional booleans read like pdp_contextoperpref.
      mSmsOverIpNetworksIndication = MoNodeValueReader.readOptionalBoolean(configurationRoot.getNode(SMS_OVER_IP_NETWORKS_INDICATION_PATH),
            "1", "0", null);
      mKeepAliveEnabled =
            MoNodeValueReader.readOptionalBoolean(configurationRoot.getNode(KEEP_ALIVE_ENABLED_PATH), "1", "0", null);

      currentNode = configurationRoot.getNode(VOICE_DOMAIN_PREFERENCE_UTRAN_PATH);
      if (MoNodeValueReader.canBeRead(currentNode)) {
         final String voiceDomainPreferenceUtranAsString = currentNode.getValue();
         // Only "1" to "3" are recognised here, one fewer than the E-UTRAN mapping above. A value
         // of "4", which is valid for E-UTRAN, gives null for UTRAN.
         if (voiceDomainPreferenceUtranAsString.equals("1")) {
            mVoiceDomainPreferenceUtran = VoiceDomainPreferenceUtran.CS_VOICE_ONLY;
         } else if (voiceDomainPreferenceUtranAsString.equals("2")) {
            mVoiceDomainPreferenceUtran = VoiceDomainPreferenceUtran.CS_VOICE_PREFERRED;
         } else if (voiceDomainPreferenceUtranAsString.equals("3")) {
            mVoiceDomainPreferenceUtran = VoiceDomainPreferenceUtran.IMS_PS_VOICE_PREFERRED;
         } else {
            mVoiceDomainPreferenceUtran = null;
         }
      } else {
         mVoiceDomainPreferenceUtran = null;
      }

      // Read as an optional boolean with "1" and "0", like the other flags.
      mMobilityManagementImsVoiceTermination =
            MoNodeValueReader.readOptionalBoolean(configurationRoot.getNode(MOBILITY_MANAGEMENT_IMS_VOICE_PATH), "1", "0", null);
      // Retry times are read as Integer rather than Long, unlike the timers. No relation between
      // base and max time is enforced here, and each may be null on its own.
      mRegRetryBaseTime = MoNodeValueReader.readOptionalInteger(configurationRoot.getNode(REG_RETRY_BASE_TIME_PATH), null);
      mRegRetryMaxTime = MoNodeValueReader.readOptionalInteger(configurationRoot.getNode(REG_RETRY_MAX_TIME_PATH), null);

   }

   @Override
   public String getAppId() {
      return mAppId;
   }

   @Override
   public String getName() {
      return mName;
   }

   @Override
   public String getAppRef() {
      return mAppRef;
   }

   @Override
   public Boolean getPdpContextOperPref() {
      return mPdpContextOperPref;
   }

   @Override
   public Long getTimerT1() {
      return mTimerT1;
   }

   @Override
   public Long getTimerT2() {
      return mTimerT2;
   }

   @Override
   public Long getTimerT4() {
      return mTimerT4;
   }

   @Override
   public String getPrivateUserIdentity() {
      return mPrivateUserIdentity;
   }

   @Override
   public String getHomeNetworkDomainName() {
      return mHomeNetworkDomainName;
   }

   /**
    * Returns null when the key was absent or outside "1" to "4". Callers must check for null
    * before switching on the value, because a Java switch on a null enum throws
    * NullPointerException.
    */
   @Override
   public VoiceDomainPreferenceEUtran getVoiceDomainPreferenceEUtran() {
      return mVoiceDomainPreferenceEUtran;
   }

   @Override
   public Boolean isSmsOverIpNetworksIndication() {
      return mSmsOverIpNetworksIndication;
   }

   @Override
   public Boolean isKeepAliveEnabled() {
      return mKeepAliveEnabled;
   }

   /**
    * Returns null for an absent key or any value other than "1" to "3", so it needs the same null
    * check as the E-UTRAN preference.
    */
   @Override
   public VoiceDomainPreferenceUtran getVoiceDomainPreferenceUtran() {
      return mVoiceDomainPreferenceUtran;
   }

   @Override
   public Boolean getMobilityManagementImsVoiceTermination() {
      return mMobilityManagementImsVoiceTermination;
   }

   @Override
   public Integer getRegRetryBaseTime() {
      return mRegRetryBaseTime;
   }

   @Override
   public Integer getRegRetryMaxTime() {
      return mRegRetryMaxTime;
   }

}
