/*
 * Reads the instant-messaging settings under "application/1/im" of a configuration tree, all of
 * them in the constructor, and exposes them through getters. Each key name is joined to the base
 * path to find its node. Optional values go through MoNodeValueReader helpers with null as their
 * last argument, the session-start key is mapped from a digit to an enum constant, and the two
 * file-size keys are parsed directly. Getters return the stored fields unchanged, except
 * getMaxSizeFileTr, which scales its value by 1024. No other code in the class writes the fields,
 * so results are fixed once construction returns.
 */
package com.sec.ims.common.internal.modules.autoconfiguration2.events;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IImCharacteristic;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.MoNodeValueReader;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.IMoNode;

import java.net.URI;

public class ImCharacteristic implements IImCharacteristic {

   /**
    * Base path shared by every key below. Each *_PATH constant is this prefix, a slash and the
    * key, e.g. "application/1/im/timeridle", and is passed to getNode on the root given to the
    * constructor.
    */
   private static final String IM_CHARACTERISTIC_PATH = "application/1/im";
   private static final String IM_CAP_ALWAYS_ON = "imcapalwayson";
   private static final String IM_CAP_ALWAYS_ON_PATH = IM_CHARACTERISTIC_PATH + "/" + IM_CAP_ALWAYS_ON;
   private static final String IM_WARN_SF = "imwarnsf";
   private static final String IM_WARN_SF_PATH = IM_CHARACTERISTIC_PATH + "/" + IM_WARN_SF;
   private static final String IM_SESSION_START = "imsessionstart";
   private static final String IM_SESSION_START_PATH = IM_CHARACTERISTIC_PATH + "/" + IM_SESSION_START;
   private static final String FT_WARN_SIZE = "ftwarnsize";
   private static final String FT_WARN_SIZE_PATH = IM_CHARACTERISTIC_PATH + "/" + FT_WARN_SIZE;
   private static final String CHAT_AUTH = "chatauth";
   private static final String CHAT_AUTH_PATH = IM_CHARACTERISTIC_PATH + "/" + CHAT_AUTH;
   private static final String SMS_FALLBACK_AUTH = "smsfallbackauth";
   private static final String SMS_FALLBACK_AUTH_PATH = IM_CHARACTERISTIC_PATH + "/" + SMS_FALLBACK_AUTH;
   private static final String AUT_ACCEPT = "autaccept";
   private static final String AUT_ACCEPT_PATH = IM_CHARACTERISTIC_PATH + "/" + AUT_ACCEPT;
   private static final String FT_AUT_ACCEPT = "ftautaccept";
   private static final String FT_AUT_ACCEPT_PATH = IM_CHARACTERISTIC_PATH + "/" + FT_AUT_ACCEPT;
   private static final String AUT_ACCEPT_GROUP_CHAT = "autacceptgroupchat";
   private static final String AUT_ACCEPT_GROUP_CHAT_PATH = IM_CHARACTERISTIC_PATH + "/" + AUT_ACCEPT_GROUP_CHAT;
   private static final String MAX_SIZE_1_TO_1 = "maxsize1to1";
   private static final String MAX_SIZE_1_TO_1_PATH = IM_CHARACTERISTIC_PATH + "/" + MAX_SIZE_1_TO_1;
   private static final String MAX_SIZE_1_TO_M = "maxsize1tom";
   private static final String MAX_SIZE_1_TO_M_PATH = IM_CHARACTERISTIC_PATH + "/" + MAX_SIZE_1_TO_M;
   private static final String TIMER_IDLE = "timeridle";
   private static final String TIMER_IDLE_PATH = IM_CHARACTERISTIC_PATH + "/" + TIMER_IDLE;
   private static final String MAX_SIZE_FILE_TR = "maxsizefiletr";
   private static final String MAX_SIZE_FILE_TR_PATH = IM_CHARACTERISTIC_PATH + "/" + MAX_SIZE_FILE_TR;
   private static final String PRES_SRV_CAP = "pres-srv-cap";
   private static final String PRES_SRV_CAP_PATH = IM_CHARACTERISTIC_PATH + "/" + PRES_SRV_CAP;
   private static final String DEFERRED_MSG_FUNC_URI = "deferred-msg-func-uri";
   private static final String DEFERRED_MSG_FUNC_URI_PATH = IM_CHARACTERISTIC_PATH + "/" + DEFERRED_MSG_FUNC_URI;
   private static final String MAX_ADHOC_GROUP_SIZE = "max_adhoc_group_size";
   private static final String MAX_AD_HOC_GROUP_SIZE_PATH = IM_CHARACTERISTIC_PATH + "/" + MAX_ADHOC_GROUP_SIZE;
   private static final String CONF_FCTY_URI = "conf-fcty-uri";
   private static final String CONF_FCTY_URI_PATH = IM_CHARACTERISTIC_PATH + "/" + CONF_FCTY_URI;
   private static final String EXPLODER_URI = "exploder-uri";
   private static final String EXPLODER_URI_PATH = IM_CHARACTERISTIC_PATH + "/" + EXPLODER_URI;

