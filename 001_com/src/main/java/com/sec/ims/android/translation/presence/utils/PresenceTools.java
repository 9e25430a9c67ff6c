/*
 * Shared helpers for presence translation: argument checks that raise IllegalArgumentException, a
 * broadcast sender that logs the Intent's action and extras before delivery, and converters
 * between android.net.Uri and java.net.URI.
 */
package com.sec.ims.android.translation.presence.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.sec.ims.common.internal.utils.Log;

import java.net.URI;

public class PresenceTools {

    public static final String TAG = PresenceTools.class.getSimpleName();

    /**
     * Raises IllegalArgumentException with the given message when data is null; used to reject a
     * missing value from a request.
     */
    public static void throwArgumentExceptionWhenNull(Object data, String message)
            throws IllegalArgumentException {
        if (data == null) {
            throw new IllegalArgumentException(message);
        }
    }

    ;

    /**
     * Throws when the condition is true, so callers pass the failure case, for example an empty
     * list, rather than the success case.
     */
    public static void throwArgumentExceptionWhen(boolean logic, String message)
            throws IllegalArgumentException {
        if (logic) {
            throw new IllegalArgumentException(message);
        }
    }

    ;

    public static void sendBroadcast(Context context, Intent intent) {
        // Both checks run before any logging, so a null intent or context throws
        // NullPointerException and nothing is logged or sent.
        Preconditions.checkNotNull(intent);
        Preconditions.checkNotNull(context);
        Log.d(TAG, "Sending broadcast intent from FW -> Client: [");
        Log.d(TAG, "\taction:\t" + intent.getAction());
        Log.d(TAG, "\textras: [");
        {
            Bundle extras;
            extras = intent.getExtras();
            // An Intent with no extras logs an empty extras block instead of failing.
            if (extras != null) {
                for (String key : extras.keySet()) {
                    Object data = extras.get(key);
                    // String.valueOf prints "null" for a key whose value is null.
                    Log.d(TAG, "\t\t" + key + ":\t" + String.valueOf(data));
                }
            }
            Log.d(TAG, "\t];");
        }
        Log.d(TAG, "];");
        context.sendBroadcast(intent);
    }

    ;

    /**
     * Converts by way of the string form; null maps to null, and a string that java.net.URI
     * rejects makes URI.create throw IllegalArgumentException.
     */
    public static URI convertToOracleUri(Uri androidUri) {
        return androidUri != null ? URI.create(androidUri.toString()) : null;
    }

    ;

    /**
     * Inverse of convertToOracleUri, again going through the string form and mapping null to null.
     */
    public static Uri convertToAndroidUri(URI oracleUri) {
        return oracleUri != null ? Uri.parse(oracleUri.toString()) : null;
    }

    ;
}
