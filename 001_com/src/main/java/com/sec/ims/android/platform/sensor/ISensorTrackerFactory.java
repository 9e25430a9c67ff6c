package com.sec.ims.android.platform.sensor;

import com.sec.ims.common.external.platform.ISensorState;
import com.sec.ims.common.external.platform.ISensorTracker;

/**
 * Common interface to generate sensor state tracker object.
 * {@link com.sec.ims.android.platform.sensor.OrientationTrackerFactoryDev} for Development environment and
 * {@link com.sec.ims.android.platform.sensor.OrientationTrackerFactoryProd} for production environment
 * are concrete implementation for sensor state tracker object.
 */
public interface ISensorTrackerFactory {
    /**
     * Generates sensor state tracker object which is already registered with
     * given {@link ISensorState} object.
     *
     * @param accelerometerTracker {@link ISensorState} object to be registered with sensor manager.
     * @return Registered {@link ISensorTracker} object.
     */
    ISensorTracker generate(ISensorState accelerometerTracker);
}
