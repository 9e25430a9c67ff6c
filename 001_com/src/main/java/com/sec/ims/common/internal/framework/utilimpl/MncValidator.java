/*
 * Accepts an MNC only when the whole string is two or three digits.
 */
package com.sec.ims.common.internal.framework.utilimpl;

import com.google.inject.Singleton;
import com.sec.ims.common.internal.utils.IValidator;

/**
 * This class is responsible for validating MNC
 *
 */
@Singleton
public class MncValidator implements IValidator<String> {

    /**
     * The result of the validation
     *
     * @param mnc the MNC value to be validated
     * @return true if valid
     */
    @Override
    public boolean isValid(String mnc) {
        // Whole-string match: "01" and "001" pass, while "1" and "0012" fail; a null argument
        // throws NullPointerException.
        return mnc.matches("[0-9]{2,3}");
    }
}
