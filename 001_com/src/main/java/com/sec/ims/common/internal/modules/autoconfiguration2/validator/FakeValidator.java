/*
 * Accepts every configuration: after rejecting null arguments it calls onValid at once on the
 * caller's thread, without looking at the tree.
 */
package com.sec.ims.common.internal.modules.autoconfiguration2.validator;

import com.google.common.base.Preconditions;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.IMoNode;

/**
 * Fake validator.
 * All configurations are proclaimed valid.
 */
public class FakeValidator implements IConfigValidator {

    @Override
    public void isValid(IMoNode configurationRoot, IValidationCallback validationCallback) {
        Preconditions.checkNotNull(configurationRoot);
        Preconditions.checkNotNull(validationCallback);
        validationCallback.onValid();
    }
}
