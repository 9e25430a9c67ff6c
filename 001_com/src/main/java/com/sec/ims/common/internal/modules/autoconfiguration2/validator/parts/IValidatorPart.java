package com.sec.ims.common.internal.modules.autoconfiguration2.validator.parts;

import com.sec.ims.common.external.business.configurationmanager.IValidationError;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.IMoNode;
import com.sec.ims.common.internal.utils.annotations.CreateableIn;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.util.Set;

/**
 * Common interface of classes responsible for configuration validation by means of certain type.
 *
 * For example, classes implementing this interface should proceed with MoTree
 * validation, validation for BAC, etc. <code>IValidatorPart</code> implementation can be used by
 * <code>IConfigValidator</code> as building block to perform also as composite validation: by
 * composing multiple validations of the same type or by composing validations of different
 * types.
 */
@CreateableIn(thread = ThreadType.BUSINESS)
@InvokableIn(thread = ThreadType.RESOURCE)
public interface IValidatorPart {

    /**
     * Validate current configuration on correctness.
     * Checks whether configuration has all required MO-nodes, pathes.
     *
     * @param configurationRoot the root of new configuration tree which should be validated.
     *                          Must not be <code>null</code>.
     * @return <code>Set</code> of <code>IValidationError</code>s. In case configuration
     * is valid returned set will be empty.
     * @throws NullPointerException if <code>configurationRoot</code> is null.
     */
    Set<IValidationError> validate(IMoNode configurationRoot)
            throws NullPointerException;
}
