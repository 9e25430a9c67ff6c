/*
 * Accepts any non-empty string, whitespace included, so " " passes; null throws
 * NullPointerException.
 */
package com.sec.ims.common.internal.modules.autoconfiguration2.validator.singlevaluevalidators;

import com.google.common.base.Preconditions;
import com.sec.ims.common.internal.utils.IValidator;

public class StringValidator implements IValidator<String> {
    @Override
    public boolean isValid(String value) {
        return !Preconditions.checkNotNull(value).isEmpty();
    }
}
