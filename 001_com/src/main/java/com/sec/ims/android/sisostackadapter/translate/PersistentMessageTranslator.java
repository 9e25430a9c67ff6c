/*
 * Turns a stack persistent end-user-confirmation message into an IEUCRequest by handing it to the
 * shared EucMessageTranslator, which does the actual conversion.
 */
package com.sec.ims.android.sisostackadapter.translate;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.samsung.rcs.enablers.EndUserConfirmationInterface.PersistentMessage;
import com.sec.ims.common.external.engine.euc.IEUCRequest;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;

@Singleton
public class PersistentMessageTranslator implements ITypeTranslator<PersistentMessage, IEUCRequest> {

    private final EucMessageTranslator mTranslator;

    @Inject
    public PersistentMessageTranslator(final EucMessageTranslator translator) {
        // Preconditions.checkNotNull throws NullPointerException here, so a missing dependency
        // fails when the object is built and not on the first translate call.
        mTranslator = Preconditions.checkNotNull(translator);
    }


    @Override
    public IEUCRequest translate(PersistentMessage value) throws TranslationException {
        return mTranslator.translatePersistentMessage(value);
    }
}
