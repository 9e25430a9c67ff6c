/*
 * Checks an RCS configuration before use: a null configuration is rejected, one with RCS disabled
 * is accepted unchecked, and an enabled one must pass every sub-validator in mSubValidators. Each
 * sub-validator returns a ValidationResult whose message is logged when it fails, so the log names
 * the first missing field.
 */
package com.sec.ims.android.sisostackadapter.validate;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.engine.rcsconfig.IRcsConfiguration;
import com.sec.ims.common.internal.utils.IValidator;
import com.sec.ims.common.internal.utils.Log;

import java.util.ArrayList;
import java.util.List;

@Singleton
public class RcsConfigurationValidator implements IValidator<IRcsConfiguration> {

    private static final String LOG_TAG = RcsConfigurationValidator.class.getSimpleName();

    /**
     * Sub-validators run in the order the constructor adds them, and checking stops at the first
     * failure.
     */
    private List<ISubValidator> mSubValidators = new ArrayList<>();

    @Inject
    public RcsConfigurationValidator() {
        // Each of the three checks tests only for null, so an empty PUI list or an empty mcc or
        // mnc string still passes.
        mSubValidators.add(new ISubValidator() {
            @Override
            public ValidationResult validate(IRcsConfiguration rcsConfig) {
                return rcsConfig.getPuiList() == null
                        ? new ValidationResult(false, "null PuiList")
                        : new ValidationResult(true, null);
            }
        });
        mSubValidators.add(new ISubValidator() {
            @Override
            public ValidationResult validate(IRcsConfiguration rcsConfig) {
                return rcsConfig.getMcc() == null
                        ? new ValidationResult(false, "null mcc")
                        : new ValidationResult(true, null);
            }
        });
        mSubValidators.add(new ISubValidator() {
            @Override
            public ValidationResult validate(IRcsConfiguration rcsConfig) {
                return rcsConfig.getMnc() == null
                        ? new ValidationResult(false, "null mnc")
                        : new ValidationResult(true, null);
            }
        });
    }

    @Override
    public boolean isValid(IRcsConfiguration rcsConfiguration) {
        // Starts false so a null configuration falls through to the final return and is rejected.
        boolean result = false;
        if (rcsConfiguration != null) {
            if (rcsConfiguration.isRcsEnabled()) {
                for (ISubValidator subValidator : mSubValidators) {
                    ValidationResult res = subValidator.validate(rcsConfiguration);
                    if (!res.isValid()) {
                        Log.e(LOG_TAG, "Invalid parameter: " + res.getMessage());
                        // Returns false here; for example, with mcc set but mnc null, the first
                        // two checks pass and the third logs "Invalid parameter: null mnc" and
                        // then returns.
                        return result;
                    }
                }
                return true;
            } else {
                result = true; // didn't do validation on disable requests
            }
        }
        return result;
    }

    private interface ISubValidator {
        ValidationResult validate(IRcsConfiguration rcsConfig);
    }

    private static class ValidationResult {
        private boolean mValid;
        private String mMessage;

        private ValidationResult(boolean valid, String message) {
            mValid = valid;
            mMessage = message;
        }

        private boolean isValid() {
            return mValid;
        }

        private String getMessage() {
            return mMessage;
        }
    }
}
