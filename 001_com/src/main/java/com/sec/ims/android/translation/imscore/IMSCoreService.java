/*
 * Tracks IMS registration events from the event bus and reflects them to the rest of the device.
 * For each callback event it records a registered flag and sends a sticky broadcast with the
 * event's fields. For any bearer other than emergency, it also writes a system property and
 * updates a status bar icon. The icon name comes from the VoLTE registration module as a string
 * and is matched against a fixed set of names to get a drawable id, where -1 means hide the icon.
 * Collaborators are looked up from the injector in onStart, and mIsInitialized limits icon updates
 * to the span between onStart and onStop.
 */
package com.sec.ims.android.translation.imscore;

import android.app.Notification;
import android.app.StatusBarManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.google.common.eventbus.Subscribe;
import com.sec.ims.android.R;
import com.sec.ims.android.translation.TranslationService;
import com.sec.ims.android.translation.volte.VolteSecFeatureUtil;
import com.sec.ims.common.external.business.IVolte;
import com.sec.ims.common.external.business.IVolteCoreEvent;
import com.sec.ims.common.external.business.voltecore.IVolteRegistration;
import com.sec.ims.common.external.business.voltecore.IVolteRegistrationEvent;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.external.lifecycle.binding.IInternalBinder;
import com.sec.ims.common.external.platform.ISystemProperties;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.util.concurrent.atomic.AtomicBoolean;

public class IMSCoreService extends TranslationService {

    /**
     * Bearer type codes compared with an event's getNetworkType(); only SPEC_EMERGENCY is checked
     * in this class, to skip the property and icon update.
     */
    public static final int SPEC_INTERNET = 1;
    public static final int SPEC_WIFI = 2;
    public static final int SPEC_IMS = 3;
    public static final int SPEC_EMERGENCY = 4;
    /**
     * Set to "true" or "false" on every non-emergency callback event, following whether the
     * event's status code is non-zero.
     */
    private static final String PROPERTY_IMS_VOLTE_ENALBLED = "persist.sys.ims.volte_enabled";

    private Context mContext;
    private IBusinessExecutor mBusinessExecutor;
    private IEventBus mEventBus;
    private IVolte mVolteModule;
    private IVolteRegistration mVolteRegistration;
    private ISystemProperties mSystemProperty;
    private StatusBarManager mStatusBarManager;
    /**
     * Written in onIMSRegistrationEvents before the icon update and read by notifyReady and
     * notifyOffline, so the icon lookup always sees the state of the current event.
     */
    private boolean isVoLTERegistered = false;
    /**
     * True only between onStart and onStop; notifyReady and notifyOffline skip the icon update
     * while it is false.
     */
    private AtomicBoolean mIsInitialized = new AtomicBoolean(false);
    /**
     * Static, and replaced with a new instance on every onStart; its isAPVTOnly() result is passed
     * to the icon lookup.
     */
    private static VolteSecFeatureUtil mVolteSecFeatureUtil;

    @Override
    public void onCreate(IInternalBinder binder) {
         Log.d("imsdebug","IMS service onCreate");
    }

    @Override
    public void onStart(IInjector injector) {
        log("IMS service onStart");
         // All collaborators are assigned here, so none of the handlers below can work before
         // onStart has run.
         mBusinessExecutor = injector.getInstance(IBusinessExecutor.class);
         mEventBus = injector.getInstance(IEventBus.class);
         mVolteModule = injector.getInstance(IVolte.class);
         mVolteRegistration = injector.getInstance(IVolteRegistration.class);
         mContext = injector.getInstance(Context.class);
         mSystemProperty = injector.getInstance(ISystemProperties.class);
         mStatusBarManager = injector.getInstance(StatusBarManager.class);

         // From this call on, the @Subscribe methods start receiving events.
         mEventBus.register(this);
         mIsInitialized.set(true);
         mVolteSecFeatureUtil = new VolteSecFeatureUtil();
    }

    @Override
    public void onStop() {
        log("IMS service onStop");
        // Unregistering stops further events, and clearing the flag makes any handler that reads
        // it after this point skip the icon update.
        mEventBus.unregister(this);
        mIsInitialized.set(false);
    }

    @Override
    public IBinder onBind(Intent intent) {
        log("IMS service onBind");
        return null;
    }

    /**
     * Log string for debug Present Log.e level
     * 
     * @param string String to print out Log.e()
     */
    private void log(String string) {
        Log.e(getClass().getSimpleName(), string);
    }

    @Subscribe
    public void handleVolteRegEvent(IVolteRegistrationEvent event) {
        log("IMS service registered(" + event + ")");
    }

