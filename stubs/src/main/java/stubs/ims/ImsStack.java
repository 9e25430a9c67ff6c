/*
 * Stand-in for the device's native IMS stack (libSECIMSJni behind com.samsung.rcs.enablers), which talks
 * to the operator's network and can't be had here: the state that the stack keeps between the calls of the
 * app (booted services, configuration folder, bearers, registrations) and the stack's own thread, on which
 * it answers through the app's notification callbacks as the stack does, after the call has returned.
 * The Shadow* classes in stubs.shadows route each native method here; a run or test reads the state
 * (and plays the network) through ImsStack.get(). Later modules add their natives beside these.
 */
package stubs.ims;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class ImsStack {
    private static ImsStack sStack = new ImsStack();

    private final ExecutorService mStackThread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "ims-stack");
        t.setDaemon(true);
        return t;
    });
    private final List<String> mCalls = Collections.synchronizedList(new ArrayList<>());

    /** The services the stack runs (RCS, VOLTE), empty when it is down. */
    public final List<String> services = Collections.synchronizedList(new ArrayList<>());
    public volatile String configsDirectory;
    public volatile boolean booted;
    /** Bearers with an open PDN, by network service type name. */
    public final List<String> openBearers = Collections.synchronizedList(new ArrayList<>());
    /** Application lists by spec id, as the app last sent them. */
    public final Map<Integer, String[]> appLists = Collections.synchronizedMap(new LinkedHashMap<>());
    /**
     * Bearers (network service type names) over which the network does not let the stack reach the operator's
     * P-CSCF, as a run plays it (a Wi-Fi network that blocks it): registering there fails with a connect failure.
     */
    public final Set<String> unreachableBearers = ConcurrentHashMap.newKeySet();
    /** Registration state by spec id (the stack's XanImsSystemStatusIndType names). */
    public final Map<Integer, String> registrations = Collections.synchronizedMap(new LinkedHashMap<>());

    public static ImsStack get() {
        return sStack;
    }

    /** A new stack for the next run (Robolectric resetter). */
    public static void reset() {
        sStack.mStackThread.shutdownNow();
        sStack = new ImsStack();
    }

    /** Every native call the app made, in order ("bootup(XAN_SERVICES_VOLTE)", ...). */
    public List<String> calls() {
        synchronized (mCalls) {
            return new ArrayList<>(mCalls);
        }
    }

    public void record(String call) {
        mCalls.add(call);
    }

    /** Runs an answer on the stack's thread, as the native stack calls back on its own thread. */
    public void answer(Runnable answer) {
        mStackThread.execute(answer);
    }

    /** Waits until the stack has delivered every answer queued so far. */
    public void settle() {
        try {
            mStackThread.submit(() -> { }).get(5, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads a static field of the app's enablers class (its registered notifier). */
    public static Object staticField(String className, String field) {
        try {
            Field f = Class.forName(className, false, ImsStack.class.getClassLoader())
                    .getDeclaredField(field);
            f.setAccessible(true);
            return f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's enum constant of that name. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object constant(String enumClass, String name) {
        try {
            return Enum.valueOf((Class) Class.forName(enumClass, false,
                    ImsStack.class.getClassLoader()), name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new instance of the app's class (a handle, an indication), through its constructor of that many arguments. */
    public static Object create(String className, Object... args) {
        try {
            for (Constructor<?> c : Class.forName(className, true, ImsStack.class.getClassLoader())
                    .getDeclaredConstructors()) {
                if (c.getParameterCount() == args.length) {
                    c.setAccessible(true);
                    return c.newInstance(args);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("no constructor of " + args.length + " arguments in " + className);
    }

    /** Calls the app's callback method of that name on the listener. */
    public static void callBack(Object listener, String method, Object... args) {
        if (listener == null) {
            return;
        }
        for (Method m : listener.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                try {
                    m.setAccessible(true);
                    m.invoke(listener, args);
                    return;
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalStateException("no callback " + method + " on " + listener);
    }
}
