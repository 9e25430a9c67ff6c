/*
 * Reads and writes Android system properties through the android.os.SystemProperties class,
 * resolved once by reflection when this class initialises. Both methods reject null arguments with
 * IllegalArgumentException and wrap reflection failures in Error.
 */
package com.sec.ims.android.platform;

import com.google.common.base.Preconditions;
import com.google.inject.Singleton;
import com.sec.ims.common.external.platform.ISystemProperties;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@Singleton
public class SystemPropertiesImpl implements ISystemProperties {

    private static final Class<?> cSystemPropertiesClass;
    private static final Method cGetter, cSetter;

    static {
        // If the class or either method cannot be found, the Error thrown here aborts class
        // initialisation, so the first use of SystemPropertiesImpl fails with
        // ExceptionInInitializerError.
        try {
            cSystemPropertiesClass = Class.forName("android.os.SystemProperties");
            cGetter = cSystemPropertiesClass.getMethod("get", String.class);
            cSetter = cSystemPropertiesClass.getMethod("set", String.class, String.class);
        } catch (NoSuchMethodException ex) {
            throw new Error(ex);
        } catch (ClassNotFoundException ex) {
            throw new Error(ex);
        }
    }

    @Override
    public String get(String key) throws IllegalArgumentException {
        Preconditions.checkArgument(key != null,
                "property key may not be null");

        try {
            // get and set on SystemProperties are static, so invoke ignores the Class object
            // passed as receiver; the result is cast to String.
            return (String) cGetter.invoke(cSystemPropertiesClass, key);
        } catch (IllegalAccessException ex) {
            throw new Error(ex);
        } catch (InvocationTargetException ex) {
            throw new Error(ex);
        }
    }

    @Override
    public void set(String key, String value) throws IllegalArgumentException {
        Preconditions.checkArgument(key != null,
                "property key may not be null");
        Preconditions.checkArgument(value != null,
                "property value may not be null");

        try {
            // An exception thrown by the platform setter arrives as InvocationTargetException and
            // is rethrown as Error, not as a checked exception.
            cSetter.invoke(cSystemPropertiesClass, key, value);
        } catch (IllegalAccessException ex) {
            throw new Error(ex);
        } catch (InvocationTargetException ex) {
            throw new Error(ex);
        }
    }
}
