/*
 * Accepts any string Integer.parseInt reads, meaning an optional sign plus decimal digits within
 * -2147483648 to 2147483647, so "2147483648" and " 5" fail.
 */
package com.sec.ims.common.internal.modules.autoconfiguration2.validator.singlevaluevalidators;

import com.google.common.base.Preconditions;
import com.sec.ims.common.internal.utils.IValidator;

public class IntStringValidator implements IValidator<String> {
    @Override
    public boolean isValid(final String value) {
        // Null throws NullPointerException with message "value".
        Preconditions.checkNotNull(value, "value");
        
        boolean retVal = false;
        try {
            Integer.parseInt(value);
            retVal = true;
        } catch (NumberFormatException e) {
            // Not an int.
            retVal = false;
        }

        return retVal;
    }
}
