/*
 * Pairs one KeyguardMissedEventData with a Context so both travel as a single object; the
 * constructor sets both fields and the getters return them unchanged.
 */
package com.sec.android.app.keyguard;

import android.content.Context;

public class BundlesForDB {

    KeyguardMissedEventData mKeyguardMissedEventData;

    Context mContext;

    public KeyguardMissedEventData getKeyguardMissedEventData() {
        return mKeyguardMissedEventData;
    }

    public Context getContext() {
        return mContext;
    }

    public BundlesForDB(KeyguardMissedEventData eventData, Context context) {
        mKeyguardMissedEventData = eventData;
        mContext = context;
    }
}
