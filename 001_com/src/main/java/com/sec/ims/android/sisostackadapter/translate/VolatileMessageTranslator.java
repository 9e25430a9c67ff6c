/*
 * Turns a stack volatile end-user-confirmation message into an IEUCRequest by delegating to the
 * shared EucMessageTranslator, as the persistent-message translator does.
 */
package com.sec.ims.android.sisostackadapter.translate;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.samsung.rcs.enablers.EndUserConfirmationInterface.VolatileMessage;
import com.sec.ims.common.external.engine.euc.IEUCRequest;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;

@Singleton
public class VolatileMessageTranslator implements ITypeTranslator<VolatileMessage, IEUCRequest> {

    private final EucMessageTranslator mTranslator;

    @Inject
    public VolatileMessageTranslator(final EucMessageTranslator translator) {
        // The null check throws at construction, so translate can call mTranslator without testing
        // it.
        mTranslator = Preconditions.checkNotNull(translator);
    }

    @Override
    public IEUCRequest translate(VolatileMessage value) throws TranslationException {
        return mTranslator.translateVolatileMessage(value);
    }
}
