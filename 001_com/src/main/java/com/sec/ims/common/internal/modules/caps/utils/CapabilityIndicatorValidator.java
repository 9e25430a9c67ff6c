/*
 * Accepts an indicator equal to one of the Caps default indicators and otherwise defers to the
 * injected future-extensions validator; a null input throws NullPointerException.
 */
package com.sec.ims.common.internal.modules.caps.utils;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.internal.utils.IValidator;

/**
 * Checks that given indicator is valid by using default indicators
 * or indicators created by CapsIndicatorsFutureExtensions
 *
 */
@Singleton
public class CapabilityIndicatorValidator implements IValidator<CapabilityIndicator> {
    private final ICapsIndicatorsFutureExtensions mFutureExtensions;

    @Inject
    public CapabilityIndicatorValidator(ICapsIndicatorsFutureExtensions futureExtensions) {
        mFutureExtensions = Preconditions.checkNotNull(futureExtensions);
    }

    @Override
    public boolean isValid(CapabilityIndicator value) {
        Preconditions.checkNotNull(value);

        for (Caps c : Caps.values()) {
            if (c.capabilityIndicator().equals(value))
                return true;
        }

        // With CapsIndicatorsFutureExtensions injected, an indicator outside the defaults passes
        // when each half it carries fits the extension shape.
        return mFutureExtensions.isValid(value);
    }
}
