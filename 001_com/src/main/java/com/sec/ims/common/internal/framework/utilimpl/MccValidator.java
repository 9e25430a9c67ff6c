/*
 * Accepts an MCC only when the whole string is exactly three digits.
 */
package com.sec.ims.common.internal.framework.utilimpl;

import com.google.inject.Singleton;
import com.sec.ims.common.internal.utils.IValidator;

/**
 * This class is responsible for validating MCC
 *
 */
@Singleton
public class MccValidator implements IValidator<String> {

    /**
     * The result of the validation
     *
     * @param mcc the MCC value to be validated
     * @return true if valid
     */
    @Override
    public boolean isValid(String mcc) {
        // matches() must cover the whole string, so "123" passes while "12" and "1234" fail; a
        // null argument throws NullPointerException.
        return mcc.matches("[0-9]{3}");
    }
}
