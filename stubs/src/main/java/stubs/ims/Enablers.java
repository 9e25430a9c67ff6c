/*
 * The app's types of com.samsung.rcs.enablers as the native stack's stand-ins reach them: built, read and
 * written by reflection (stubs/ can't name them: the app depends on stubs/). Also the party that the network
 * routes a URI to.
 */
package stubs.ims;

import java.lang.invoke.MethodType;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class Enablers {
    public static final String PACKAGE = "com.samsung.rcs.enablers.";

    private Enablers() {
    }

    public static Class<?> type(String name) {
        try {
            return Class.forName(PACKAGE + name, true, Enablers.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new object of the app's type, built with the constructor that takes these arguments. */
    public static Object create(String name, Object... args) {
        try {
            for (Constructor<?> constructor : type(name).getDeclaredConstructors()) {
                if (accepts(constructor.getParameterTypes(), args)) {
                    constructor.setAccessible(true);
                    return constructor.newInstance(args);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("no constructor of " + name + " with " + args.length + " arguments");
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            Class<?> type = types[i].isPrimitive() ? MethodType.methodType(types[i]).wrap().returnType() : types[i];
            if (args[i] == null ? types[i].isPrimitive() : !type.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    public static Object get(Object target, String name) {
        try {
            return field(target.getClass(), name).get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void set(Object target, String name, Object value) {
        try {
            field(target.getClass(), name).set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user part that the network routes on: tel:+4930123, +4930123 and sip:+4930123@ims.example;user=phone are one party. */
    public static String party(String uri) {
        int end = uri.length();
        for (char c : new char[] {'@', ';', '?'}) {
            int i = uri.indexOf(c);
            if (i >= 0 && i < end) {
                end = i;
            }
        }
        String party = uri.substring(0, end);
        return party.substring(party.lastIndexOf(':') + 1);
    }
}
