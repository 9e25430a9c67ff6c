/*
 * Off-load switch for the framework layer. switchOn takes an IFrameworkConfig and switchOff takes
 * none, and each acknowledges through a dedicated callback. The interface is annotated for the
 * business thread. Unlike the other switches, its callback types carry no InvokableIn annotation,
 * so the thread that invokes them is not declared here.
 */
package com.sec.ims.common.internal.framework.lifecycle;

import com.sec.ims.common.internal.framework.config.IFrameworkConfig;
import com.sec.ims.common.internal.utils.annotations.CreateableIn;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * Switch for off-load
 */
@CreateableIn(thread = ThreadType.BUSINESS)
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IFrameworkSwitch {

    public interface IFrameworkSwitchOnCallback {
        public void onFrameworkSwitchedOn();
    }

    public interface IFrameworkSwitchOffCallback {
        public void onFrameworkSwitchedOff();
    }

    void switchOn(IFrameworkConfig config, IFrameworkSwitchOnCallback callback)
            throws IllegalStateException, NullPointerException;

    void switchOff(IFrameworkSwitchOffCallback callback)
            throws IllegalStateException, NullPointerException;
}