   /**
    * Boxed fields hold whatever the optional readers or the session-start mapping produced,
    * including null. The getters pass that null through unchanged, so callers must check before
    * unboxing.
    */
   private Boolean mImCapAlwaysOn;
   private Boolean mImWarnSf;
   private ImSessionStart mImSessionStart;
   /**
    * A primitive long, unlike the boxed sizes, so it has no null state. This key and maxsizefiletr
    * must be present and numeric for construction to succeed.
    */
   private long mFtWarnSize;
   private Boolean mChatAuth;
   private Boolean mSmsFallbackAuth;
   private Boolean mAutAccept;
   private Boolean mFtAutAccept;
   private Boolean mAutAcceptGroupChat;
   private Long mMaxSize1To1;
   private Long mMaxSize1ToM;
   private Integer mTimerIdle;
   private long mMaxSizeFileTr;
   private Boolean mPresSrvCap;
   private URI mDeferredMsgFuncUri;
   private Integer mMaxAdHocGroupSize;
   private URI mConfFctyUri;
   private URI mExploderUri;

   /**
    * Constructor.
    *
    * @param configurationRoot Root node of configuration tree.
    */
   public ImCharacteristic(IMoNode configurationRoot) {

      // Fails fast with NullPointerException on a null root, before any getNode call.
      Preconditions.checkNotNull(configurationRoot);

      // Every boolean key is read the same way, handing "1", "0" and null to readOptionalBoolean.
      // The pattern repeats from chatauth through pres-srv-cap.
      mImCapAlwaysOn = MoNodeValueReader.readOptionalBoolean(configurationRoot.getNode(IM_CAP_ALWAYS_ON_PATH), "1", "0", null);
      mImWarnSf = MoNodeValueReader.readOptionalBoolean(configurationRoot.getNode(IM_WARN_SF_PATH), "1", "0", null);

      final IMoNode currentNode = configurationRoot.getNode(IM_SESSION_START_PATH);
      // The value is read only after canBeRead accepts the node. A node it rejects leaves the
      // session start null.
      if (MoNodeValueReader.canBeRead(currentNode)) {
         final String imSessionStartAsString = currentNode.getValue();
         // Maps "0", "1" and "2" to the three enum constants; equalsIgnoreCase behaves like equals
         // on these digit strings. Any other text, e.g. "3", " 1" with a leading space, or "",
         // falls to the null branch.
         if (imSessionStartAsString.equalsIgnoreCase("0")) {
            mImSessionStart = ImSessionStart.WHEN_OPENS_CHAT_WINDOW;
         } else if (imSessionStartAsString.equalsIgnoreCase("1")) {
            mImSessionStart = ImSessionStart.WHEN_STARTS_TYPING;
         } else if (imSessionStartAsString.equalsIgnoreCase("2")) {
            mImSessionStart = ImSessionStart.WHEN_PRESSES_SEND_BUTTON;
         } else {
            mImSessionStart = null;
         }
      } else {
         mImSessionStart = null;
      }

      // Parsed directly rather than through an optional reader, so the value must be a decimal
      // long such as "1024". A value such as "abc" or "" makes Long.parseLong throw
      // NumberFormatException, which aborts the whole constructor.
      mFtWarnSize = Long.parseLong(configurationRoot.getNode(FT_WARN_SIZE_PATH).getValue());
      mChatAuth = MoNodeValueReader.readOptionalBoolean(configurationRoot.getNode(CHAT_AUTH_PATH), "1", "0", null);
      mSmsFallbackAuth = MoNodeValueReader.readOptionalBoolean(configurationRoot.getNode(SMS_FALLBACK_AUTH_PATH), "1", "0", null);
      mAutAccept = MoNodeValueReader.readOptionalBoolean(configurationRoot.getNode(AUT_ACCEPT_PATH), "1", "0", null);
      mFtAutAccept = MoNodeValueReader.readOptionalBoolean(configurationRoot.getNode(FT_AUT_ACCEPT_PATH), "1", "0", null);
      mAutAcceptGroupChat = MoNodeValueReader.readOptionalBoolean(configurationRoot.getNode(AUT_ACCEPT_GROUP_CHAT_PATH), "1", "0", null);
      // Size and timer limits go through the optional readers with null as the last argument, so
      // these fields may end up null.
      mMaxSize1To1 = MoNodeValueReader.readOptionalLong(configurationRoot.getNode(MAX_SIZE_1_TO_1_PATH), null);
      mMaxSize1ToM = MoNodeValueReader.readOptionalLong(configurationRoot.getNode(MAX_SIZE_1_TO_M_PATH), null);
      mTimerIdle = MoNodeValueReader.readOptionalInteger(configurationRoot.getNode(TIMER_IDLE_PATH), null);
      // Uses the same strict parse as ftwarnsize. The stored number is in kilobytes and is scaled
      // only when getMaxSizeFileTr is called.
      mMaxSizeFileTr = Long.parseLong(configurationRoot.getNode(MAX_SIZE_FILE_TR_PATH).getValue());
      mPresSrvCap = MoNodeValueReader.readOptionalBoolean(configurationRoot.getNode(PRES_SRV_CAP_PATH), "1", "0", null);
      // The three URI keys go through readOptionalUri, so these fields hold java.net.URI objects
      // or null rather than raw strings.
      mDeferredMsgFuncUri = MoNodeValueReader.readOptionalUri(configurationRoot.getNode(DEFERRED_MSG_FUNC_URI_PATH), null);
      mMaxAdHocGroupSize = MoNodeValueReader.readOptionalInteger(configurationRoot.getNode(MAX_AD_HOC_GROUP_SIZE_PATH), null);
      mConfFctyUri = MoNodeValueReader.readOptionalUri(configurationRoot.getNode(CONF_FCTY_URI_PATH), null);
      mExploderUri = MoNodeValueReader.readOptionalUri(configurationRoot.getNode(EXPLODER_URI_PATH), null);
   }

