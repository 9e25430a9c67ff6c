package com.sec.ims.common.internal.modules.httpconfiguration;

import com.sec.ims.common.external.business.configurationmanager.IValidationError;
import com.sec.ims.common.internal.utils.annotations.CreateableIn;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.util.Map;

import javax.annotation.Nullable;

/**
 * The implementation of this interface should delegate calls to it, to some class of
 * {@code ConfigurationManager}.
 */
@CreateableIn(thread = ThreadType.BUSINESS)
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IAutoConfigFacade {
    /**
     * Callback interface to be used to acquire the result of update attempt.
     */
    public interface IConfigUpdateCallback {

        /**
         * Method called when update of certain configuration succeeds.
         */
        public void onSuccess();

        /**
         * Method called when update of certain configuration fails.
         *
         * @param error   contains information about error which caused update to fail
         */
        public void onFailure(@Nullable Iterable<IValidationError> error);

        /**
         * Method called when user opted for using old configuration and ignored new one.
         */
        public void onDiscarded();
    }

    /**
     * Replaces old config with newly provided one. Method is intended for use over HTTP
     * channel. Before actual replace happens for certain flavor of configuration, API
     * configuration manager has chance to block merging. If for that flavor of config
     * there is UI, user can decide if update should take place or not.
     * This decision may take some time since it requires UI interaction. Some other
     * parameters for determining feasibility of update include autoconfiguration
     * rules or specifics of update sanity checks in configuration services.
     *
     * @param config new configuration
     * @param callback to be invoked when update is finished with result of replacing
     * @throws NullPointerException if argument is null
     */
    public void replaceConfig(Map<String, String> config, IConfigUpdateCallback callback)
            throws NullPointerException;

    /**
     * Merges new config with old one. Method is expected to be used over HTTP channel.
     * Before actual merge takes place a config manager has chance to acquire permission
     * to do the merging. Whether acquisition of permission is sync or async party needing
     * merge doesn't know.
     *
     * @param config new parts of configuration
     * @param callback to be invoked when update is finished with result of merging
     */
    public void mergeWithOldConfig(Map<String, String> config, IConfigUpdateCallback callback)
            throws NullPointerException;

    /**
     * Removes old configuration. Effectively it's bridge between API Configuration
     * Manager interface and configuration service which owns data to be removed.
     *
     * @param callback to be invoked when removal is finished
     */
    public void removeConfig(IConfigUpdateCallback callback) throws NullPointerException;

    /**
     * Fallback method to be invoked when user opted to use old config.
     *
     * @param callback to be invoked with the result
     */
    public void useOldConfig(IConfigUpdateCallback callback) throws NullPointerException;
}
