/*
 * Converts the engine's typing notification into the stack's is-composing structure, filling a new
 * IMIsComposingData on each call. Only the composing state goes through the injected translator;
 * the other fields are copied or fixed.
 */
package com.sec.ims.android.sisostackadapter.translate;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.samsung.rcs.enablers.RcsIM.IMContentType;
import com.samsung.rcs.enablers.RcsIM.IMIsComposingData;
import com.samsung.rcs.enablers.RcsIM.IMIsComposingState;
import com.sec.ims.common.external.engine.im.ComposingState;
import com.sec.ims.common.external.engine.im.IImEngineTypingNotification;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;

@Singleton
public class TypingNotificationTranslator
        implements ITypeTranslator<IImEngineTypingNotification, IMIsComposingData> {
    private final ITypeTranslator<ComposingState, IMIsComposingState> mComposingStateTranslator;


    @Inject
    public TypingNotificationTranslator(final ITypeTranslator<ComposingState, IMIsComposingState> composingStateTranslator) {
        mComposingStateTranslator = composingStateTranslator;
    }

    @Override
    public IMIsComposingData translate(IImEngineTypingNotification value)
            throws TranslationException {
        IMIsComposingData composingData = new IMIsComposingData();

        // The content type is always plain text, whatever the notification says.
        composingData.eContentType = IMContentType.IM_CONTENT_TYPE_TEXT_PLAIN;
        composingData.iRefreshInterval = value.getRefreshInterval();
        // If the state translator throws, the partly filled object is dropped and the exception
        // propagates to the caller.
        composingData.eState = mComposingStateTranslator.translate(value.getState());
        return composingData;
    }
}
