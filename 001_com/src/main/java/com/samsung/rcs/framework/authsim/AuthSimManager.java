/*
 * Static helpers for SIM-based AKA authentication, usable only after init stores a Context; each
 * entry point checks isInitiatied and gives up when it is null. akaSimAuth asks the system service
 * registered as RCS_SIMAUTH and wraps its result in AkaResSimple. Missing initialisation and
 * remote failures become INTERNAL_ERR results. The ISIM and USIM request methods turn the nonce
 * bytes into a String and call TelephonyManager methods found by reflection, with no result
 * returned. Synchronized methods share the class lock.
 */
package com.samsung.rcs.framework.authsim;

import android.content.Context;
import android.os.RemoteException;
import android.telephony.TelephonyManager;

import com.samsung.authentication.simcard.ISimCardAuthenticationService;
import com.samsung.authentication.simcard.ServiceAkaAuthenticationResult;
import com.sec.ims.common.internal.utils.Log;

import java.lang.reflect.Method;

public class AuthSimManager {

    /**
     * Null until init runs; every later service lookup uses this context.
     */
    static Context sContext;

    public static final String RCS_SIMAUTH = "rcs.simauth";

    final static String TAG = AuthSimManager.class.getSimpleName();

    private AuthSimManager() {

    }

    public synchronized static void init(Context context) {
        Log.i(TAG, "AuthSimInitiated");
        sContext = context;
    }

    public synchronized static AkaResSimple akaSimAuth(byte[] rand, byte[] autn) {

        // Default result, returned as is when not initialised or when the service lookup gives
        // null, so callers get an INTERNAL_ERR result instead of null.
        ServiceAkaAuthenticationResult akaRes = new ServiceAkaAuthenticationResult(
                ServiceAkaAuthenticationResult.Error.INTERNAL_ERR, "AuthSim Manager "
                        + " not Initated");

        if (!isInitiatied()) {
            Log.e(TAG, "Service not initiated");
            return new AkaResSimple(akaRes);
        }

        ISimCardAuthenticationService simCardAuthService = (ISimCardAuthenticationService) sContext
                .getSystemService(RCS_SIMAUTH);

        if (simCardAuthService != null) {
            try {
                Log.v(TAG, "RCS_SIMAUTH Service " + " initiated");
                akaRes = simCardAuthService.akaAuthentication(rand, autn);
            } catch (RemoteException e) {
                e.printStackTrace();
                akaRes = new ServiceAkaAuthenticationResult(
                        ServiceAkaAuthenticationResult.Error.INTERNAL_ERR, "Remote exception"
                                + " thrown");
                // A remote failure is reported as an INTERNAL_ERR result rather than thrown.
                return new AkaResSimple(akaRes);
            }
        } else {
            Log.v(TAG, "RCS_SIMAUTH Service " + " is null");
        }

        return new AkaResSimple(akaRes);
    }

    public synchronized static void requestAkaIsimAuthentication(byte[] nonceData) {
        Log.d(TAG, "requestAkaIsimAuthentication");
        if (!isInitiatied()) {
            Log.e(TAG, "Service not initiated");
        } else {
            // Decodes the nonce bytes with the platform default charset.
            String data = new String(nonceData);
            Log.d(TAG, "IMS_AKA :data1 = " + data);
            TelephonyManager tm = (TelephonyManager) sContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                Log.d(TAG, "TelephonyManager null");
            } else {
                try {
                    // The method is looked up by name at run time. If it is absent or its call
                    // fails, the exception is only printed and the caller is not told.
                    Method m = tm.getClass().getMethod("requestIsimAuthentication",
                            String.class);
                    m.invoke(tm, data);
                    Log.d(TAG, "requestAkaIsimAuthentication calling for ISIM");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same flow as the ISIM request but for USIM. This method is not synchronized, though the
     * isInitiatied check it makes takes the class lock.
     */
    public static void requestAkaUsimAuthentication(byte[] nonceData) {
        Log.d(TAG, "requestAkaUsimAuthentication");
        if (!isInitiatied()) {
            Log.e(TAG, "Service not initiated");
        } else {
            String data = new String(nonceData);
            Log.d(TAG, "IMS_AKA :data1 = " + data);
            TelephonyManager tm = (TelephonyManager) sContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                Log.d(TAG, "TelephonyManager null");
            } else {
                try {
                    Method m = tm.getClass().getMethod("requestUsimAuthentication",
                            String.class);
                    m.invoke(tm, data);
                    Log.d(TAG, "requestAkaUsimAuthentication calling for USIM");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private synchronized static boolean isInitiatied() {
        // Initialised means init has stored a non-null context; both branches only log.
        final boolean isInitiated = (sContext != null);
        if (isInitiated) {
            Log.e(TAG, "AKA auth initiated" + " initiated");
        } else {
            Log.i(TAG, "AKA auth " + "not" + "initiated initiated");
        }

        return isInitiated;
    }

}
