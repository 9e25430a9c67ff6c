/*
 * One row of the hidden-menu database: every setting as the text the database holds, in fields
 * named after the row's columns, plus the per-bearer records and the EPDN list switch. The
 * fields are public because VolteHiddenMenuConfig copies them one by one;
 * HiddenMenuDataOperation fills them.
 */
package com.sec.ims.android.translation.volte.hiddenmenuconfig;

import java.util.HashSet;
import java.util.Set;

public class HiddenMenuData {

    public String mAMRBundlingRateVal;
    public String mAggProxyIpPrefVal;
    public String mAudioBitRateVal;
    public String mAudioBitRateValWB;
    public String mAudioCodecModeVal;
    public String mAudioCodecValue;
    public String mAudioPortVal;
    public String mAudioVideoTxVal;
    public String mAuthProxyPortPrefVal;
    public String mConfUriVal;
    public String mCurrDispFormatVal;
    public String mDynamicBitRateVal;
    public String mEmergencyAPNVal;
    public String mEnable3GPPVal;
    public String mEnableConfigServerAccess;
    public String mEnablePreCond;
    public String mFrameRateVal;
    public String mHTTPPassPrefVal;
    public String mHttpUsernamePrefVal;
    public String mIMSAPNVal;
    public String mInternetAPNVal;
    public String mIpAddrTypeVal;
    public String mJitterBufferSettingVal;
    public String mLogLevelVal;
    public String mMaxEntriesVal;
    public String mPClientPublicUserIDPrefVal;
    public String mPasswordVal;
    public String mPrefAVF_AVPFVal;
    public String mPrefAudioCodecVal;
    public String mPrefCscfDomainVal;
    public String mPrefCscfIpVal;
    public String mPrefCscfPortVal;
    public String mPrefDefaultAudioPathOnCPVal;
    public String mPrefEnableEMMVal;
    public String mPrefEnableSRTPVal;
    public String mPrefVideoCodecVal;
    public String mPrivateUserIdentityVal;
    public String mPublicUserIdentityVal;
    public String mRTCPTimerVal;
    public String mRTPTimerVal;
    public String mReadIMSSettingsVal;
    public String mRealm;
    public String mRegDomain;
    public String mRemoteUriTypeVal;
    public String mRingbackTimerVal;
    public String mRingingTimerVal;
    public String mSessionExpireVal;
    public String mSipTimerT1Val;
    public String mSipTimerT2Val;
    public String mSubscriberRegInfoVal;
    public String mSubscriberTimerVal;
    public String mTimer4;
    public String mTimerA;
    public String mTimerB;
    public String mTimerC;
    public String mTimerD;
    public String mTimerE;
    public String mTimerF;
    public String mTimerG;
    public String mTimerH;
    public String mTimerI;
    public String mTimerJ;
    public String mTimerK;
    public String mUname;
    public String mUserAgentVal;
    public String mVideoPortVal;
    public String mWiFiAPNVal;
    public String mWiFiSettingVal;
    public String mXcapRootUriPrefVal;
    public String mXdmEnablePrefVal;

    public boolean mIsPopulateEpdnListEnabled;

    /**
     * One record for each bearer kind that the row describes.
     */
    public Set<IMultibearerData> mSpecData = new HashSet<IMultibearerData>();

    /**
     * The Wi-Fi setting reads "1" when IMS is on over Wi-Fi.
     */
    public boolean isIMSEnabledOnWiFI() {
        return "1".equals(mWiFiSettingVal);
    }
}
