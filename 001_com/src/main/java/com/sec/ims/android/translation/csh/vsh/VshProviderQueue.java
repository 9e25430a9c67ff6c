/*
 * Singleton CshProviderMonolog for video sharing, built from the injected provider task queue and
 * task factory; it adds no behaviour of its own.
 */
package com.sec.ims.android.translation.csh.vsh;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.android.translation.csh.provider.interfaces.ICshTaskFactory;
import com.sec.ims.android.translation.csh.utils.CshProviderMonolog;
import com.sec.ims.android.translation.csh.utils.ICshProviderTaskQueue;

@Singleton
public class VshProviderQueue extends CshProviderMonolog {

    @Inject
    public VshProviderQueue(ICshProviderTaskQueue internal, ICshTaskFactory taskCreator) {
        super(internal, taskCreator);
    }

}
