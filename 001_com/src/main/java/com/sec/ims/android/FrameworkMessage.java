/*
 * Keeps a process-wide table of status texts keyed by an increasing integer, with every access
 * guarded by one static lock. addMessage stores a text under the next key and returns a handle.
 * Discarding the handle removes that entry, and a second discard of the same handle throws
 * IllegalStateException.
 */
package com.sec.ims.android;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * class to show information to user on Framework status. i.e Activation, De-activation etc..
 */
public class FrameworkMessage {
    private static Object sLock = new Object();
    private static Map<Integer, String> mMessages = new HashMap<Integer, String>();
    private static int mLastKey = 0;

    /**
     * Handle to represent the added framework message
     */
    public static class MessageHandle {
        private int mKey;
        private boolean mDiscarded;

        public MessageHandle(final int key) {
            mKey = key;
            mDiscarded = false;
        }

        public void discard() {
            synchronized (sLock) {
                if (mDiscarded) {
                    throw new IllegalStateException("Already discarded");
                }
                // Keys are never reused, so the counter is not decremented here
                mMessages.remove(mKey);
                mDiscarded = true;
            }
        }
    }

    public static MessageHandle addMessage(String msg) {
        synchronized (sLock) {
            // The pre-increment makes the first key 1, then 2, 3 and so on. The handle is built
            // inside the lock, so it always gets the key that was just used.
            mMessages.put(++mLastKey, msg);
            return new MessageHandle(mLastKey);
        }
    }

    public static Collection<String> getMessages() {
        synchronized (sLock) {
            return new ArrayList<String>(mMessages.values());
        }

    }
}
