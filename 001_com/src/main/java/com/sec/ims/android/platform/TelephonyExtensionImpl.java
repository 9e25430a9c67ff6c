/*
 * The telephony values that the device's TelephonyManager adds to Android's. getCurrentUATI asks the
 * device's TelephonyManager for the eHRPD UATI (the sector id and subnet length the radio reports); on a
 * platform without that call it returns null, which the callers take as "no UATI from the radio".
 */
package com.sec.ims.android.platform;

import android.telephony.TelephonyManager;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.platform.ITelephonyExtension;
import com.sec.ims.common.internal.utils.Log;

import java.lang.reflect.Method;

@Singleton
public class TelephonyExtensionImpl implements ITelephonyExtension {
    private static final String TAG = TelephonyExtensionImpl.class.getSimpleName();

    private final TelephonyManager mTelephonyManager;

    @Inject
    public TelephonyExtensionImpl(TelephonyManager telephonyManager) {
        Preconditions.checkArgument(telephonyManager != null, "telephonyManager can't be NULL");
        mTelephonyManager = telephonyManager;
    }

    @Override
    public byte[] getCurrentUATI() {
        try {
            Method m = mTelephonyManager.getClass().getMethod("getCurrentUATI");
            return (byte[]) m.invoke(mTelephonyManager);
        } catch (Exception e) {
            Log.d(TAG, "getCurrentUATI not available: " + e);
            return null;
        }
    }
}
