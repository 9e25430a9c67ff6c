/*
 * Keeps one process-wide registry of translation entry points and hands each one to a single
 * listener, whether it registered before or after that listener was set.
 */
package com.sec.ims.common.internal.framework;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.sec.ims.common.external.lifecycle.ITranslationEntryPoint;
import com.sec.ims.common.internal.framework.lifecycle.ITranslationRegistry;

import java.util.List;

/**
 * Implementation of the {@link ITranslationRegistry} interface
 */
public class TranslationRegistry implements ITranslationRegistry {

    // eagerly created singleton instance
    private static final TranslationRegistry sInstance = new TranslationRegistry();

    /**
     * Returns the singleton instance of this class
     *
     * @return the singleton instance
     */
    public static TranslationRegistry get() {
        return sInstance;
    }

    /**
     * Keeps every entry point ever registered, so a listener set later still receives all of them.
     */
    private final List<ITranslationEntryPoint> mEntryPoints;
    private IListener mListener;

    private TranslationRegistry() {
        mEntryPoints = Lists.newLinkedList();
        mListener = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void registerEntryPoint(final ITranslationEntryPoint entryPoint) {
        // Synchronized with setListener, so for a listener set once, each entry point is delivered
        // exactly once: either by the replay there or by the notification here.
        mEntryPoints.add(entryPoint);

        // Notify a listener (if one is already registered)
        if (mListener != null) {
            mListener.onRegister(entryPoint);
        }
    }

    /**
     * {@inheritDoc}
     *
     * Replays all translations entry points (that were previously registered by
     * {@code registerEntryPoint}) to the listener
     */
    @Override
    public synchronized void setListener(final IListener listener) {
        Preconditions.checkState(listener != null, "listener already set");
        mListener = listener;

        for (final ITranslationEntryPoint entryPoint : mEntryPoints) {
            mListener.onRegister(entryPoint);
        }
    }
}
