/*
 * Combines a list of enabled conditions into one value by AND, switching between two strategies.
 * While attached, it polls every condition and caches the result; while detached, it returns the
 * cached value. attach and detach must alternate, starting with attach, and each forwards to every
 * condition in list order. The cached value starts false, so a controller that was never attached
 * reports disabled.
 */
package com.sec.ims.android.sisostackadapter.serviceavailability.impl;

import com.google.common.base.Preconditions;
import com.sec.ims.android.sisostackadapter.serviceavailability.IEnabledStateCondition;
import com.sec.ims.android.sisostackadapter.serviceavailability.IEnabledStateController;

import java.util.List;

public class EnabledStateController implements IEnabledStateController {
    private final List<IEnabledStateCondition> mAvailabilitySources;
    private boolean mAttached;
    /**
     * Last result computed while attached; the detached strategy returns it unchanged.
     */
    private boolean mLastValue;

    private IEnabledCheckStrategy mEnabledCheckStrategy;

    public EnabledStateController(List<IEnabledStateCondition> availabilitySources) {
        Preconditions.checkArgument(availabilitySources != null, "availabilitySources can't be NULL");
        mAvailabilitySources = availabilitySources;
        mAttached = false;
        mLastValue = false;

        mEnabledCheckStrategy = new DetachedEnabledCheckStrategy();
    }

    @Override
    public final boolean isEnabled() {
        return mEnabledCheckStrategy.isEnabled();
    }

    @Override
    public final void attach() throws IllegalStateException {
        Preconditions.checkState(!mAttached, "Already attached!");
        mAttached = true;

        mEnabledCheckStrategy = new AttachedEnabledCheckStrategy();
        for (IEnabledStateCondition availabilitySource : mAvailabilitySources) {
            availabilitySource.attach();
        }
    }

    @Override
    public final void detach() throws IllegalStateException {
        Preconditions.checkState(mAttached, "Already detached!");

        // The strategy is swapped first, so isEnabled stops polling the conditions before any of
        // them detaches.
        mEnabledCheckStrategy = new DetachedEnabledCheckStrategy();
        for (IEnabledStateCondition availabilitySource : mAvailabilitySources) {
            availabilitySource.detach();
        }
        mAttached = false;
    }

    private interface IEnabledCheckStrategy {
        boolean isEnabled();
    }

    private class AttachedEnabledCheckStrategy implements IEnabledCheckStrategy {
        @Override
        public boolean isEnabled() {
            boolean enabled = true;
            for (IEnabledStateCondition availabilitySource : mAvailabilitySources) {
                // Short-circuit AND: once a condition reports false, later ones are not queried.
                // For example, [true, false, true] yields false after only two calls.
                enabled = enabled && availabilitySource.isEnabled();
            }
            mLastValue = enabled;
            return mLastValue;
        }
    }

    private class DetachedEnabledCheckStrategy implements IEnabledCheckStrategy {
        @Override
        public boolean isEnabled() {
            return mLastValue;
        }
    }
}
