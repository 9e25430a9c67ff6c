/*
 * Declares the factory that builds each polling task and configuration-version task. Each method's
 * parameters match the @Assisted constructor parameters of its task. The remaining constructor
 * parameters are left to injection, such as the lazy persistence, the discovery decision and the
 * result listener. Where a task's constructor checks an argument, a null argument throws
 * NullPointerException.
 */
package com.sec.ims.common.internal.modules.caps.polling.tasks;

import java.net.URI;
import java.util.Set;

public interface IPollingTasksFactory {

    /**
     * Creates GetUrisForPollingTask
     *
     * @param taskCallback
     * @return GetUrisForPollingTask object
     * @throws NullPointerException if the given argument is null
     */
    GetUrisForPollingTask createGetUrisForPollingTask(IGetUrisForPollingTaskCallback taskCallback) throws NullPointerException;

    /**
     * Creates AddToPollingTask
     *
     * @param uris         set of URIs which should be added to capabilities database
     * @param taskCallback
     * @return AddToPollingTask object
     * @throws NullPointerException if the given argument is null
     */
    AddToPollingTask createAddToPollingTask(Set<URI> uris, IAddToPollingTaskCallback taskCallback) throws NullPointerException;

    /**
     * Creates RemoveFromPollingTask
     *
     * @param uris         set of URIs which should be removed from capabilities database
     * @param taskCallback
     * @return RemoveFromPollingTask object
     * @throws NullPointerException if the given argument is null
     */
    RemoveFromPollingTask createRemoveFromPollingTask(Set<URI> uris, IRemoveFromPollingTaskCallback taskCallback) throws NullPointerException;

    /**
     * Creates InvalidateCapsForAllUrisTask
     *
     * @param taskCallback
     * @return InvalidateCapsForAllUrisTask object
     * @throws NullPointerException if the given argument is null
     */
    InvalidateCapsForAllUrisTask createInvalidateCapsForAllUrisTask(IInvalidateCapsForAllUrisTaskCallback taskCallback) throws NullPointerException;

    /**
     * Creates ReadStoredConfigurationVersionTask
     *
     * @return ReadStoredConfigurationVersionTask object
     */
    ReadStoredConfigurationVersionTask createReadStoredConfigurationVersionTask();

    /**
     * Creates SaveConfigurationVersionTask
     *
     * @param version to be stored
     * @return SaveConfigurationVersionTask object
     */
    SaveConfigurationVersionTask createSaveConfigurationVersionTask(String version);
}
