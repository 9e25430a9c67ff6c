/*
 * Plays the device around the VoLTE jobs: the VoLTE settings app (its hidden-menu database with one row of
 * settings: the subscriber's IMS identity and the operator's P-CSCF, timers and media; its service list),
 * the VoLTE test app's error table, the call settings, a ready SIM card, the IMS PDN of the LTE network,
 * and the boot that starts the framework with the VoLTE configuration; settle lets the framework run,
 * starting the services it starts, until a condition holds; shutdown stops it for the next test.
 */
package com.sec.ims.android.translation.volte;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.InetAddresses;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.sec.ims.android.Host;
import com.sec.ims.android.translation.sms.SMSService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import stubs.host.TableProvider;
import stubs.ims.ImsStack;
import stubs.shadows.ShadowLegacyConnectivity;
import stubs.shadows.ShadowSMSIMSSession;
import stubs.shadows.ShadowSSConfigStackInterface;
import stubs.shadows.ShadowStatusBarIcons;
import stubs.shadows.ShadowVoLTEStackGenericIf;
import stubs.shadows.ShadowVolteMediaSession;

public final class VolteDevice {
    public static final Uri HIDDEN_MENU = Uri.parse("content://com.sec.ims.hiddenmenu/user");
    public static final Uri ERROR_TABLE = Uri.parse("content://com.example.ErrorTableProvider/VTErrorTable");
    /** ConnectivityManager's network type of the IMS PDN. */
    public static final int TYPE_MOBILE_IMS = 11;
    public static final String DOMAIN = "ims.mnc001.mcc214.3gppnetwork.org";

    private VolteDevice() {
    }

