/*
 * Accepts a session handle when it is zero or greater; a null handle makes Preconditions throw
 * IllegalArgumentException instead of returning false.
 */
package com.sec.ims.android.sisostackadapter.validate;

import com.google.common.base.Preconditions;
import com.google.inject.Singleton;
import com.sec.ims.common.internal.utils.IValidator;

@Singleton
public class ImsSessionHandleValidator implements IValidator<Integer> {

    @Override
    public boolean isValid(Integer value) {
        Preconditions.checkArgument(value != null, "value can't be NULL!");
        return value >= 0;
    }
}
