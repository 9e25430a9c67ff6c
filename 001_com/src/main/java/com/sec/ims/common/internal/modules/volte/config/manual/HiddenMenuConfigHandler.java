/*
 * Holds the current hidden menu VoLTE configuration and tells the rest of the system through the
 * event bus when it changes. deflateHiddenMenuConfigData only stores a new configuration.
 * onVolteHiddenMenuConfigUpdate stores it and then posts HiddenMenuUpdateEvent on the business
 * thread. onEmptyVolteConfigReceived swaps in a built-in empty configuration and posts
 * EmptyHiddenMenuConfigEvent the same way. getVolteHiddenMenuConfig returns whatever was stored
 * last, and startFetchConfiguration posts ResumeConfigFetchEvent directly on the calling thread.
 * As a singleton, one instance and one stored configuration are shared by all injected users.
 */
package com.sec.ims.common.internal.modules.volte.config.manual;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.volte.config.manual.IVolteHiddenMenuConfig;
import com.sec.ims.common.external.business.volte.config.manual.IVolteHiddenMenuDeflator;
import com.sec.ims.common.internal.modules.volte.config.manual.events.EmptyHiddenMenuConfigEvent;
import com.sec.ims.common.internal.modules.volte.config.manual.events.HiddenMenuUpdateEvent;
import com.sec.ims.common.internal.modules.volte.config.manual.events.ResumeConfigFetchEvent;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.util.List;
import java.util.Set;

@Singleton
public class HiddenMenuConfigHandler implements IVolteHiddenMenuDeflator, IVolteHiddenMenuConfigFetcher{

    private static final String LOG_TAG = HiddenMenuConfigHandler.class.getSimpleName();
    /**
     * Last configuration stored by any of the three setters; it stays null until one of them runs,
     * so getVolteHiddenMenuConfig can return null early on.
     */
    IVolteHiddenMenuConfig mHiddenMenuConfig;

    /**
     * Fallback used by onEmptyVolteConfigReceived: numbers are 0, strings, lists and sets are
     * null, and flags are false, except isVolteEnabled and isEmptyConfiguration, which return
     * true. It is created once per handler, so every switch to the empty configuration stores this
     * same object.
     */
    private IVolteHiddenMenuConfig mEmptyHiddenMenuConfig = new IVolteHiddenMenuConfig() {
        @Override
        public boolean isVolteEnabled() {
            // Reports VoLTE as enabled although every value below is empty.
            return true;
        }

        @Override
        public int getDynamicBitRateVal() {
            return 0;
        }

        @Override
        public int getAMRBundlingRate() {
            return 0;
        }

        @Override
        public String getAudioCodecModeVal() {
            return null;
        }

        @Override
        public String getCurrDispFormat() {
            return null;
        }

        @Override
        public int getFrameRate() {
            return 0;
        }

        @Override
        public int getAudioVideoTxVal() {
            return 0;
        }

        @Override
        public String getAudioModeSetNB() {
            return null;
        }

        @Override
        public String getAudioModeSetWB() {
            return null;
        }

        @Override
        public String getAudioCodecVal() {
            return null;
        }

        @Override
        public String getVideoCodecVal() {
            return null;
        }

        @Override
        public int getSIPTimerT1() {
            return 0;
        }

        @Override
        public int getSIPTimerT2() {
            return 0;
        }

        @Override
        public int getSIPTimerT4() {
            return 0;
        }

        @Override
        public int getSIPTimerA() {
            return 0;
        }

        @Override
        public int getSIPTimerB() {
            return 0;
        }

        @Override
        public int getSIPTimerC() {
            return 0;
        }

        @Override
        public int getSIPTimerD() {
            return 0;
        }

        @Override
        public int getSIPTimerE() {
            return 0;
        }

        @Override
        public int getSIPTimerF() {
            return 0;
        }

        @Override
        public int getSIPTimerG() {
            return 0;
        }

        @Override
        public int getSIPTimerH() {
            return 0;
        }

        @Override
        public int getSIPTimerI() {
            return 0;
        }

        @Override
        public int getSIPTimerJ() {
            return 0;
        }

        @Override
        public int getSIPTimerK() {
            return 0;
        }

        @Override
        public int getRTPAudioPort() {
            return 0;
        }

        @Override
        public int getRTPVideoPort() {
            return 0;
        }

        @Override
        public int getSIPRegRetryInerval1() {
            return 0;
        }

        @Override
        public int getSIPRegRetryInerval2() {
            return 0;
        }

        @Override
        public int getSIPRegRetryInerval3() {
            return 0;
        }

        // Returns null, not an empty list, so readers must check for null.
        @Override
        public List<String> getPulicUserIndentityList() {
            return null;
        }

        @Override
        public String getPrivateUserIdentity() {
            return null;
        }

        @Override
        public String getHomeNetworkDomainName() {
            return null;
        }

        @Override
        public String getPCSCFAddress() {
            return null;
        }

        @Override
        public int getPCSCFPort() {
            return 0;
        }

        @Override
        public String getPCSCFAddressType() {
            return null;
        }

        @Override
        public String getSBCAddress() {
            return null;
        }

        @Override
        public String getSBCAddressType() {
            return null;
        }

        @Override
        public String getAuthenticationType() {
            return null;
        }

        @Override
        public String getRealm() {
            return null;
        }

        @Override
        public String getRegDomain() {
            return null;
        }

        @Override
        public String getUserName() {
            return null;
        }

        @Override
        public String getPClientPublicUserId() {
            return null;
        }

        @Override
        public String getXCapRootUri() {
            return null;
        }

        @Override
        public String getAggProxyIp() {
            return null;
        }

        @Override
        public String getHttpUsername() {
            return null;
        }

        @Override
        public String getHttpPass() {
            return null;
        }

        @Override
        public String getAuthProxyPort() {
            return null;
        }

        @Override
        public String getXdmEnable() {
            return null;
        }

        @Override
        public String getPassword() {
            return null;
        }

        @Override
        public int getRTPTimer() {
            return 0;
        }

        @Override
        public int getRTCPTimer() {
            return 0;
        }

        @Override
        public int getRingBackTimer() {
            return 0;
        }

        @Override
        public int getRingingTimer() {
            return 0;
        }

        @Override
        public int getPresenceListMaxEntries() {
            return 0;
        }

        @Override
        public String getRemoteUriType() {
            return null;
        }

        @Override
        public String getLocalUriTypeVal() {
            return null;
        }

        // The IMS setting reads false here, while isVolteEnabled reads true.
        @Override
        public boolean getIMSSettingVal() {
            return false;
        }

        @Override
        public int getSessionExpireVal() {
            return 0;
        }

        @Override
        public int getEnableAudioonCPVal() {
            return 0;
        }

        // Lets readers of getVolteHiddenMenuConfig tell this fallback apart from a configuration
        // that was actually delivered.
        @Override
        public boolean isEmptyConfiguration() {
            return true;
        }

        @Override
        public Set<IVolteHiddenMenuConfig.ISpecData> getSpecData() {
            return null;
        }

        // APCS fetching is reported as off in the empty configuration.
        @Override
        public boolean getVolteAPCSFetchEnabled() {
            return false;
        }

        @Override
        public String getIMSAPNVal() { return null; }

        @Override
        public String getInternetAPNVal() { return null; }

        @Override
        public String getWiFiAPNVal() { return null; }

        @Override
        public String getEmergencyAPNVal() { return null;  }

        @Override
        public int getSubscriberTimer() {
            return 0;
        }

        @Override
        public boolean isPopulateEpdnListEnabled() {
            return false;
        }

        @Override
        public int isSubscribeEnabled() { return 0; }

        @Override
        public int is3GPPEnabled() { return 0; }

        @Override
        public int isPrecondEnabled() { return 0; }

        @Override
        public String getAudioCodecCombinationValue() { return null; }

        @Override
        public String isEnableEMM() {
            return null;
        }

        @Override
        public String isEnableSRTP() {
            return null;
        }

        @Override
        public String getJitterBufferSettings() {
            return null;
        }

        @Override
        public String getAudioPort() {
            return null;
        }

        @Override
        public String getVideoPort() {
            return null;
        }

        @Override
        public String getUserAgent() {
            return null;
        }

        @Override
        public String getConfUri() {
            return null;
        }

        @Override
        public String IsAVPFEnabled() {
            return null;
        }

        @Override
        public String getLogLevel() {
            return null;
        }
    };

