/*
 * Produces production-mode sensor trackers whose release stops the given sensor state exactly
 * once; unlike the development factory, it makes no check on trackers that are never released.
 */
package com.sec.ims.android.platform.sensor;

import com.google.inject.Inject;
import com.sec.ims.common.external.platform.ISensorState;
import com.sec.ims.common.external.platform.ISensorTracker;

/**
 * {@link ISensorTrackerFactory} implementation for production mode.
 */
public class OrientationTrackerFactoryProd implements ISensorTrackerFactory {

    @SuppressWarnings("CheckReturnValue")
    @Inject
    public OrientationTrackerFactoryProd() {
    }

    @Override
    public ISensorTracker generate(final ISensorState state) {
        return new ISensorTracker() {
            boolean mAccessed = false;

            @Override
            public void release() {
                // A second release throws IllegalStateException instead of stopping the sensor
                // again.
                if(mAccessed) {
                    throw new IllegalStateException("Can't call release twice on the same sensor from the same tracker.");
                }
                // The flag is set only after stopSensor returns, so a failed stop leaves the
                // tracker releasable.
                state.stopSensor();
                mAccessed = true;
            }
        };
    }
}
