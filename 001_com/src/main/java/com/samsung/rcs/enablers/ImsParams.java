/*
 * Keeps string key/value pairs in a HashMap and turns them into or back from one string of
 * key=value entries joined by ';', so extra parameters can travel inside indication and response
 * objects. Callers fill it with set, read with get or getInt, and pass the output of flatten to
 * the receiving side, which rebuilds the map with unFlatten. Entry order in the flattened string
 * follows HashMap iteration and is not fixed. No method is synchronized, so one instance should
 * not be changed from several threads at once.
 */
package com.samsung.rcs.enablers;

import com.sec.ims.common.internal.utils.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Generic key, value carrying class to use over extra params in various
 * Indications/Response class...
 */
public class ImsParams implements ImsParamsBuilderIF {
    private static final String TAG = ImsParams.class.getSimpleName();
    /**
     * Set never stores a null key or value and unFlatten stores only substrings, so stored values
     * are never null; remove and clearAll rely on that to report success.
     */
    private HashMap<String, String> mMap = new HashMap<String, String>();

    /**
     * Logs the size, then every entry in the map's iteration order.
     */
    public void dump() {
        Log.d(TAG, "DUMP [ SIZE=" + mMap.size() + "]");
        for (String k : mMap.keySet()) {
            Log.d(TAG, "DUMP[ " + k + "=" + mMap.get(k) + " ]");
        }
    }

    @Override
    public String flatten() {
        // Stays null for an empty map, so callers get null rather than an empty string.
        String params = null;
        if (!mMap.isEmpty()) {
            StringBuilder flattened = new StringBuilder();
            for (String k : mMap.keySet()) {
                flattened.append(k);
                flattened.append(ImsParamsBuilderIF.PARAM_VALUE_STR_DELIMITER);
                flattened.append(mMap.get(k));
                // Every entry, the last one included, gets a trailing ';', which the deleteCharAt
                // after the loop trims: {a=1, b=2} builds a=1;b=2; and becomes a=1;b=2.
                flattened.append(ImsParamsBuilderIF.PARAM_STR_DELIMITER);
            }
            // Remove last char
            flattened.deleteCharAt(flattened.length()-1);
            params = flattened.toString();
        }
        return params;
    }

    @Override
    public void unFlatten(String data) throws IllegalArgumentException {
        // Null input throws without touching the map; any other input clears the existing entries
        // first, so when it later throws the old contents are already gone.
        if (data != null) {
            mMap.clear();
            // String are of format --> +k1=v1;+k2=v2;....
            StringTokenizer tk = new StringTokenizer(data, ImsParamsBuilderIF.PARAM_STR_DELIMITER);
            // StringTokenizer treats ';' as a separator and skips empty tokens, so "" or ";;" give
            // zero tokens and throw after the clear, while "a=1;;b=2" reads as two entries.
            if (tk.countTokens() != 0) {
                while (tk.hasMoreElements()) {
                    String kv = tk.nextToken();
                    // Splits on the first '=' only: "a=b=c" stores key a with value b=c, "=v"
                    // stores an empty key and "a=" an empty value. A leading '+' as in the format
                    // note stays part of the key.
                    int pos = kv.indexOf(ImsParamsBuilderIF.PARAM_VALU_CHAR_DELIMITER);
                    if (pos == -1) {
                        // Skip entries without the delimiter
                        continue;
                    }
                    String k = kv.substring(0, pos);
                    String v = kv.substring(pos+1);
                    // A repeated key keeps the later value, since put overwrites: "a=1;a=2" leaves
                    // a=2.
                    mMap.put(k, v);
                }
            } else {
                throw new IllegalArgumentException("Given data["+data+"] can't be converted");
            }
        } else {
            throw new IllegalArgumentException("Given data["+data+"] can't be converted");
        }
    }

    @Override
    public boolean set(String key, String value, boolean forceUpdate)
            throws IllegalArgumentException {

        // A null or empty key or value is rejected before anything is stored.
        if (key == null || value == null || (key.length()==0) ||
                (value.length()==0)) {
            throw new IllegalArgumentException("Key ["+key+"] or Value ["+value+"] is not valid!!");
        }

        boolean ret = false;

        if ((key.length() > 0) && (value.length() > 0)) {

            if (key.indexOf(ImsParamsBuilderIF.PARAM_VALU_CHAR_DELIMITER) != -1 ||
                    key.indexOf(';') != -1) {
                Log.e(TAG, "Key \""+key+"\" contains invalid character (= or ;)");
                return false;
            }
            if (value.indexOf(ImsParamsBuilderIF.PARAM_VALU_CHAR_DELIMITER) != -1 ||
                    value.indexOf(';') != -1) {
                Log.e(TAG, "Value \""+value+"\" contains invalid character (= or ;)");
                return false;
            }

            // Without forceUpdate an existing key throws and keeps its old value; with it, the put
            // below replaces the value.
            if (!forceUpdate) {
                if (mMap.containsKey(key)) {
                    throw new IllegalArgumentException("Key already exist and overwrite is false!!");
                }
            }
            mMap.put(key, value);
            ret = true;
        } else {
            ret = false;
            Log.e(TAG, "Invalid Key["+key+"] or value["+value+"]");
        }
        return ret;
    }

    @Override
    public boolean set(String key, int value,  boolean forceUpdate)
            throws IllegalArgumentException {
        // Integer.toString never yields an empty string, so only the key check and the duplicate
        // rule can reject this call; 42 is stored as "42" and -7 as "-7".
        return set(key, Integer.toString(value), forceUpdate);
    }

    @Override
    public String get(String key) throws IllegalArgumentException {
        String value = null;

        // A missing key returns null rather than throwing; only a null or empty key throws.
        if (key != null && key.length()!=0) {
            value = mMap.get(key);
        } else {
            throw new IllegalArgumentException("Invalid key["+key+"]");
        }

        return value;
    }

    @Override
    public int getInt(String key) throws IllegalArgumentException {
        String value = get(key);
        // A missing key passes null to parseInt, which throws NumberFormatException, a subclass of
        // IllegalArgumentException; non-numeric text such as "1a" throws the same way.
        return Integer.parseInt(value);
    }

    @Override
    public boolean remove(String key) throws IllegalArgumentException {
        boolean ret = false;
        if (key != null && key.length()!=0) {
            Object retVal = null;
            retVal = mMap.remove(key);
            // Because stored values are never null, a non-null result means the key was present
            // and is now gone; an absent key gives false.
            if (retVal != null) {
                ret = true;
            }
        } else {
            throw new IllegalArgumentException("Invalid key["+key+"]");
        }
        return ret;
    }

    @Override
    public boolean clearAll() {
        boolean ret = false;
        // An empty map returns false, the same as a failed removal.
        if (!mMap.isEmpty()) {
            // Iterate over a copy so removing from the map is safe
            Set<String> keySet = new HashSet<String>(mMap.keySet());
            for (String key : keySet) {
                Object retVal = null;
                // Each key comes from the copy taken just before, so remove finds it and returns a
                // non-null value; the loop therefore runs to the end and returns true for any
                // non-empty map.
                retVal = mMap.remove(key);
                if (retVal != null) {
                    ret = true;
                } else {
                    ret = false;
                    break;
                }
            }
        }
        return ret;
    }

}
