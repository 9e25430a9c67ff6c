/*
 * Validates a configuration tree with a sequence of validator parts away from the caller's thread
 * and reports the result through a callback. isValid schedules a cross-thread task. Its perform
 * step runs the parts on the resource thread and yields a notification Runnable, which
 * notifyRequester then runs on the business thread to call onValid or onInvalid. If there are no
 * parts, or no part reports errors, onValid is called.
 */
package com.sec.ims.common.internal.modules.autoconfiguration2.validator;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.sec.ims.common.external.business.configurationmanager.IValidationError;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.IMoNode;
import com.sec.ims.common.internal.modules.autoconfiguration2.validator.parts.IValidatorPart;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.util.ArrayList;

/**
 * Implementation of configuration validator.
 * Runs all validator parts and reports the first failing one.
 */
public class ConfigValidatorImpl implements IConfigValidator {

    private static final String TAG = ConfigValidatorImpl.class.getSimpleName();

    private final IBusinessExecutor mTaskExecutor;
    /**
     * Parts run in this iteration order, and only the first one that reports errors is reported.
     */
    private final Iterable<IValidatorPart> mValidators;

    @Inject
    public ConfigValidatorImpl(Iterable<IValidatorPart> validatorParts,
                           IBusinessExecutor executor) {
        mValidators = Preconditions.checkNotNull(validatorParts);
        mTaskExecutor = Preconditions.checkNotNull(executor);
    }

    @Override
    public void isValid(final IMoNode configurationRoot, final IValidationCallback validationCallback)
            throws NullPointerException {
        // Only the callback is checked before scheduling, so a null callback fails on the caller's
        // thread; the root goes to the parts unchecked.
        Preconditions.checkNotNull(validationCallback);
        mTaskExecutor.execute(getTask(configurationRoot, validationCallback));
    }

    private ICrossThreadTask getTask(final IMoNode configurationRoot,
                                     final IValidationCallback validationCallback) {
        return new ICrossThreadTask() {

            @InvokeIn(order = 1, thread = ThreadType.RESOURCE)
            public Runnable perform() {
                Log.d(TAG, "Perform validation for configurationRoot");
                // Success is the default outcome and is replaced only if some part reports errors.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "Validation succeed for MoNode " + configurationRoot);
                        validationCallback.onValid();
                    }
                };
                for (IValidatorPart validator : mValidators) {
                    final Iterable<IValidationError> errors = validator.validate(configurationRoot);
                    // Only whether the set is non-empty matters. With parts A (no errors), B (two
                    // errors) and C, C never runs and onInvalid receives B's two errors.
                    if (errors.iterator().hasNext()) {
                        // error happen
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                Log.w(TAG, "Validation failed for MoNode " + configurationRoot);
                                validationCallback.onInvalid(errors);
                            }
                        };
                        break;
                    }
                }
                return runnable;
            }

            @InvokeIn(order = 2, thread = ThreadType.BUSINESS)
            public void notifyRequester(Runnable notification) {
                notification.run();
            }

            @Override
            public void onErrorInResourceThread(Exception e) {
                // A failure in the resource step yields onInvalid with an empty list, so an empty
                // error collection can mean that validation did not complete.
                Log.e(TAG, "onErrorInResourceThread for " + configurationRoot);
                e.printStackTrace();
                validationCallback.onInvalid(new ArrayList<IValidationError>());
            }
        };
    }
}
