/*
 * Reads and writes Android system properties through reflection on android.os.SystemProperties,
 * keeping the Class and Method lookups in static fields after first use. get is the single read
 * path: it calls the cached get method, turns an empty value into null, and logs property names
 * that contain "dev". The typed getters build on get and fall back to a caller default on null or,
 * for integers, on text that does not parse. set uses the same kind of cached lookup and only
 * prints failures.
 */
package com.sec.ims.android.dev.utils;

import com.sec.ims.common.internal.utils.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * For using SystemProperties bypassing the protection level
 */

public class SysProp {
    private final static String TAG = SysProp.class.getSimpleName();
    /**
     * Filled lazily by getReflectClass and never reset; the two Method fields below also keep the
     * first successful lookup.
     */
    private static Class<?> sClass = null;
    private static Method sMethodGet = null;
    private static Method sMethodSet = null;

    /**
     * Private, so the class is used only through its static members.
     */
    private SysProp() {

    }

    /**
     * Returns the value of a system property.
     *
     * @param propName system property
     * @return the value of the system property, or null if it is empty or cannot be read
     */
    public static String get(String propName) {
        String result = null;

        // Any name containing "dev" anywhere counts: "persist.dev.x" and "ro.device.y" both match.
        boolean devPropInUse = propName.contains("dev");

        try {
            Method m = getReflectMethodGet();
            result = ((String) m.invoke(null, propName));
            // An empty value is treated like an unset property and falls through to the null
            // return below.
            if (result.length() > 0) {
                if (devPropInUse) {
                    Log.w(TAG, "Development property in use: " + propName);
                }
                return result;
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // Missing "dev" properties pass silently; only other names are logged as not found.
        if (!devPropInUse) {
            Log.w(TAG, "Property " + propName + " not found");
        }
        return null;
    }

    /**
     * Provides a facility to setup SystemProperties.
     *
     * @param propName system property
     * @param value    the value to set
     */

    protected static void set(String propName, String value) {
        try {
            Method m = getReflectMethodSet();
            // The first invoke argument is null because the target is a static method; failures
            // are printed and the caller gets no indication.
            m.invoke(null, propName, value);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

    }

    /**
     * Initializes reflect for SystemProperties get method
     */
    private static Method getReflectMethodGet() throws SecurityException, NoSuchMethodException {
        // The first call resolves get(String) and stores it. If the class cannot be loaded, the
        // field stays null and the lookup is retried on the next call.
        if (sMethodGet == null) {
            try {
                sMethodGet = getReflectClass().getMethod("get", new Class[]{String.class});
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return sMethodGet;
    }

    /**
     * Initializes reflect for SystemProperties set method
     */

    private static Method getReflectMethodSet() throws SecurityException, NoSuchMethodException {
        if (sMethodSet == null) {
            try {
                sMethodSet = getReflectClass().getMethod("set", new Class[]{String.class, String.class});
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return sMethodSet;
    }

    /**
     * Gets reflection for SystemProperties class
     */

    private static Class<?> getReflectClass() throws ClassNotFoundException {
        if (sClass == null) {
            // Class.forName throws ClassNotFoundException when the class is unavailable; the two
            // Method getters catch it.
            sClass = Class.forName("android.os.SystemProperties");
        }
        return sClass;
    }

    /**
     * Returns boolean system property with given propName
     */
    public static boolean getBoolean(String propName, boolean def) {
        String result = get(propName);
        return stringToBoolean(result, def);
    }

    /**
     * Returns string system property with given propName
     */
    public static String getString(String propName, String def) {
        String result = get(propName);

        // get already maps an empty value to null, so in practice only null selects def here.
        if (result == null || result.length() <= 0) {
            result = def;
        }

        return result;
    }

    /**
     * Returns Integer system property with given propName
     */
    public static int getInt(String propName, int def) {
        String result = get(propName);

        // null keeps def. For example, "42" returns 42, while "abc" logs the NumberFormatException
        // and returns def.
        if (result != null) {
            try {
                def = Integer.parseInt(result);
            } catch (NumberFormatException e) {
                Log.w(TAG, e.toString());
            }
        }

        return def;

    }

    /**
     * Returns boolean system property with given propName
     */
    public static Boolean getBoolean(String propName) {
        String result = get(propName);

        // null means unset or unreadable and is passed through, so callers can tell a missing
        // value from false.
        if (result != null) {
            return stringToBoolean(result);
        }

        return null;
    }

    /**
     * Converts a string value into Boolean
     */
    private static Boolean stringToBoolean(String bool) {
        // Boolean.valueOf ignores case and is true only for "true"; "1" or "yes" give false.
        return Boolean.valueOf(bool);
    }

    /**
     * Converts a string value into boolean with a default value
     */
    private static boolean stringToBoolean(String bool, boolean def) {
        if (bool != null) {
            Boolean val = stringToBoolean(bool);
            // Every branch returns the same value as Boolean.valueOf(bool). With def true, "yes"
            // gives false; with def false, "TRUE" gives true. So def only takes effect when bool
            // is null.
            if (def == true && val == false) {
                return false;
            } else if (def == false && val == true) {
                return true;
            } else {
                return Boolean.parseBoolean(bool);
            }
        }

        return def;
    }
}
