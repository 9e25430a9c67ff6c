/*
 * Produces development-mode sensor trackers that stop the given sensor state on release and report
 * misuse loudly: a second release throws, and a tracker that is never released throws when it is
 * finalized.
 */
package com.sec.ims.android.platform.sensor;

import com.google.inject.Inject;
import com.sec.ims.common.external.platform.ISensorState;
import com.sec.ims.common.external.platform.ISensorTracker;

/**
 * {@link ISensorTrackerFactory} implementation for development mode.
 */
public class OrientationTrackerFactoryDev implements ISensorTrackerFactory {

    @SuppressWarnings("CheckReturnValue")
    @Inject
    public OrientationTrackerFactoryDev() {
    }

    @Override
    public ISensorTracker generate(final ISensorState state) {
        return new ISensorTracker() {
            // Starts false and is set only after stopSensor returns, so a release whose stopSensor
            // throws can be attempted again.
            boolean mAccessed = false;

            @Override
            public void release() {
                if(mAccessed) {
                    throw new IllegalStateException("Can't call release twice on the same sensor from the same tracker.");
                }

                state.stopSensor();
                mAccessed = true;
            }

            @Override
            protected void finalize() throws Throwable {
                // The runtime ignores exceptions thrown from finalize, so this check can abort
                // finalization but never reaches a caller.
                if(!mAccessed) {
                    throw new IllegalStateException("Sensor tracker was not released.");
                }
                super.finalize();
            }
        };
    }
}
