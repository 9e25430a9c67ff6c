package com.sec.ims.common.internal.framework.utilimpl;

import com.google.inject.Singleton;
import com.sec.ims.common.internal.utils.IValidator;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class is responsible for validating PhoneNumber
 *
 */
@Singleton
public class PhoneNumberValidator implements IValidator<String> {

    String REGEX_PATTERN_INTERNATIONAL = "^\\+(\\s+)?\\d[0-9\\ \\-]+$";

    String REGEX_PATTERN_NATIONAL = "^((\\(\\d[0-9]+\\)\\s*\\/?\\s*)?"
            + "\\d([0-9\\*\\ \\-]+)?([\\#])?([0-9\\*\\ \\-]+)?)$";


    Pattern REGEX_PATTERN = Pattern.compile(
            REGEX_PATTERN_INTERNATIONAL + "|" + REGEX_PATTERN_NATIONAL);

    @Override
    public boolean isValid(String phoneNumber) {
        boolean result = false;

        if (phoneNumber != null && !phoneNumber.isEmpty()) {
            Matcher match = REGEX_PATTERN.matcher(phoneNumber);
            result = match.matches();
        }

        return result;
    }
}
