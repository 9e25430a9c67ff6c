/*
 * Broadcasts engine start and stop to an injected list of listeners in list order. It tracks
 * whether the engine is started, so the two calls must alternate, beginning with start.
 */
package com.sec.ims.android.sisostackadapter.lifecycle.impl;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.android.sisostackadapter.lifecycle.IEngineLifecycleController;
import com.sec.ims.android.sisostackadapter.lifecycle.IEngineLifecycleListener;

import java.util.List;

@Singleton
public class EngineLifecycleController implements IEngineLifecycleController {
    private List<IEngineLifecycleListener> mListeners;
    private boolean mStarted;

    @Inject
    public EngineLifecycleController(List<IEngineLifecycleListener> listeners) {
        Preconditions.checkArgument(listeners != null);
        mListeners = listeners;
        mStarted = false;
    }

    @Override
    public void notifyStart() {
        // A second start throws IllegalStateException. The flag is set only after every listener
        // returns, so a listener that throws leaves it false.
        Preconditions.checkState(!mStarted);
        for (IEngineLifecycleListener listener : mListeners) {
            listener.onStart();
        }
        mStarted = true;
    }

    @Override
    public void notifyStop() {
        Preconditions.checkState(mStarted);
        for (IEngineLifecycleListener listener : mListeners) {
            listener.onStop();
        }
        mStarted = false;
    }
}
