/*
 * Wraps an is-composing indication from the stack as a typing notification. The state is converted
 * by the injected translator and the refresh interval is copied, both at translate time.
 */
package com.sec.ims.android.sisostackadapter.translate;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.samsung.rcs.enablers.RcsIM.IMIsComposingData;
import com.samsung.rcs.enablers.RcsIM.IMIsComposingState;
import com.sec.ims.common.external.engine.im.ComposingState;
import com.sec.ims.common.external.engine.im.IImEngineTypingNotification;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;

@Singleton
public class CompNotifyTranslator implements ITypeTranslator<IMIsComposingData, IImEngineTypingNotification> {
    private final ITypeTranslator<IMIsComposingState, ComposingState> mComposingStateTranslator;

    @Inject
    public CompNotifyTranslator(ITypeTranslator<IMIsComposingState, ComposingState> composingStateTranslator) {
        mComposingStateTranslator = composingStateTranslator;
    }

    @Override
    public IImEngineTypingNotification translate(final IMIsComposingData isComposingData) throws TranslationException {
        // Both values are held in finals before the object is built. Later changes to
        // isComposingData therefore do not reach the returned notification, and a failed state
        // translation throws before anything is returned.
        final int refreshInterval = isComposingData.iRefreshInterval;
        final ComposingState composingState = mComposingStateTranslator.translate(isComposingData.eState);

        return new IImEngineTypingNotification() {
            @Override
            public ComposingState getState() {
                return composingState;
            }

            @Override
            public int getRefreshInterval() {
                return refreshInterval;
            }
        };
    }
}
