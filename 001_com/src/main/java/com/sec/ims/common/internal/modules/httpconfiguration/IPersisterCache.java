/*
 * Declares persistent storage for configuration metadata (version and validity) and for
 * provisioning counters. Writes take their values directly, while reads return them only through
 * callback interfaces, so callers continue their work inside onResult, as HttpFetcher2 does before
 * it starts a fetch. In the counter pair a current value of -1 marks a failed last provisioning,
 * and the next value then holds the last successful count. The validity and version are written
 * together even when the validity is unchanged.
 */
package com.sec.ims.common.internal.modules.httpconfiguration;

import com.sec.ims.common.internal.utils.annotations.CreateableIn;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * Creation and every call are tied to the business thread. Counter example: (3, 4) means three
 * successful provisionings in a row with 4 to be used once connectivity is verified; (3, 3) means
 * the last provisioning was unsuccessful; (-1, 3) means the last one failed and 3 was the last
 * successful count.
 */
@CreateableIn (thread = ThreadType.BUSINESS)
@InvokableIn (thread = ThreadType.BUSINESS)
public interface IPersisterCache {

    /**
     * Enhanced interface for reading data of configuration which includes last validity timestamp
     * preceeded with version info
     */
    public interface IPersisterCacheCallback {

        /**
         * Invoked after reading meta data from persister cache
         *
         * @param currentVersion is last known config version
         * @param currentValidity last known validity info
         */
        public void onResult(String currentVersion, long currentValidity);
    }

    /**
     * Callback interface for reading data of provisioning counters
     */
    public interface IPersisterCounterCacheCallback {

        /**
         * Invoked after reading counter persister status - first counter contains current number
         * of successful provisioning in a row, second counter contains next number of successful
         * provisioning in a row, first counter = -1 indicate that provisioning failed
         *
         * @param successfulProvisioningCurrentCounter indicates current number of successful
         * provisioning in a row
         * @param successfulProvisioningNextCounter indicates next number of successful provisioning
         * in a row, or if failed: -1 indicates that last provisioning failed
         */
        public void onResult(long successfulProvisioningCurrentCounter,
                long successfulProvisioningNextCounter);
    }

    /**
     * Write meta data of configuration to persister which includes validity counter and version.
     * This information is cached even if validity counter is equal
     *
     * @param validity new validity info of configuration
     * @param version new version of configuration
     */
    public void writeConfigMetaData(long validity, String version) throws NullPointerException;

    /**
     * Read meta data of configuration
     *
     * @param callback is invoked with read of validity counter and version
     */
    public void readConfigMetaData (IPersisterCacheCallback callback) throws NullPointerException;

    /**
     * Persist network utilization information. The information is needed when there is a need for
     * information on last successful configuration and connection check
     *
     * @param successfulProvisioningCurrentCounter indicates current status of configuration and connection
     * @param successfulProvisioningNextCounter indicates status of last connection before communication
     * problem, or new configuration before verification took place
     */
    public void writeCounterData (long successfulProvisioningCurrentCounter, long successfulProvisioningNextCounter) throws NullPointerException;

    /**
     * Read persister cache with information on network utilization. The callback receives:
     * <ul>
     * <li>successfulProvisioningCurrentCounter: current status of configuration, where positive
     * number indicates number of successful provisioning in a row, and -1 indicates that last
     * provisioning failed</li>
     * <li>successfulProvisioningNextCounter: if successfulProvisioningCurrentCounter equals to
     * -1, this indicates last successful configuration, which may be needed for debugging;
     * otherwise it is the next successful provisioning counter to be used after verification of
     * connectivity for next configuration, then it is equal to current counter +1, if it equals
     * current counter then last provisioning was unsuccessful</li>
     * </ul>
     *
     * @param callback is invoked with read counters
     */
    public void readCounterData (IPersisterCounterCacheCallback callback) throws NullPointerException;
}