    /** The hidden-menu settings of a subscriber whose VoLTE the operator configures by hand. */
    public static ContentValues hiddenMenuRow() {
        ContentValues row = new ContentValues();
        String[][] settings = {
            {"mVolteConfigSource", "1"}, {"mWiFiSettingVal", "1"}, {"mEnableConfigServerAccess", "0"},
            {"mReadIMSSettingsVal", "1"}, {"mUname", "214011234567890"}, {"mPasswordVal", "secret"},
            {"mPrivateUserIdentityVal", "214011234567890@" + DOMAIN},
            {"mPublicUserIdentityVal", "sip:+34612345678@" + DOMAIN}, {"mRealm", DOMAIN}, {"mRegDomain", DOMAIN},
            {"mPrefCscfDomainVal", DOMAIN}, {"mPrefCscfIpVal", "127.0.0.1"}, {"mPrefCscfPortVal", "5060"},
            {"mIpAddrTypeVal", "IPv4"}, {"mRemoteUriTypeVal", "tel"}, {"mUserAgentVal", "IMS stand-in"},
            {"mSipTimerT1Val", "2000"}, {"mSipTimerT2Val", "16000"}, {"mTimer4", "17000"}, {"mTimerA", "2000"},
            {"mTimerB", "44000"}, {"mTimerC", "72000"}, {"mTimerD", "32000"}, {"mTimerE", "2000"},
            {"mTimerF", "44000"}, {"mTimerG", "2000"}, {"mTimerH", "36000"}, {"mTimerI", "17000"},
            {"mTimerJ", "32000"}, {"mTimerK", "17000"}, {"mAudioPortVal", "1234"}, {"mVideoPortVal", "1236"},
            {"mRTPTimerVal", "20"}, {"mRTCPTimerVal", "5"}, {"mSubscriberTimerVal", "600000"},
            {"mSubscriberRegInfoVal", "1"}, {"mEnable3GPPVal", "1"}, {"mEnablePreCond", "1"},
            {"mPrefDefaultAudioPathOnCPVal", "0"}, {"mRingingTimerVal", "180"}, {"mSessionExpireVal", "1800"},
            {"mRingbackTimerVal", "180"}, {"mAMRBundlingRateVal", "1"}, {"mDynamicBitRateVal", "0"},
            {"mFrameRateVal", "15"}, {"mAudioVideoTxVal", "0"}, {"mMaxEntriesVal", "100"},
            {"mPrefAudioCodecVal", "AMR-WB"}, {"mAudioCodecValue", "AMR-WB"}, {"mPrefVideoCodecVal", "H264"},
            {"mCurrDispFormatVal", "VGA"}, {"mAudioCodecModeVal", "octet-aligned"},
            {"mAudioBitRateVal", "7"}, {"mAudioBitRateValWB", "2"}, {"mJitterBufferSettingVal", "4"},
            {"mIMSAPNVal", "ims"}, {"mInternetAPNVal", "internet"}, {"mWiFiAPNVal", "wifi"},
            {"mEmergencyAPNVal", "sos"}, {"mLogLevelVal", "0"},
        };
        for (String[] setting : settings) {
            row.put(setting[0], setting[1]);
        }
        for (String spec : new String[] {"IMS_PDN", "INTERNET_PDN", "WIFI", "EPDN"}) {
            String[][] specSettings = {
                {"SpecIMSSettingVal", "1"}, {"SpecLocalUriType", "sip"}, {"SpecRemoteUriType", "tel"},
                {"SpecRealm", DOMAIN}, {"SpecPublicUserName", "+34612345678"}, {"SpecPassword", "secret"},
                {"SpecIpAddrType", "IPv4"}, {"SpecPrivateUserName", "214011234567890"}, {"SpecIsFqdn", "0"},
                {"SpecPrefCscfDomain", DOMAIN}, {"SpecPrefCscfIp", "127.0.0.1"}, {"SpecPrefCscfIp2", ""},
                {"SpecPrefCscfIp3", ""}, {"SpecServerPort", "5060"}, {"SpecSecureServerPort", "5061"},
                {"SpecSecureClientPort", "5062"}, {"SpecServerDNS", ""}, {"SpecRegExpire", "3600"},
                {"SpecRegDomain", DOMAIN}, {"SpecTransportType", "UDP"}, {"SpecAuthName", "214011234567890"},
                {"SpecAuthAlgorithm", "AKAv1-MD5"}, {"SpecEncryptionAlgorithm", "null"},
                {"SpecIPSecEnabled", "0"}, {"SpecTLSEnabled", "0"}, {"SpecEmergencySupport", "EPDN".equals(spec) ? "1" : "0"},
                {"SpecTimerA", "2000"}, {"SpecTimer1", "2000"}, {"SpecTimer4", "17000"}, {"SpecTimer2", "16000"},
                {"SpecTimerB", "44000"}, {"SpecTimerC", "72000"}, {"SpecTimerD", "32000"}, {"SpecTimerE", "2000"},
                {"SpecTimerF", "44000"}, {"SpecTimerG", "2000"}, {"SpecTimerJ", "32000"}, {"SpecTimerH", "36000"},
                {"SpecTimerI", "17000"}, {"SpecTimerK", "17000"},
            };
            for (String[] setting : specSettings) {
                row.put(spec + "_" + setting[0], setting[1]);
            }
        }
        return row;
    }

    /** The hidden-menu database, with that row when it is not null, and the error table. */
    public static void databases(ContentValues hiddenMenuRow) {
        Robolectric.setupContentProvider(TableProvider.class, HIDDEN_MENU.getAuthority());
        Robolectric.setupContentProvider(TableProvider.class, ERROR_TABLE.getAuthority());
        if (hiddenMenuRow != null) {
            RuntimeEnvironment.getApplication().getContentResolver().insert(HIDDEN_MENU, hiddenMenuRow);
        }
    }

