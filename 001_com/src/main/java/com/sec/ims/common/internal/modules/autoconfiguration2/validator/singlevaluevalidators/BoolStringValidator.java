/*
 * Accepts only the exact strings "0" and "1"; "true" and "10" fail, and null throws
 * NullPointerException.
 */
package com.sec.ims.common.internal.modules.autoconfiguration2.validator.singlevaluevalidators;

import com.google.common.base.Preconditions;
import com.sec.ims.common.internal.utils.IValidator;

public class BoolStringValidator implements IValidator<String> {
    @Override
    public boolean isValid(final String value) {
        return Preconditions.checkNotNull(value).matches("[01]");
    }
}
