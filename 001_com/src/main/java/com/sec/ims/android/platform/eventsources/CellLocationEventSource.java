/*
 * Answers cell-location and Wi-Fi queries straight from TelephonyManager and WifiManager, and
 * turns cell-location callbacks into events. attach stores the sender, then has the platform
 * thread create a PhoneStateListener and register it. Each callback hops to the business thread
 * before posting an empty ICellLocationEvent, so receivers call getLac, getCid or getTac to read
 * the new values. detach unregisters the listener and clears the sender; a posting task that runs
 * after that finds the sender null and posts nothing. The getters return 0 when the phone type or
 * the location yields no value.
 */
package com.sec.ims.android.platform.eventsources;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.android.platform.IBlockingPlatformExecutor;
import com.sec.ims.android.platform.IEventSource;
import com.sec.ims.common.external.platform.ICellLocation;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventSender;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Provides cell location and Wi-Fi information from the TelephonyManager
 * and WifiManager, and posts an event when the cell location changes.
 */
@Singleton
public class CellLocationEventSource implements ICellLocation, IEventSource {
	
    private static final String LOG_TAG = CellLocationEventSource.class.getSimpleName();

    /**
     * The platform executor creates and registers the listener, and the business executor posts
     * events.
     */
    private final IBlockingPlatformExecutor mPlatformExecutor;
    private final IBusinessExecutor mBusinessExecutor;
    private final TelephonyManager mTelephonyManager;
    private final WifiManager mWifiManager;
    /**
     * Set only inside the task queued by attach; it stays null until that task runs and is null
     * again after detach.
     */
    private PhoneStateListener mPhoneStateListener;
    private IEventSender mEventSender;

	@Inject
	public CellLocationEventSource(IBlockingPlatformExecutor platformExecutor, IBusinessExecutor businessExecutor, 
			TelephonyManager tmgr, WifiManager wmgr) {
		
        Preconditions.checkArgument(platformExecutor != null, "platformExecutor can't be null");
        Preconditions.checkArgument(businessExecutor != null, "businessExecutor can't be null");
        Preconditions.checkArgument(tmgr != null, "telephonyManager can't be null");
        Preconditions.checkArgument(wmgr != null, "wifiManager can't be null");

        Log.d(LOG_TAG, "Inside CellLocationEventSource Constructor");

        mPlatformExecutor = platformExecutor;
        mBusinessExecutor = businessExecutor;
        mTelephonyManager = tmgr;
        mWifiManager = wmgr;
	}

    @Override
    public void attach(IEventSender eventSender)
    {
        Log.d(LOG_TAG, "Inside attach");
        Preconditions.checkArgument(eventSender != null, "eventBus cannot be null");

        mEventSender = eventSender;

        mPlatformExecutor.executeInPlatformThread(new Runnable() {
            @Override
			public void run() {
                // A PhoneStateListener built with the no-argument constructor delivers callbacks
                // on the Looper of the thread that created it, which here is the platform thread.
                mPhoneStateListener = new PhoneStateListener() {
                    @Override
                    public void onCellLocationChanged(CellLocation location)
                    {
                        // Moves posting off the platform thread and onto the business thread.
                        mBusinessExecutor.executeInBusinessThread(new Runnable() {
                            @Override
							public void run() {
                                if (mEventSender != null) {
                                    // The event is empty and carries no location data.
                                    mEventSender.post(new ICellLocationEvent() {});
                                }
                            }
                        });
                    }
                };
        
                mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CELL_LOCATION);
            }
        });
        
    }

	@Override
    public void detach()
	{
        Log.d(LOG_TAG, "Inside attach");
        if (mPhoneStateListener != null)
        {
            // LISTEN_NONE stops all callbacks to this listener.
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
            mPhoneStateListener = null;
        }
        mEventSender = null;
    }

	@Override
	public int getLac() {

		int lac = 0;
		// Only GSM phones yield a LAC here; CDMA and other phone types keep 0.
		int rat = mTelephonyManager.getPhoneType();

		if (rat == TelephonyManager.PHONE_TYPE_GSM) {
			// The cast assumes a GSM phone returns GsmCellLocation; a null location keeps 0.
			GsmCellLocation cellLocation = (GsmCellLocation) mTelephonyManager.getCellLocation();
			if (null != cellLocation) {
				lac = cellLocation.getLac();
			}
		}
		else if (rat == TelephonyManager.PHONE_TYPE_CDMA)
		{
			Log.d(LOG_TAG, "getTac currently not handled for CDMA");
		}

		Log.d(LOG_TAG, "getLac:" + lac);
		return lac;
	}

	@Override
	public int getCid() {

		int cid = 0;
		int rat = mTelephonyManager.getPhoneType();

		if (rat == TelephonyManager.PHONE_TYPE_GSM) {
			GsmCellLocation cellLocation = (GsmCellLocation) mTelephonyManager.getCellLocation();
			if (null != cellLocation) {
				cid = cellLocation.getCid();
			}
		} else if (rat == TelephonyManager.PHONE_TYPE_CDMA) {
		
			// For CDMA, the cell id is read through the reflected getLteCellId; any reflection
			// failure is printed and leaves cid at 0.
			CdmaCellLocation cid_cellLocation = (CdmaCellLocation) mTelephonyManager.getCellLocation();
			if (null != cid_cellLocation) {
				try {
					// getLteCellId is not part of the public API, so it is looked up by reflection
					Method method = cid_cellLocation.getClass().getMethod("getLteCellId");
					try {
						// invoke returns Object, which is cast to Integer and unboxed into cid.
						Integer valCid = (Integer) method.invoke(cid_cellLocation);
						cid = valCid;
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					}
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				}
			}
		}
			
		Log.d(LOG_TAG, "getCid:" + cid);
		return cid;
	}

	@Override
	public int getTac() {

		// Only the CDMA branch produces a TAC, through the reflected getLteTac; GSM and other
		// phone types keep 0.
		int tac = 0;
		int rat = mTelephonyManager.getPhoneType();

		if (rat == TelephonyManager.PHONE_TYPE_GSM) {
			Log.d(LOG_TAG, "getTac currently not handled for GSM");
		} else if (rat == TelephonyManager.PHONE_TYPE_CDMA) {
			CdmaCellLocation tac_cellLocation = (CdmaCellLocation) mTelephonyManager.getCellLocation();
			if (null != tac_cellLocation) {
				try {
					// getLteTac is not part of the public API, so it is looked up by reflection
					Method method = tac_cellLocation.getClass().getMethod("getLteTac");
					try {
						Integer valTac = (Integer) method.invoke(tac_cellLocation);
						tac = valTac;
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					}
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				}
			}
		}

		Log.d(LOG_TAG, "getLTETac:" + tac);
		return tac;
	}

	@Override
	public String getWifiBssid() {
        // Null when WifiManager gives no connection info; otherwise the result is whatever
        // getBSSID returns.
        String bssid = null;
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        if (null != wifiInfo) {
            bssid = wifiInfo.getBSSID();
        }
      	
		return bssid;
	}
}
