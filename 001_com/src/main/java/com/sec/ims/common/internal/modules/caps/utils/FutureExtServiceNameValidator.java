/*
 * Accepts only a non-empty string of ASCII letters, digits and hyphens, so a service name never
 * contains the dots used as separators.
 */
package com.sec.ims.common.internal.modules.caps.utils;

import com.google.inject.Singleton;
import com.sec.ims.common.internal.utils.IValidator;

/**
 * Validates Service Name value.
 *
 */
@Singleton
public class FutureExtServiceNameValidator implements IValidator<String> {
    private static String PATTERN = "[a-zA-Z0-9-]+";

    @Override
    public boolean isValid(String value) {
        return value.matches(PATTERN);
    }
}
