/*
 * Describes one rejected parameter by its path, a possibly null value, an error category and a
 * message template.
 */
package com.sec.ims.common.external.business.configurationmanager;

import javax.annotation.Nullable;

public interface IValidationError {

    enum ErrorType {
        MISSING,
        INCORRECT,
        STRUCTURE,
    }

    String getParamPath();

    @Nullable
    String getParamValue();

    ErrorType getErrorType();

    String getErrorMessageTemplate();
}
