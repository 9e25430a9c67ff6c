package com.sec.ims.common.external.platform;

/**
 * Platform interface for extracting time
 */
public interface IPlatformTime {

    /**
     *
     * @return current UTC normalized time
     */
    long getUtcNormalizedTime();

    /**
     * Returns absolute timestamp in milliseconds.
     *
     * @return timestamp in milliseconds
     */

    long getAbsolutMilisecondTimestamp();
}
