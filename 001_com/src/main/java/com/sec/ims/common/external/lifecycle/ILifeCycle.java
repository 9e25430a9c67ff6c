/*
 * Generic lifecycle for components that bind in onCreate, start with an injector and stop. onStart
 * also hands over an ILifeCycleSwitch for setting the resumed and configured states.
 */
package com.sec.ims.common.external.lifecycle;

import com.sec.ims.common.external.lifecycle.binding.IBinder;
import com.sec.ims.common.external.lifecycle.binding.IInjector;

public interface ILifeCycle {

    public interface ILifeCycleSwitch {

        /** Resuming or pausing instances. */
        void setResumed(boolean aIsResume);

        /** Instance configuration has been done. */
        void setConfigured(boolean isConfigured);

    }

    // ==== POJOFW ====

    public void onCreate(IBinder aBinder);

    public void onStart(IInjector aInjector, ILifeCycleSwitch aSwitch);

    public void onStop();
}
