/*
 * Provider that returns whatever instance was last passed to set; get returns null until set is
 * called, and passing null to set clears it again.
 */
package com.sec.ims.common.internal.framework.binding2.providers;

import com.google.inject.Provider;

/**
 * Simple helper provider returning an instance that was set on it.
 * 
 * @param <T>
 */
public class SettableProvider<T> implements Provider<T> {

    private T mInstance = null;
    
    /**
     * Sets an instance which will be returned on #get() call.
     * 
     * @param instance new instance
     */
    public void set(T instance) {
        mInstance = instance;
    }
    
    @Override
    public T get() {
        return mInstance;
    }

}
