/*
 * Base level delegate in which the persistence and service hooks throw
 * UnsupportedOperationException unless a subclass overrides them. The level-zero and duplex
 * callbacks only write a verbose log line, so subclasses may leave them alone.
 */
package com.sec.ims.common.internal.modules.ish2.misc;

import com.sec.ims.common.internal.modules.ish2.interfaces.ILevelDelegate;
import com.sec.ims.common.internal.utils.Log;

public abstract class BasicLevelDelegate implements ILevelDelegate {
    private static final String LOG_TAG = BasicLevelDelegate.class.getSimpleName();

    @Override
    public void handleInitPersistence() { throw new UnsupportedOperationException(); }

    @Override
    public void onServiceOn() { throw new UnsupportedOperationException(); }

    @Override
    public void onServiceOff() { throw new UnsupportedOperationException(); }

    @Override
    public void onLevelZero() {
        Log.v(LOG_TAG, "onLevelZero:: exit");
    }

    @Override
    public void onLevelDuplex() {
        Log.v(LOG_TAG, "onLevelDuplex:: exit");
    }

}
