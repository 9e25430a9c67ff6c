/*
 * Implements ISlickConfigurationUpdate by logging each call and forwarding it unchanged to a
 * SlickConfigurationStackInterface that this object creates and owns.
 */
package com.sec.ims.android.sisostackadapter.enablers;

import com.samsung.rcs.enablers.SlickConfigurationStackInterface;
import com.sec.ims.android.sisostackadapter.configuration.ISlickConfigurationUpdate;
import com.sec.ims.common.external.platform.IOmaDmEventSource;
import com.sec.ims.common.internal.utils.Log;

public class SlickConfigurationDynamicEnabler implements ISlickConfigurationUpdate{

    /** The Constant LOG_TAG. */
    private static final String LOG_TAG = "SlickConfigurationDynamicEnabler";
    
    /**
     * There is one stack interface per enabler, created with the object, so both update methods
     * reach the same instance.
     */
    private SlickConfigurationStackInterface mSlickConfigurationStackInterface = new SlickConfigurationStackInterface();

    @Override
    public void updateOmaDmParams(IOmaDmEventSource omaDmEventSource) {
        Log.d(LOG_TAG,"inside updateOmaDmParams..");
        mSlickConfigurationStackInterface.updateOmaDmParams(omaDmEventSource);
    }

    @Override
    public void sendBufferToStack(String fileName, int bufferSize, StringBuffer bufer) {
        Log.d(LOG_TAG,"inside sendBufferToStack..");
        // bufferSize is passed alongside the buffer as given, without being compared to the
        // buffer's length.
        mSlickConfigurationStackInterface.sendBufferToStack(fileName, bufferSize, bufer);
    }

}
