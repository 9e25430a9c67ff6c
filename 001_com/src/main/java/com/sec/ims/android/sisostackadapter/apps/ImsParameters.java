/*
 * The key=value parameters that travel between the VoLTE application and the stack as one string,
 * "key1=value1;key2=value2": unflatten reads such a string, flatten writes it back in the same order.
 */
package com.sec.ims.android.sisostackadapter.apps;

import java.util.LinkedHashMap;
import java.util.Map;

public class ImsParameters {
    private final Map<String, String> mMap = new LinkedHashMap<String, String>();

    public void unflatten(String flattened) {
        mMap.clear();
        for (String pair : flattened.split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                mMap.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
    }

    public String flatten() {
        StringBuilder flattened = new StringBuilder();
        for (Map.Entry<String, String> entry : mMap.entrySet()) {
            if (flattened.length() > 0) {
                flattened.append(';');
            }
            flattened.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return flattened.toString();
    }

    public void set(String key, int value) {
        mMap.put(key, Integer.toString(value));
    }

    public String get(String key) {
        return mMap.get(key);
    }

    public int getInt(String key) {
        return Integer.parseInt(mMap.get(key));
    }
}