    private IEventBus mEventBus;
    private IBusinessExecutor mBusinessExecutor;

    /**
     * Rejects a null bus or executor at construction, so the later posts and executor calls always
     * have both.
     */
    @Inject
    public HiddenMenuConfigHandler(IEventBus eventBus, IBusinessExecutor executor){
        Preconditions.checkNotNull(eventBus);
        Preconditions.checkNotNull(executor);
        mEventBus = eventBus;
        mBusinessExecutor = executor;
    }

    /**
     * Stores the configuration without posting any event, so no listener is told of the change;
     * onVolteHiddenMenuConfigUpdate is the path that also notifies them.
     */
    @Override
    public void deflateHiddenMenuConfigData(IVolteHiddenMenuConfig volteHiddenConfig) {
        Preconditions.checkNotNull(volteHiddenConfig);
        Log.d(LOG_TAG, "deflateHiddenMenuConfigData");
        mHiddenMenuConfig = volteHiddenConfig;
    }

    /**
     * The null check runs before assignment, so a null keeps the old value. The field is set
     * before the task is queued, so a listener handling HiddenMenuUpdateEvent that calls
     * getVolteHiddenMenuConfig sees this configuration or a newer one.
     */
    @Override
    public void onVolteHiddenMenuConfigUpdate(IVolteHiddenMenuConfig volteHiddenConfig) {
        Preconditions.checkNotNull(volteHiddenConfig);
        mHiddenMenuConfig = volteHiddenConfig;
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                mEventBus.post(new HiddenMenuUpdateEvent());
            }
        });
    }

    /**
     * Returns the stored reference itself; it is null before any configuration has been stored,
     * and the log line then prints "null".
     */
    @Override
    public IVolteHiddenMenuConfig getVolteHiddenMenuConfig() {
        Log.d(LOG_TAG, "getVolteHiddenMenuConfig--"+mHiddenMenuConfig);
        return mHiddenMenuConfig;
    }

    /**
     * Switches to the empty hidden menu configuration and notifies listeners in the business thread.
     */
    @Override
    public void onEmptyVolteConfigReceived(){
        // Replaces any configuration stored before with the shared empty object; the event is
        // posted later on the business thread.
        mHiddenMenuConfig = mEmptyHiddenMenuConfig;
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                mEventBus.post(new EmptyHiddenMenuConfigEvent());
            }
        });
    }

    /**
     * Unlike the other notifications, this event is posted on the calling thread without going
     * through the business executor.
     */
    @Override
    public void startFetchConfiguration() {
        Log.d("HiddenMenuConfigHandler","posting ResumeConfigFetchEvent");
        mEventBus.post(new ResumeConfigFetchEvent());
    }
}
