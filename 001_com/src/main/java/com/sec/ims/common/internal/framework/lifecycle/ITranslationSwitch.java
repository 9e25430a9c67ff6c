/*
 * Off-load switch for the translation layer, shaped like the system and business switches.
 * switchOn takes an ITranslationLayerConfig, switchOff takes none, and each answers through its
 * own callback. The interface and both callbacks are annotated for the business thread, so
 * implementations are created and called there.
 */
package com.sec.ims.common.internal.framework.lifecycle;

import com.sec.ims.common.internal.framework.config.ITranslationLayerConfig;
import com.sec.ims.common.internal.utils.annotations.CreateableIn;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * Switch for off-load
 */
@CreateableIn(thread = ThreadType.BUSINESS)
@InvokableIn(thread = ThreadType.BUSINESS)
public interface ITranslationSwitch {

    @InvokableIn(thread = ThreadType.BUSINESS)
    public interface ITranslationSwitchOnCallback {
        public void onTranslationSwitchedOn();
    }

    @InvokableIn(thread = ThreadType.BUSINESS)
    public interface ITranslationSwitchOffCallback {
        public void onTranslationSwitchedOff();
    }

    /**
     * Completion is signalled through onTranslationSwitchedOn, not by this method returning.
     */
    void switchOn(ITranslationLayerConfig config, ITranslationSwitchOnCallback callback)
            throws IllegalStateException, NullPointerException;

    void switchOff(ITranslationSwitchOffCallback callback)
            throws IllegalStateException, NullPointerException;
}