    @Subscribe
    public void onIMSRegistrationEvents(IVolteCoreEvent.IVolteCoreCallbackEvent imsRegistrationEvent) {
        int status = imsRegistrationEvent.getStatusCode();
        log("IMS service registered(" + status + ")");

      // Any non-zero status counts as registered here, while the broadcast reports registered only
      // for exactly 1. For example, status 2 sets this flag and the property to true but
      // broadcasts ims_registration_status false.
      if (status != 0) {
          isVoLTERegistered = true;
      } else {
          isVoLTERegistered = false;
      }

        log("onIMSRegistrationEvents - Network [" + imsRegistrationEvent.getNetworkType()
                + "] : Registration state [" + imsRegistrationEvent.getStatusCode()
                + "] : Registration response [" + imsRegistrationEvent.getErrorCode()
                + "] : Registration_error_description ["
                + imsRegistrationEvent.getErrorDescription() + "] : ims_ecmp_status ["
                + imsRegistrationEvent.getECMPStatus() + "] : volte enabled status ["
                + imsRegistrationEvent.getVolteEnabledStatus() + "] : IMS Registration Event ["
                + imsRegistrationEvent.getImsEvent() + "]");

        log("Sending STICKY BROADCAST TO CII");
        // Sending the IMSREGISTRATION broadcast with the status so that it can
        // be used by CII

        broadcastRegistrationStatus(imsRegistrationEvent);

        // Emergency-bearer events are still broadcast, but they leave the system property and the
        // status bar icon unchanged.
        if (imsRegistrationEvent.getNetworkType() != SPEC_EMERGENCY) {
            updateRegistrationStatus(status);
        }
    }

    private void broadcastRegistrationStatus(IVolteCoreEvent.IVolteCoreCallbackEvent imsRegistrationEvent) {

        // The intent is sent sticky, so a receiver that registers later still gets the last
        // event's extras. Each extra mirrors one getter of the event, except
        // ims_registration_status, which is a boolean that is true only when the status code
        // equals 1.
        final Intent intent = new Intent("com.samsung.ims.action.registrationstatus");
        intent.putExtra("bearer_type", imsRegistrationEvent.getNetworkType());
        intent.putExtra("ims_registration_status", 
                imsRegistrationEvent.getStatusCode() == 1);
        intent.putExtra("ims_registration_response", 
                imsRegistrationEvent.getErrorCode());
        intent.putExtra("ims_registration_error_description", 
                imsRegistrationEvent.getErrorDescription());
        intent.putExtra("ims_ecmp_status",
                imsRegistrationEvent.getECMPStatus());
        intent.putExtra("ims_volte_enabled_status",
                imsRegistrationEvent.getVolteEnabledStatus());
        intent.putExtra("ims_event", 
                imsRegistrationEvent.getImsEvent());
        sendStickyBroadcast(intent);
    }

    /**
     * A non-zero status gives property "true" and the ready icon; zero gives "false" and the
     * offline icon. The property is written even when mIsInitialized is false, because only the
     * icon update checks that flag.
     */
    private void updateRegistrationStatus(int status) {
        if (status != 0) {
            mSystemProperty.set(PROPERTY_IMS_VOLTE_ENALBLED, "true");
            notifyReady();
        } else {
            mSystemProperty.set(PROPERTY_IMS_VOLTE_ENALBLED, "false");
            notifyOffline();
        }
    }

    /**
     * Works like notifyReady, except that false is passed as the second argument of
     * getRegisterIconLocation and the icon text differs; the first argument is the flag set from
     * the current event.
     */
    private void notifyOffline() {

        int regicon;
        String regiconstring;
        if (mIsInitialized.get()) {
            log("IMS service notify offline is called the icon will disappear or will show wrong icon");
            boolean isAVPTonly = mVolteSecFeatureUtil.isAPVTOnly();
            regiconstring = mVolteRegistration.getRegisterIconLocation(isVoLTERegistered, false,
                    isAVPTonly);

            regicon = mapRegicontoResource(regiconstring);
            showRegisterIcon(regicon, "IMS Deregistered");
        }
    }

    private void notifyReady() {

        int regicon;
        String regiconstring;
        if (mIsInitialized.get()) {
            log("IMS service notify ready is called will be displaying the icon");

            boolean isAVPTonly = mVolteSecFeatureUtil.isAPVTOnly();
            regiconstring = mVolteRegistration.getRegisterIconLocation(isVoLTERegistered, true,
                    isAVPTonly);

            regicon = mapRegicontoResource(regiconstring);
            showRegisterIcon(regicon, "IMS Registered");
        }
    }

