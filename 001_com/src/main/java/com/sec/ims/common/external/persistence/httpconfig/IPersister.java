/*
 * Persistence contract for HTTP configuration bookkeeping: the configuration version string, the
 * expiry timestamp of the latest configuration, the time of the last configuration request, and a
 * count of failed requests. Each value has a matching write and read pair, and a read returns what
 * the matching write stored. Only the version read has a defined "nothing stored" result, which is
 * null. The long-valued reads declare no such case. Every method can fail with
 * PersistenceException.
 */
package com.sec.ims.common.external.persistence.httpconfig;

import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.utils.annotations.CreateableIn;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * Both annotations name ThreadType.RESOURCE. Implementations are tagged to be created and to have
 * every method invoked on that same thread type, so callers must stay on it.
 */
@CreateableIn(thread = ThreadType.RESOURCE)
@InvokableIn(thread = ThreadType.RESOURCE)
public interface IPersister {

    /**
     * Persist information about configuration version;
     * 
     * @param version
     * @throws NullPointerException if version is null
     * @throws PersistenceException
     */
    void writeConfigurationVersion(String version) throws NullPointerException, PersistenceException;

    /**
     * Reads information about configuration version
     * 
     * @return Value if configuration version that was stored in persistence
     *         layer or <code>null</code> if no such known
     * @throws PersistenceException
     */
    String readConfigurationVersion() throws PersistenceException;

    /**
     * Persists information about lifetime of latest configuration that was
     * received.
     * 
     * @param defaultConfigurationExpiry
     * @throws PersistenceException
     */
    void writeConfigurationExpiryTimestamp(long defaultConfigurationExpiry) throws PersistenceException;

    /**
     * Reads last configuration timestamp received
     * 
     * @throws PersistenceException
     */
    long readConfigurationExpiryTimestamp() throws PersistenceException;

    /**
     * Reads timestamp of last performed configuration request.
     * 
     * @throws PersistenceException
     */
    long readLastRequestTime() throws PersistenceException;

    /**
     * Persists information of timestamp when last configuration request was
     * performed.
     * 
     * @param time
     * @throws PersistenceException
     */
    void writeLastRequestTime(long time) throws PersistenceException;

    /**
     * Persists information about failure requests
     * 
     * @param count
     * @throws NullPointerException
     * @throws PersistenceException
     */
    void writeFailureRequestCount(long count) throws NullPointerException, PersistenceException;

    /**
     * Reads information about failure requests
     * 
     * @throws PersistenceException
     */
    long readFailureRequestCount() throws PersistenceException;
}
