/*
 * Matches a complete extension service ID, unquoted with literal colons, holding two or three MNC
 * digits, three MCC digits and a name of letters, digits and hyphens; null throws
 * NullPointerException.
 */
package com.sec.ims.common.internal.modules.caps.utils;

import com.google.inject.Singleton;
import com.sec.ims.common.internal.utils.IValidator;

/**
 * Validates Service Id value.
 *
 */
@Singleton
public class FutureExtServiceIdValidator implements IValidator<String> {
    private static String SERVICE_ID =
            "org\\.3gpp\\.urn:urn-7:3gpp-application\\.ims\\.iari\\.rcs\\.mnc[0-9]{2,3}\\.mcc[0-9]{3,3}\\.[a-zA-Z0-9-]+";

    @Override
    public boolean isValid(String value) {
        return value.matches(SERVICE_ID);
    }
}
