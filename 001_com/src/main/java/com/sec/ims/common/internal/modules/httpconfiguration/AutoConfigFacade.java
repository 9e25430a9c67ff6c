/*
 * Turns plain key/value maps into configuration transactions on IConfigurationManager and reports
 * the outcome through IConfigUpdateCallback. Each public call opens a fresh IConfigUpdate, copies
 * the entries in, and commits it either as a merge or as a full replacement; useOldConfig and
 * removeConfig commit an update with no values set. Non-empty merges and replacements get a commit
 * callback that can drop failing keys and retry once with the same transaction type. The other two
 * forms pass results straight through.
 */
package com.sec.ims.common.internal.modules.httpconfiguration;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.inject.Inject;
import com.sec.ims.common.external.business.configurationmanager.IConfigUpdate;
import com.sec.ims.common.external.business.configurationmanager.IConfigUpdate.ICommitCallback;
import com.sec.ims.common.external.business.configurationmanager.IConfigurationManager;
import com.sec.ims.common.external.business.configurationmanager.IValidationError;
import com.sec.ims.common.external.business.configurationmanager.IValidationError.ErrorType;

import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class AutoConfigFacade implements IAutoConfigFacade {

    /**
     * Compared with equals, so any empty map matches it; it is used only to detect that a retry
     * has no keys left.
     */
    private final static Map<String, String> EMPTY_CONFIG = Maps.newHashMap();
    private final IConfigurationManager mConfigurationManager;

    /**
     * Constructor.
     *
     * @param configurationManager Instance of IConfigurationManager.
     * @exception NullPointerException when configurationManager is null.
     */
    @Inject
    public AutoConfigFacade(IConfigurationManager configurationManager) {
        mConfigurationManager = Preconditions.checkNotNull(configurationManager,
                "configurationManager");
    }

    @Override
    public void replaceConfig(Map<String, String> config, IConfigUpdateCallback callback) {
        Preconditions.checkNotNull(config, "config");
        // An empty map is rejected because committing an empty replace is what removeConfig does;
        // the merge method below points to useOldConfig in the same way.
        Preconditions.checkArgument(!config.isEmpty(), "Config is empty. Use 'removeConfig' instead.");
        Preconditions.checkNotNull(callback, "callback");

        IConfigUpdate configUpdate = mConfigurationManager.updateConfig();
        for (Entry<String, String> entry : config.entrySet()) {
            configUpdate.setValue(entry.getKey(), entry.getValue());
        }
        // TransactionType.REPLACE is passed so that a retry, if one happens, is also committed
        // with commitReplace.
        configUpdate.commitReplace(bindCallbacksWithRetry(callback, config, TransactionType.REPLACE));
    }

    @Override
    public void mergeWithOldConfig(Map<String, String> update, IConfigUpdateCallback callback) {
        Preconditions.checkNotNull(update, "update");
        Preconditions.checkArgument(!update.isEmpty(), "Config is empty. Use 'useOldConfig' instead.");
        Preconditions.checkNotNull(callback, "callback");

        IConfigUpdate configUpdate = mConfigurationManager.updateConfig();
        for (Entry<String, String> entry : update.entrySet()) {
            configUpdate.setValue(entry.getKey(), entry.getValue());
        }
        configUpdate.commitMerge(bindCallbacksWithRetry(callback, update, TransactionType.MERGE));
    }

    @Override
    public void useOldConfig(IConfigUpdateCallback callback) {
        // Commits an update with no values set as a merge; no retry is possible because there are
        // no keys to drop.
        mConfigurationManager.updateConfig().commitMerge(
                bindCallbacks(Preconditions.checkNotNull(callback, "callback")));
    }

    @Override
    public void removeConfig(IConfigUpdateCallback callback) {
        mConfigurationManager.updateConfig().commitReplace(
                bindCallbacks(Preconditions.checkNotNull(callback, "callback")));
    }

    /**
     * Forwards each commit outcome to the matching IConfigUpdateCallback method without retrying;
     * it is also used for the second attempt, which is why at most one retry happens.
     */
    private ICommitCallback bindCallbacks(final IConfigUpdateCallback callback) {
        return new ICommitCallback() {

            @Override
            public void onConfigurationAccepted() {
                callback.onSuccess();
            }

            @Override
            public void onValidationFailure(Iterable<IValidationError> errors) {
                callback.onFailure(errors);
            }

            @Override
            public void onConfigurationDiscarded() {
                callback.onDiscarded();
            }
        };
    }

    private ICommitCallback bindCallbacksWithRetry(final IConfigUpdateCallback callback,
            final Map<String,String> config, final TransactionType type) {

        return new ICommitCallback() {
            // Starts as the caller's map and is swapped for a trimmed copy before retrying, so the
            // caller's map is never modified.
            Map<String, String> mConfig = config;
            @Override
            public void onConfigurationAccepted() {
                callback.onSuccess();
            }

            @Override
            public void onValidationFailure(Iterable<IValidationError> errors) {
                List<IValidationError> errorList = Lists.newArrayList(errors);
                if (!isRetryPossible(errorList)) {
                    callback.onFailure(errors);
                } else {
                    // Example: config {a, b, c} with INCORRECT errors for a and b leaves {c},
                    // which is committed again; errors for all three leave an empty map, so the
                    // caller gets onFailure with the original errors. An empty error list counts
                    // as retryable and removes nothing, so the full config is committed again.
                    mConfig =  removeIncorrectKeys(mConfig, errorList);
                    if (mConfig.equals(EMPTY_CONFIG)) {
                        callback.onFailure(errors);
                    } else {
                        type.retry(mConfigurationManager, mConfig, bindCallbacks(callback));
                    }
                }
            }

            @Override
            public void onConfigurationDiscarded() {
                callback.onDiscarded();
            }
        };
    }

    private enum TransactionType {
        MERGE {
            @Override
            void perform(IConfigUpdate configUpdate, ICommitCallback callback) {
                configUpdate.commitMerge(callback);
            }
        },
        REPLACE {
            @Override
            void perform(IConfigUpdate configUpdate, ICommitCallback callback) {
                configUpdate.commitReplace(callback);
            }
        };

        abstract void perform(IConfigUpdate configUpdate, ICommitCallback callback);

        /**
         * Builds a new IConfigUpdate from the trimmed map rather than reusing the failed one;
         * perform then chooses commitMerge or commitReplace according to the constant.
         */
        void retry(IConfigurationManager configurationManager,
                Map<String, String> config, ICommitCallback callback) {
            IConfigUpdate configUpdate = configurationManager.updateConfig();
            for (Entry<String, String> entry : config.entrySet()) {
                configUpdate.setValue(entry.getKey(), entry.getValue());
            }
            perform(configUpdate, callback);
        }
    }

    /**
     * True only when every error has type INCORRECT; any other type blocks the retry, and an empty
     * list yields true because the flag starts as true.
     */
    private static boolean isRetryPossible(List<IValidationError> errorList) {
        boolean retValue = true;

        for (IValidationError error : errorList) {
            retValue &= error.getErrorType() == ErrorType.INCORRECT;
        }
        return retValue;
    }

    /**
     * Works on a copy and removes each error's parameter path as a key; paths that are not keys of
     * the map leave it unchanged.
     */
    private static Map<String, String> removeIncorrectKeys(Map<String, String> config,
            List<IValidationError> errorList) {
        Map<String, String> retMap = Maps.newHashMap(config);

        for (IValidationError error : errorList) {
            retMap.remove(error.getParamPath());
        }
        return retMap;
    }

}