    private Notification buildNotificationReady(int regicon) {
        Notification.Builder builder = null;
        if (mIsInitialized.get()) {
            builder = new Notification.Builder(mContext);
            builder.setAutoCancel(false);
            builder.setContentTitle(mContext
                    .getString(R.string.frameworkStatusBarNotificationContentTitleReady));
            builder.setContentText(mContext
                    .getString(R.string.frameworkStatusBarNotificationTickerTextForVolte));
            if (regicon != -1) {
                builder.setSmallIcon(regicon);
            }
            return builder.getNotification();
        }
        return null;
    }

    private Notification buildNotificationOffline(int regicon) {
        Notification.Builder builder = null;
        if (mIsInitialized.get()) {
            builder = new Notification.Builder(mContext);
            builder.setAutoCancel(false);
            builder.setContentTitle(mContext
                    .getString(R.string.frameworkStatusBarNotificationContentTitleOffline));
            builder.setContentText(mContext
                    .getString(R.string.frameworkStatusBarNotificationTickerTextForVolte));
            if (regicon != -1) {
                builder.setSmallIcon(regicon);
            }
            return builder.getNotification();
        }
        return null;
    }

    /**
     * An id of -1, which mapRegicontoResource returns for FAILURE or any other unmapped name,
     * hides the ims_volte slot. Any other id is set with icon level 0 and the text as its
     * description, and the slot is then made visible. With no StatusBarManager injected, nothing
     * changes.
     */
    private void showRegisterIcon(int iconId, String text) {
    	String VT_ICON_SLOT = "ims_volte";
        if (mStatusBarManager != null) {
            if (iconId == -1) {
            	mStatusBarManager.setIconVisibility(VT_ICON_SLOT, false);
            } else {
            	mStatusBarManager.setIcon(VT_ICON_SLOT, iconId, 0,
                        text);
            	mStatusBarManager.setIconVisibility(VT_ICON_SLOT, true);
            }
        }
    }

	/**
	 * Names that getRegisterIconLocation may return, converted with valueOf in
	 * mapRegicontoResource. FAILURE has no case of its own and falls to the default.
	 */
	private enum RegString {
		HD_MODE_SKT,
		IMS_VOLTE_SKT, 
		KT_NORMAL,
		LTE_MODE_LGT,
		LTE_MODE_LGT_DIM, 
		IMS_VOLTE_LGT,
		LTE_MODE_NULL_LGT,
		IMS_VOLTE_LGT_NOREGI,
		VOLTE_SERVICE_AVAILABLE,
		VOLTE_SERVICE_DISABLE,
		FAILURE
	}

    /**
     * Converts the name to the enum with valueOf, so it must match a constant exactly. A name
     * outside the enum throws IllegalArgumentException and null throws NullPointerException, and
     * either propagates out of the event handler. For example, "LTE_MODE_LGT" gives
     * R.drawable.stat_sys_lte_mode_lgt, while "FAILURE" gives -1.
     */
    private int mapRegicontoResource(String regiconstring) {
        log("IMS Service registered(    " + regiconstring + ")");
        int iconid;

        switch (RegString.valueOf(regiconstring)) {
            case HD_MODE_SKT:
                iconid = R.drawable.stat_sys_hd_mode_skt;
                break;
            case IMS_VOLTE_SKT:
                iconid = R.drawable.zzzzzzzzz_stat_sys_ims_volte_skt;
                break;
            case KT_NORMAL:
                iconid = R.drawable.stat_sys_phone_call_kt_normal;
                break;
            case LTE_MODE_LGT:
                iconid = R.drawable.stat_sys_lte_mode_lgt;
                break;
            case LTE_MODE_LGT_DIM:
                iconid = R.drawable.stat_sys_lte_mode_lgt_dim;
                break;
            case IMS_VOLTE_LGT:
                iconid = R.drawable.zzzzzzzzz_stat_sys_ims_volte_lgt;
                break;
            case IMS_VOLTE_LGT_NOREGI:
                iconid = R.drawable.zzzzzzzzz_stat_sys_ims_volte_lgt_noregi;
                break;
            case LTE_MODE_NULL_LGT:
                iconid = R.drawable.stat_sys_lte_mode_null_lgt;
                break;
            case VOLTE_SERVICE_AVAILABLE:
                iconid = R.drawable.stat_notify_volte_service_avaliable;
                break;
            case VOLTE_SERVICE_DISABLE:
                iconid = R.drawable.stat_notify_volte_service_disable;
                break;
            default:
                iconid = -1;
        }
        return iconid;
    }
}