    /**
     * The device's VoLTE settings app (com.sec.android.voltesettings) with the services the user chose,
     * in its shared preferences file SERVICE_LIST_FILE, which the framework reads.
     */
    public static void volteSettings(String... services) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo settingsApp = new PackageInfo();
        settingsApp.packageName = "com.sec.android.voltesettings";
        settingsApp.applicationInfo = new ApplicationInfo();
        settingsApp.applicationInfo.packageName = settingsApp.packageName;
        settingsApp.applicationInfo.dataDir = new File(app.getDataDir().getParentFile(), settingsApp.packageName).getPath();
        shadowOf(app.getPackageManager()).installPackage(settingsApp);
        File file = app.createPackageContext(settingsApp.packageName, 0).getSharedPreferencesPath("SERVICE_LIST_FILE");
        file.getParentFile().mkdirs();
        StringBuilder xml = new StringBuilder("<map><set name=\"SERVICE_LIST\">");
        for (String service : services) {
            xml.append("<string>").append(service).append("</string>");
        }
        Files.write(file.toPath(), xml.append("</set></map>").toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The IMS PDN of the LTE network connects (or disconnects), as ConnectivityManager reports it. */
    @SuppressWarnings("deprecation")
    public static void imsNetwork(boolean connected) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkInfo ims = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, TYPE_MOBILE_IMS, TelephonyManager.NETWORK_TYPE_LTE,
                true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(connectivity).setNetworkInfo(TYPE_MOBILE_IMS, ims);
        LinkProperties link = new LinkProperties();
        link.setInterfaceName("rmnet1");
        link.addLinkAddress(new LinkAddress(InetAddresses.parseNumericAddress("10.20.30.40"), 32));
        ShadowLegacyConnectivity.setLinkProperties(TYPE_MOBILE_IMS, connected ? link : null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, ims));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The stack's calls once the VoLTE, SMS and supplementary-service applications are registered. */
    private static final List<String> REGISTERED = Arrays.asList("regNativeApp(0)", "smsRegApp",
            "ssConfigRegApp(org.jsr281.SSCONFIG)");

    /**
     * Boots the device with VoLTE, the hidden-menu row given (none when null), the VoLTE settings app and
     * VoLTE calls chosen in the call settings; once the framework has started its services, the SIM card
     * gets ready and the IMS PDN connects.
     */
    public static void boot(ContentValues hiddenMenuRow) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        forgetStandIns();
        Host.deviceProviders();
        databases(hiddenMenuRow);
        volteSettings("call", "sms", "ssconfig");
        Settings.System.putInt(app.getContentResolver(), "voicecall_type", 0);
        System.setProperty("CscFeature_IMS_EnableVoLTE", "true");
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        settle(() -> Host.isRunning(SMSService.class));
        Host.simCard("21401", "214011234567890", "+34612345678");
        imsNetwork(true);
    }

    /**
     * Boots with the hidden-menu row of hiddenMenuRow() and waits until the VoLTE applications registered and the
     * stack registered with the network.
     */
    public static void boot() throws Exception {
        boot(hiddenMenuRow());
        settle(() -> ImsStack.get().calls().containsAll(REGISTERED)
                && ImsStack.get().registrations.containsValue("XAN_IMS_SYSTEM_STATUS_IND_READY"));
    }

    /**
     * Stops the framework and the services it started, waits until the stack is shut down, and forgets
     * the state of the stand-ins for the next test; the VoLTE feature is off.
     */
    public static void shutdown() throws Exception {
        Host.destroyServices();
        for (int i = 0; i < 100 && ImsStack.get().booted; i++) {
            Thread.sleep(50);
        }
        forgetStandIns();
        System.clearProperty("CscFeature_IMS_EnableVoLTE");
    }

    /** Robolectric resets its own shadows between tests, not these, nor the app's VoLTE service singleton. */
    private static void forgetStandIns() {
        ImsStack.reset();
        ShadowVoLTEStackGenericIf.reset();
        ShadowVolteMediaSession.reset();
        ShadowSMSIMSSession.reset();
        ShadowSSConfigStackInterface.reset();
        ShadowLegacyConnectivity.reset();
        ShadowStatusBarIcons.reset();
        ReflectionHelpers.setStaticField(VolteServiceStub.class, "sMe", null);
    }

    /** Runs the framework, the stack and the services it starts until the condition holds (thirty seconds at most). */
    public static void settle(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 600; i++) {
            ImsStack.get().settle();
            while (Host.startRecordedService() != null) {
                ImsStack.get().settle();
            }
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        assertTrue("condition not reached", condition.call());
    }
}
