/*
 * Accepts a Boolean by returning its own value, so true is valid and false is not; null throws
 * IllegalArgumentException.
 */
package com.sec.ims.android.sisostackadapter.validate;

import com.google.common.base.Preconditions;
import com.google.inject.Singleton;
import com.sec.ims.common.internal.utils.IValidator;

@Singleton
public class SimpleBooleanValidator implements IValidator<Boolean> {

    @Override
    public boolean isValid(Boolean value) {
        Preconditions.checkArgument(value != null, "value can't be NULL!");
        return value;
    }

}
