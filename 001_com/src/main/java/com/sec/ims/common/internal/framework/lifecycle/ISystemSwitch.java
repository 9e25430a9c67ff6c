/*
 * Off-load switch for the system layer. switchOn takes an ISystemLayerConfig, switchOff takes
 * none, and each reports completion through a one-method callback. The interface and its callback
 * types are all annotated for the business thread, as in IBusinessSwitch and ITranslationSwitch.
 */
package com.sec.ims.common.internal.framework.lifecycle;

import com.sec.ims.common.internal.framework.config.ISystemLayerConfig;
import com.sec.ims.common.internal.utils.annotations.CreateableIn;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * Switch for off-load
 */
@CreateableIn(thread = ThreadType.BUSINESS)
@InvokableIn(thread = ThreadType.BUSINESS)
public interface ISystemSwitch {

    @InvokableIn(thread = ThreadType.BUSINESS)
    public interface ISystemSwitchOnCallback {
        public void onSystemSwitchedOn();
    }

    @InvokableIn(thread = ThreadType.BUSINESS)
    public interface ISystemSwitchOffCallback {
        public void onSystemSwitchedOff();
    }

    /**
     * Completion is signalled through onSystemSwitchedOn, not by this method returning.
     */
    void switchOn(ISystemLayerConfig config, ISystemSwitchOnCallback callback)
            throws IllegalStateException, NullPointerException;

    void switchOff(ISystemSwitchOffCallback callback)
            throws IllegalStateException, NullPointerException;
}