   @Override
   public Boolean isImCapAlwaysOn() {
      return mImCapAlwaysOn;
   }

   @Override
   public Boolean isImWarnSf() {
      return mImWarnSf;
   }

   @Override
   public ImSessionStart getImSessionStart() {
      return mImSessionStart;
   }

   /**
    * Returned exactly as parsed, with no unit scaling, unlike getMaxSizeFileTr.
    */
   @Override
   public long getFtWarnSize() {
      return mFtWarnSize;
   }

   @Override
   public Boolean isChatAuth() {
      return mChatAuth;
   }

   @Override
   public Boolean isSmsFallbackAuth() {
      return mSmsFallbackAuth;
   }

   @Override
   public Boolean isAutAccept() {
      return mAutAccept;
   }

   @Override
   public Boolean isFtAutAccept() {
      return mFtAutAccept;
   }

   @Override
   public Long getMaxSize1To1() {
      return mMaxSize1To1;
   }

   @Override
   public Long getMaxSize1ToM() {
      return mMaxSize1ToM;
   }

   @Override
   public Integer getTimerIdle() {
      return mTimerIdle;
   }

   /**
    * Scaling happens on every call, not at construction. A stored 500 returns 512000, and a stored
    * 0 returns 0.
    */
   @Override
   public long getMaxSizeFileTr() {

      // x1024 here, since the configured unit is KB (and hence not bytes)
      return mMaxSizeFileTr * 1024;
   }

   @Override
   public Boolean getPresSrvCap() {
      return mPresSrvCap;
   }

   @Override
   public URI getDeferredMsgFuncUri() {
      return mDeferredMsgFuncUri;
   }

   @Override
   public Integer getMaxAdHocGroupSize() {
      return mMaxAdHocGroupSize;
   }

   @Override
   public URI getConfFctyUri() {
      return mConfFctyUri;
   }

   @Override
   public URI getExploderUri() {
      return mExploderUri;
   }

   @Override
   public Boolean isAutAcceptGroupChat() {
      return mAutAcceptGroupChat;
   }

}
