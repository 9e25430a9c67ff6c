/*
 * Shared by the shadows that stand in for the native IMS stack's capability, presence, XDM and enhanced-contacts
 * parts (ShadowRcsCapEx, ShadowRcsPresence, ShadowRcsXdm, ShadowEnContactsStackInterface): the stack's own
 * thread, on which it answers through the application's callbacks as the stack does, and the reflection that
 * reaches the application's types (the stand-ins can't name them: the application depends on stubs/).
 */
package stubs.shadows;

import java.lang.invoke.MethodType;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class ImsStack {
    static final String ENABLERS = "com.samsung.rcs.enablers.";

    private static ExecutorService sThread = Executors.newSingleThreadExecutor();

    private ImsStack() {
    }

    /** Runs an answer of the stack on its own thread, after the call that caused it has returned. */
    static void answer(final Runnable answer) {
        sThread.execute(() -> {
            try {
                answer.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        });
    }

    /** Waits until the stack has given every answer it was asked for. */
    public static void settle() throws InterruptedException {
        final Object done = new Object();
        synchronized (done) {
            sThread.execute(() -> {
                synchronized (done) {
                    done.notifyAll();
                }
            });
            done.wait(5000);
        }
    }

    /** Waits for the answers still due, then forgets the stack's state (for the next run in this process). */
    public static void reset() throws InterruptedException {
        sThread.shutdown();
        sThread.awaitTermination(5, TimeUnit.SECONDS);
        sThread = Executors.newSingleThreadExecutor();
        ShadowRcsCapEx.forget();
        ShadowRcsPresence.forget();
        ShadowRcsXdm.forget();
        ShadowEnContactsStackInterface.forget();
    }

    static Class<?> type(String name) {
        try {
            return Class.forName(ENABLERS + name, true, ImsStack.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new object of the application's type, built with the constructor that takes these arguments. */
    static Object create(String name, Object... args) {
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

    @SuppressWarnings({"unchecked", "rawtypes"})
    static Object constant(String enumName, String constant) {
        return Enum.valueOf((Class) type(enumName), constant);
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

    /** Calls the application's callback method of that name. */
    static void call(Object target, String name, Object... args) {
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(name) && accepts(method.getParameterTypes(), args)) {
                try {
                    method.setAccessible(true);
                    method.invoke(target, args);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                return;
            }
        }
        throw new IllegalStateException("no method " + name + " on " + target.getClass());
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

    static Object get(Object target, String name) {
        try {
            return field(target.getClass(), name).get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static Object getStatic(String typeName, String name) {
        try {
            return field(type(typeName), name).get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Object target, String name, Object value) {
        try {
            field(target.getClass(), name).set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user part that the network routes on: tel:+4930123, +4930123 and sip:+4930123@ims.example;user=phone are one party. */
    static String party(String uri) {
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
