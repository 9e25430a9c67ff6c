/*
 * Matches a whole string against the quoted extension feature tag: two or three MNC digits,
 * exactly three MCC digits, then a name of letters, digits and hyphens.
 */
package com.sec.ims.common.internal.modules.caps.utils;

import com.google.inject.Singleton;
import com.sec.ims.common.internal.utils.IValidator;

/**
 * Validates Feature Tag value.
 *
 */
@Singleton
public class FutureExtFeatureTagValidator implements IValidator<String> {
    private static String FEATURE_TAG =
            "\\+g\\.3gpp\\.iari-ref=\"urn%3Aurn-7%3A3gpp-application\\.ims\\.iari\\.rcs\\.mnc[0-9]{2,3}\\.mcc[0-9]{3,3}\\.[a-zA-Z0-9-]+\"";

    @Override
    public boolean isValid(String value) {
        return value.matches(FEATURE_TAG);
    }
}
