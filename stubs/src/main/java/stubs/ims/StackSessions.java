/*
 * The sessions that a media part of the native stack stand-in (image share, video share) keeps for the
 * application: its registration, each session with its handle pair (the application's part, the stack's part),
 * the remote party and whether it is established, and the part's answers through its notifier on the stack's
 * thread (ImsStack). The part's shadow makes the calls; a run or test waits on and reads the sessions through it.
 */
package stubs.ims;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public final class StackSessions<S extends StackSessions.Session> {
    private static final long WAIT_MS = 10000;

    /** One session between this device and a remote party. */
    public static class Session {
        public int app;
        public final int svc;
        public final String remote;
        public final boolean outgoing;
        public boolean established;

        public Session(int app, int svc, String remote, boolean outgoing) {
            this.app = app;
            this.svc = svc;
            this.remote = remote;
            this.outgoing = outgoing;
        }
    }

    private final String mPart;
    private final String mHandle;
    private final int mFirstHandle;
    private int[] mRegistration;
    private int mNextHandle;
    private final List<S> mSessions = new ArrayList<>();

    /** The part's class (RcsIsh) and its handle type (RcsIsh$IshAssocHandle); handles the stack gives start at first. */
    public StackSessions(String part, String handle, int first) {
        mPart = part;
        mHandle = handle;
        mFirstHandle = first;
        reset();
    }

    public synchronized void reset() {
        mRegistration = null;
        mNextHandle = mFirstHandle;
        mSessions.clear();
    }

    public synchronized int nextHandle() {
        return mNextHandle++;
    }

    /** Registers the application under its handle; the stack adds its own part. */
    public synchronized void register(int app) {
        mRegistration = new int[] {app, nextHandle()};
    }

    public synchronized void unregister() {
        mRegistration = null;
    }

    public synchronized boolean registered() {
        return mRegistration != null;
    }

    /** A new handle of the part's type. */
    public Object handle(int app, int svc) {
        return Enablers.create(mHandle, app, svc);
    }

    public static int app(Object handle) {
        return (Integer) Enablers.get(handle, "appHndl");
    }

    public static int svc(Object handle) {
        return (Integer) Enablers.get(handle, "svcHndl");
    }

    /** Calls the application's notifier on the stack's thread, with the registration handle first. */
    public synchronized void tell(String callback, Object... args) {
        final Object[] all = new Object[args.length + 1];
        all[0] = handle(mRegistration[0], mRegistration[1]);
        System.arraycopy(args, 0, all, 1, args.length);
        ImsStack.get().answer(() -> ImsStack.callBack(
                ImsStack.staticField(Enablers.PACKAGE + mPart, "notifier"), callback, all));
    }

    /** The stack's refusal of a call. */
    public static Exception failure(String reason) {
        return (Exception) Enablers.create("RcsException", reason);
    }

    public synchronized void checkRegistered(Object appHandle) throws Exception {
        if (mRegistration == null || app(appHandle) != mRegistration[0] || svc(appHandle) != mRegistration[1]) {
            throw failure(mPart + " is not registered");
        }
    }

    /** The session with these handle parts (-1: any). */
    public synchronized S find(int app, int svc) throws Exception {
        for (S session : mSessions) {
            if ((app < 0 || session.app == app) && (svc < 0 || session.svc == svc)) {
                return session;
            }
        }
        throw failure("no " + mPart + " session " + app + "/" + svc);
    }

    public synchronized void add(S session) {
        mSessions.add(session);
        notifyAll();
    }

    public synchronized void end(S session) {
        mSessions.remove(session);
        notifyAll();
    }

    /** Wakes those that wait for a session to change. */
    public synchronized void changed() {
        notifyAll();
    }

    /** Whether the two URIs name the same party, as the network routes them. */
    public static boolean same(String uri, String other) {
        return Enablers.party(uri).equals(Enablers.party(other));
    }

    /** Whether a session with the remote party is open on the stack. */
    public synchronized boolean inSession(String remote) {
        return first(session -> same(session.remote, remote)) != null;
    }

    public synchronized S first(Predicate<S> which) {
        for (S session : mSessions) {
            if (which.test(session)) {
                return session;
            }
        }
        return null;
    }

    /** Waits until a session is as asked (a remote party's view: an invitation has arrived, ...). */
    public synchronized S await(Predicate<S> which, String what) throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT_MS;
        for (S session = first(which); ; session = first(which)) {
            if (session != null) {
                return session;
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                throw new IllegalStateException("no " + what);
            }
            wait(left);
        }
    }
}
