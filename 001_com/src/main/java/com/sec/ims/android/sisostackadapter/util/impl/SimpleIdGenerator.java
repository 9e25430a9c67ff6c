/*
 * Hands out increasing int ids starting at 1.
 */
package com.sec.ims.android.sisostackadapter.util.impl;

import com.sec.ims.android.sisostackadapter.util.ISimpleIdGenerator;

public class SimpleIdGenerator implements ISimpleIdGenerator {
    private int mNextAppHandleForSession = 1;

    @Override
    public int generateNext() {
        // After Integer.MAX_VALUE is returned, the post-increment wraps negative; this check then
        // makes the next id 1.
        if (mNextAppHandleForSession <= 0) {
            mNextAppHandleForSession = 1;
        }

        return mNextAppHandleForSession++;
    }
}
