package com.sec.ims.common.external.platform;

/**
 * Interface for managing sensor state.
 */
public interface ISensorState {

    /**
     * Starts sensor.
     */
    public void startSensor();

    /**
     * Stops sensor.
     */
    public void stopSensor();

    /**
     * Kills sensor.
     */
    public void killSensor();
}
