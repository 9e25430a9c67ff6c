/*
 * One listener is set on the registry, and each registered entry point is reported to it through
 * onRegister.
 */
package com.sec.ims.common.internal.framework.lifecycle;

import com.sec.ims.common.external.lifecycle.ITranslationEntryPoint;

public interface ITranslationRegistry {
    public interface IListener {
        void onRegister(ITranslationEntryPoint entryPoint);
    }

    void setListener(IListener listener);

    /**
     * Thread-safe.
     */
    void registerEntryPoint(ITranslationEntryPoint entryPoint);
}
