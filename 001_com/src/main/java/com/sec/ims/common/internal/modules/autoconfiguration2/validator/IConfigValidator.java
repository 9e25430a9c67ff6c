package com.sec.ims.common.internal.modules.autoconfiguration2.validator;

import com.sec.ims.common.external.business.configurationmanager.IValidationError;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.IMoNode;
import com.sec.ims.common.internal.utils.annotations.CreateableIn;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * Configuration correctness validator interface.
 * Based on MoTree and rules of validation ensures that pushed configuration
 * is correct and can be applied.
 */
@CreateableIn(thread = ThreadType.BUSINESS)
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IConfigValidator {

    /**
     * Checks whether configuration is valid.
     *
     * @param configurationRoot the root of new configuration tree which should be validated.
     *                          Must not be <code>null</code>.
     * @param validationCallback the validation callback to be notified about validation result.
     *                          Must not be null.
     * @throws NullPointerException if one of arguments is null.
     */
    void isValid(IMoNode configurationRoot, IValidationCallback validationCallback)
            throws NullPointerException;

    /**
     * Callback for validation processing.
     */
    interface IValidationCallback {

        /**
         * Implements custom behavior when an attempt of validation
         * finishes successfully.
         */
        public void onValid();

        /**
         * Implements custom behavior when validation failed.
         *
         * @param errors represents errors which produce invalid state of configuration to be validated.
         *               Whether <code>errors</code> is null depends of specific implementation and should
         *               be explicitly clarified.
         */
        public void onInvalid(Iterable<IValidationError> errors);
    }
}
