/*
 * Decides whether RCS registration is allowed on the current network, using three user switches:
 * mobile home, mobile roaming and non-mobile. Each switch change, each network event and each
 * attach recomputes the decision in onChange from the connected interfaces. While attached, events
 * for a blocking reason and for a change in the decision are handed to the business thread for
 * posting on the event bus. While detached, the decision still updates, but nothing is posted.
 */
package com.sec.ims.android.sisostackadapter.serviceavailability.impl.rcs;

import com.google.common.base.Preconditions;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.android.sisostackadapter.serviceavailability.IEnabledStateCondition;
import com.sec.ims.common.external.engine.rcs.IRcsRegistrationSettings;
import com.sec.ims.common.external.platform.INetworkState;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.util.Set;

/**
 * This is an implementation of RCS enabled state condition which represents RCS registration state
 * based on user preferences. Such as "No registration in roaming".
 * It combines these preferences with the currently connected network interfaces and figures out
 * whether current registration carries permission from user preferences.
 */
@Singleton
public class RcsRegistrationPreferences implements IRcsRegistrationSettings, IEnabledStateCondition {
    private static final String LOG_TAG = RcsRegistrationPreferences.class.getSimpleName();

    private final IBusinessExecutor mBusinessExecutor;
    private final IEventBus mEventBus;
    private final INetworkState mNetworkState;
    private boolean mMobileHomeNetworkEnabled;
    private boolean mMobileRoamingNetworkEnabled;
    private boolean mNonMobileNetworkEnabled;
    /**
     * Cached decision returned by isEnabled; only onChange writes it.
     */
    private boolean mEnabledByNetwork;
    /**
     * Either a no-op or a poster to the event bus; attach and detach swap it.
     */
    private IEventNotificationStrategy mEventStrategy;

    @Inject
    public RcsRegistrationPreferences(IBusinessExecutor businessExecutor, IEventBus eventBus,
                                      INetworkState networkState) {
        Preconditions.checkArgument(businessExecutor != null, "businessExecutor can't be NULL");
        Preconditions.checkArgument(eventBus != null, "event bus can't be NULL");
        Preconditions.checkArgument(networkState != null, "networkState can't be NULL");
        mBusinessExecutor = businessExecutor;
        mEventBus = eventBus;
        mNetworkState = networkState;

        // All three switches start true, so registration is allowed everywhere until a switch is
        // turned off.
        mMobileHomeNetworkEnabled = true;
        mMobileRoamingNetworkEnabled = true;
        mNonMobileNetworkEnabled = true;
        mEnabledByNetwork = true;
        mEventStrategy = new DisabledEventStrategy();
    }

    @Override
    public void setRcsRegistrationInMobileRoaming(boolean enable) {
        Log.d(LOG_TAG, String.format("setRcsRegistrationInMobileRoaming(%b)", enable));
        mMobileRoamingNetworkEnabled = enable;
        // Recomputes at once; if detached, the decision updates but no event is posted.
        onChange();
    }

    @Override
    public void setRcsRegistrationInMobileHomeNetwork(boolean enable) {
        Log.d(LOG_TAG, String.format("setRcsRegistrationInMobileHomeNetwork(%b)", enable));
        mMobileHomeNetworkEnabled = enable;
        onChange();
    }

    @Override
    public void setRcsRegistrationInNonMobileNetwork(boolean enable) {
        Log.d(LOG_TAG, String.format("setRcsRegistrationInNonMobileNetwork(%b)", enable));
        mNonMobileNetworkEnabled = enable;
        onChange();
    }

    // Event on receiving new network with updated parameters.
    @Subscribe
    public void onNetworkChange(INetworkState.INetworkStateEvent event) {
        // Any network event triggers a full recompute; apart from its identifier in the log, the
        // event's contents are not read.
        Log.d(LOG_TAG, "onNetworkChange(" + event.getNetworkInterfaceIdentifier() + ")");
        onChange();
    }

    @Override
    public boolean isEnabled() {
        return mEnabledByNetwork;
    }

    @Override
    public void attach() throws IllegalStateException {
        // The attached strategy is installed before the first recompute, so the blocking and
        // change events from that onChange are actually posted.
        mEventStrategy = new AttachedEventStrategy();
        // Important! Order is essential, onChange() uses notify event method
        mEventBus.register(this);
        onChange();
    }

    @Override
    public void detach() throws IllegalStateException {
        // Important! Order is essential, onChange() uses notify event method
        mEventBus.unregister(this);
        // Unregistering first stops network events; the no-op strategy then silences events from
        // later setter calls.
        mEventStrategy = new DisabledEventStrategy();
    }

    private void onChange() {
        final Set<INetworkState.NetInterfaceType> connectedInterfaces = mNetworkState.getConnectedInterfaceIdentifiers();
        // Saved so that an IEnabledChangeEvent fires only when the decision flips.
        boolean prevEnabledByNetwork = mEnabledByNetwork;

        // If we turned on via mobile network
        if (connectedInterfaces.contains(INetworkState.NetInterfaceType.MOBILE) &&
                !connectedInterfaces.contains(INetworkState.NetInterfaceType.WIFI)) {
            // Reached only when mobile is connected without Wi-Fi; if both are up, the non-mobile
            // branch below decides instead.
            boolean isRoaming = mNetworkState.getRoaming(INetworkState.NetInterfaceType.MOBILE);
            if (isRoaming && !mMobileRoamingNetworkEnabled) {
                mEnabledByNetwork = false;
                // A blocking-reason event is posted on every recompute that lands here, even when
                // the decision was already false. For example, this happens on each network event
                // while roaming with roaming disabled.
                mEventStrategy.notifyEvent(new IRoamingDisabledRegistrationEvent() {});
            } else if (!isRoaming && !mMobileHomeNetworkEnabled) {
                mEnabledByNetwork = false;
                mEventStrategy.notifyEvent(new IHomeNetworkDisabledRegistrationEvent() {});
            } else {
                mEnabledByNetwork = true;
            }
        } else if (connectedInterfaces.size() >= 1) {
            if (!mNonMobileNetworkEnabled) {
                mEnabledByNetwork = false;
                mEventStrategy.notifyEvent(new INonMobileDisabledRegistrationEvent() {});
            } else {
                mEnabledByNetwork = true;
            }
        } else {
            // Disconnected from network
            mEnabledByNetwork = true;
        }

        // Example: on a home mobile network, turning the home switch off flips true to false. This
        // posts IHomeNetworkDisabledRegistrationEvent, then IEnabledChangeEvent.
        if (prevEnabledByNetwork != mEnabledByNetwork) {
            mEventStrategy.notifyEvent(new IEnabledChangeEvent() {});
        }
    }

    private interface IEventNotificationStrategy {
        void notifyEvent(Object event);
    }

    /**
     * No-op used before attach and after detach, so state changes are tracked silently.
     */
    private static class DisabledEventStrategy implements IEventNotificationStrategy {
        @Override
        public void notifyEvent(Object event) {

        }
    }

    private class AttachedEventStrategy implements IEventNotificationStrategy {
        @Override
        public void notifyEvent(final Object event) {
            // Posting is handed to the business executor rather than done inline on the calling
            // thread.
            mBusinessExecutor.executeInBusinessThread(new Runnable() {
                @Override
                public void run() {
                    mEventBus.post(event);
                }
            });
        }
    }
}
