/*
 * Lets off-load turn the business layer on with an IBusinessLayerConfig and off again. Each
 * direction answers through its own callback interface. The interface and both callback types are
 * annotated for the business thread, so calls and their results stay on that one thread.
 */
package com.sec.ims.common.internal.framework.lifecycle;

import com.sec.ims.common.internal.framework.config.IBusinessLayerConfig;
import com.sec.ims.common.internal.utils.annotations.CreateableIn;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * Methods implemented in business layer to be used during off-load
 */
@CreateableIn(thread = ThreadType.BUSINESS)
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IBusinessSwitch {

    /**
     * Completion is signalled through onBusinessSwitchedOn, not by this method returning.
     */
    public void switchOn(IBusinessLayerConfig config, IBusinessSwitchOnCallback callback)
        throws IllegalStateException, NullPointerException;

    public void switchOff(IBusinessSwitchOffCallback callback)
        throws IllegalStateException, NullPointerException;

    @InvokableIn(thread = ThreadType.BUSINESS)
    public static interface IBusinessSwitchOnCallback {
        public void onBusinessSwitchedOn();
    }

    @InvokableIn(thread = ThreadType.BUSINESS)
    public static interface IBusinessSwitchOffCallback {
       public void onBusinessSwitchedOff();
    }

}
