/*
 * Reflection for the stack stand-in's shadows, which can't name the app's classes when stubs/ is built: makes the
 * app's objects with their public constructors and reads and writes their public fields by name.
 */
package stubs.ims;

import java.lang.reflect.Constructor;

public final class Reflect {
    private Reflect() {
    }

    /** A new object of the app's class, made by its public constructor that takes these arguments. */
    public static Object make(String className, Object... args) {
        try {
            Class<?> type = Class.forName(className, false, Reflect.class.getClassLoader());
            for (Constructor<?> constructor : type.getConstructors()) {
                Class<?>[] params = constructor.getParameterTypes();
                if (params.length == args.length && accepts(params, args)) {
                    return constructor.newInstance(args);
                }
            }
            throw new IllegalStateException("no constructor of " + className + " takes " + args.length + " arguments");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean accepts(Class<?>[] params, Object[] args) {
        for (int i = 0; i < params.length; i++) {
            Class<?> param = params[i] == int.class ? Integer.class : params[i] == long.class ? Long.class
                    : params[i] == boolean.class ? Boolean.class : params[i];
            if (args[i] != null && !param.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    public static Object get(Object target, String field) {
        try {
            return target.getClass().getField(field).get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void set(Object target, String field, Object value) {
        try {
            target.getClass().getField(field).set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
