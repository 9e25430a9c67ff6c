/*
 * Accepts any string Long.parseLong reads, meaning an optional sign plus decimal digits within the
 * 64-bit range, so "9223372036854775808" and "1L" fail.
 */
package com.sec.ims.common.internal.modules.autoconfiguration2.validator.singlevaluevalidators;

import com.google.common.base.Preconditions;
import com.sec.ims.common.internal.utils.IValidator;

public class LongStringValidator implements IValidator<String> {
    @Override
    public boolean isValid(String value) {
        // Null throws NullPointerException with message "value".
        Preconditions.checkNotNull(value, "value");
        
        boolean retVal = false;
        try {
            Long.parseLong(value);
            retVal = true;
        } catch (NumberFormatException e) {
            // Not a long.
            retVal = false;
        }

        return retVal;
    }
}
