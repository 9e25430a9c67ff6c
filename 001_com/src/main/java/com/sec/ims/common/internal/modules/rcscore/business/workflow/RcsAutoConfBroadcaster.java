/*
 * Gathers auto-configuration characteristics posted on the event bus into one shared builder and
 * publishes a built configuration in batches. Each subscriber stores its characteristic and then
 * steps the current Strategy. In the waiting state, the first arrival schedules a
 * BroadcastRcsCoreConfChangedTask on the business executor and switches to ignoring, so a burst of
 * characteristics yields one task. When the task calls back, the configuration is rebuilt from
 * everything the builder holds and the strategy returns to waiting, so later arrivals schedule
 * another task. getConfiguration fails until the first callback has run.
 */
package com.sec.ims.common.internal.modules.rcscore.business.workflow;

import com.google.common.base.Preconditions;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IApnCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IAppAuthCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.ICapDiscoveryCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IConRefsCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IFavLinkCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IIcsiListCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IImsApplicationCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IImsApplicationExtCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.ILboPcscfAddressCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IMsgCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IOtherCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IPhoneContextListCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IPresenceCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IPuiListCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IRcsApplicationCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.ISecondaryDeviceParCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IServCapPresentityCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IServCapWatchCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.ITransportProtoCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IVersCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IXdmsCharacteristic;
import com.sec.ims.common.internal.modules.rcscore.business.IRcsAutoConfBroadcaster;
import com.sec.ims.common.internal.modules.rcscore.business.IRcsCoreConfiguration;
import com.sec.ims.common.internal.modules.rcscore.business.ITaskFactory;
import com.sec.ims.common.internal.modules.rcscore.business.tasks.BroadcastRcsCoreConfChangedTask;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

@Singleton
public class RcsAutoConfBroadcaster implements IRcsAutoConfBroadcaster {

    /**
     * Current batching state; replaced on every characteristic and again by the broadcast
     * callback.
     */
    private Strategy mStrategy;
    private final IEventBus mEventBus;
    private final IBusinessExecutor mBusinessExecutor;
    private final ITaskFactory mTaskFactory;
    /**
     * Never replaced or cleared here, so each built configuration is made from whatever the
     * builder has accumulated since construction.
     */
    private final RcsCoreConfiguration.Builder mConfigurationBuilder;
    /**
     * Stays null until the first broadcast callback builds a configuration.
     */
    private RcsCoreConfiguration mConfiguration;

    @Inject
    public RcsAutoConfBroadcaster(IEventBus eventBus, IBusinessExecutor businessExecutor, ITaskFactory taskFactory) {
        mEventBus = Preconditions.checkNotNull(eventBus);
        mBusinessExecutor = Preconditions.checkNotNull(businessExecutor);
        mTaskFactory = Preconditions.checkNotNull(taskFactory);
        mConfigurationBuilder = new RcsCoreConfiguration.Builder();
        mConfiguration = null;
        // Starting in the waiting state means the very first characteristic received schedules a
        // broadcast.
        mStrategy = new StrategyWait();
    }

    @Override
    public void attach() {

        // Subscribers below only receive characteristics between attach and detach.
        mEventBus.register(this);
    }

    @Override
    public void detach() {

        mEventBus.unregister(this);
    }

    @Override
    public IRcsCoreConfiguration getConfiguration() {
        // Throws NullPointerException with this message if called before any broadcast callback
        // has run.
        return Preconditions.checkNotNull(mConfiguration, "RCS Core Configuration is not ready yet.");
    }

    @Subscribe
    public void onApnCharacteristic(IApnCharacteristic characteristic) {

        // The builder is updated before the strategy step, so a pending task's callback will
        // include this characteristic. Example: an APN characteristic arrives, is stored, and the
        // waiting state schedules a task and turns to ignoring. A message characteristic then
        // arrives before the task runs and is only stored. The callback's configuration contains
        // both.
        mConfigurationBuilder.setApnCharacteristic(characteristic);
        // The returned state must be stored; keeping the old waiting state would schedule one task
        // per characteristic instead of one per batch.
        mStrategy = mStrategy.onRecieved();
    }

    @Subscribe
    public void onAppAuthCharacteristic(IAppAuthCharacteristic characteristic) {

        mConfigurationBuilder.setAppAuthCharacteristic(characteristic);
        mStrategy = mStrategy.onRecieved();
    }

    @Subscribe
    public void onCapDiscoveryCharacteristic(ICapDiscoveryCharacteristic characteristic) {

        mConfigurationBuilder.setCapDiscoveryCharacteristic(characteristic);
        mStrategy = mStrategy.onRecieved();
    }

    @Subscribe
    public void onConRefsCharacteristic(IConRefsCharacteristic characteristic) {

        mConfigurationBuilder.setConRefsCharacteristic(characteristic);
        mStrategy = mStrategy.onRecieved();
    }

    @Subscribe
    public void onFavLinkCharacteristic(IFavLinkCharacteristic characteristic) {

        mConfigurationBuilder.setFavLinkCharacteristic(characteristic);
        mStrategy = mStrategy.onRecieved();
    }

    @Subscribe
    public void onIcsiListCharacteristic(IIcsiListCharacteristic characteristic) {

        mConfigurationBuilder.setIcsiListCharacteristic(characteristic);
        mStrategy = mStrategy.onRecieved();
    }

    @Subscribe
    public void onImsApplicationCharacteristic(IImsApplicationCharacteristic characteristic) {

        mConfigurationBuilder.setImsApplicationCharacteristic(characteristic);
        mStrategy = mStrategy.onRecieved();
    }

    @Subscribe
    public void onImsApplicationExtCharacteristic(IImsApplicationExtCharacteristic characteristic) {

        mConfigurationBuilder.setImsApplicationExtCharacteristic(characteristic);
        mStrategy = mStrategy.onRecieved();
    }

    @Subscribe
    public void onMsgCharacteristic(IMsgCharacteristic characteristic) {

        mConfigurationBuilder.setMsgCharacteristic(characteristic);
        mStrategy = mStrategy.onRecieved();
    }

    @Subscribe
    public void onOtherCharacteristic(IOtherCharacteristic characteristic) {

        mConfigurationBuilder.setOtherCharacteristic(characteristic);
        mStrategy = mStrategy.onRecieved();
    }

    @Subscribe
    public void onLboPcscfAddressCharacteristic(ILboPcscfAddressCharacteristic characteristic) {

        mConfigurationBuilder.setLboPcscfAddressCharacteristic(characteristic);
        mStrategy = mStrategy.onRecieved();
    }

    @Subscribe
    public void onPhoneContextListCharacteristic(IPhoneContextListCharacteristic characteristic) {

        mConfigurationBuilder.setPhoneContextListCharacteristic(characteristic);
        mStrategy = mStrategy.onRecieved();
    }

    @Subscribe
    public void onPresenceCharacteristic(IPresenceCharacteristic characteristic) {

        mConfigurationBuilder.setPresenceCharacteristic(characteristic);
        mStrategy = mStrategy.onRecieved();
    }

    @Subscribe
    public void onPuiListCharacteristic(IPuiListCharacteristic characteristic) {

        mConfigurationBuilder.setPuiListCharacteristic(characteristic);
        mStrategy = mStrategy.onRecieved();
    }

    @Subscribe
    public void onRcsApplicationCharacteristic(IRcsApplicationCharacteristic characteristic) {

        mConfigurationBuilder.setRcsApplicationCharacteristic(characteristic);
        mStrategy = mStrategy.onRecieved();
    }

    /**
     * Same store-then-step pattern as the other handlers; only the builder setter differs.
     */
    @Subscribe
    public void onSecondaryDeviceParCharacteristic(ISecondaryDeviceParCharacteristic characteristic) {
        mConfigurationBuilder.setSecondaryDeviceParCharacteristic(characteristic);
        mStrategy = mStrategy.onRecieved();
    }

    @Subscribe
    public void onServCapPresentityCharacteristic(IServCapPresentityCharacteristic characteristic) {
        mConfigurationBuilder.setServCapPresentityCharacteristic(characteristic);
        mStrategy = mStrategy.onRecieved();
    }

    @Subscribe
    public void onServCapWatchCharacteristic(IServCapWatchCharacteristic characteristic) {
        mConfigurationBuilder.setServCapWatchCharacteristic(characteristic);
        mStrategy = mStrategy.onRecieved();
    }

    @Subscribe
    public void onTransportProtoCharacteristic(ITransportProtoCharacteristic characteristic) {

        mConfigurationBuilder.setTransportProtoCharacteristic(characteristic);
        mStrategy = mStrategy.onRecieved();
    }

    @Subscribe
    public void onVersCharacteristic(IVersCharacteristic characteristic) {

        mConfigurationBuilder.setVersCharacteristic(characteristic);
        mStrategy = mStrategy.onRecieved();
    }

    @Subscribe
    public void onXdmsCharacteristic(IXdmsCharacteristic characteristic) {

        mConfigurationBuilder.setXdmsCharacteristic(characteristic);
        // The last handler follows the same pattern, so every characteristic type, in any order,
        // can start a batch.
        mStrategy = mStrategy.onRecieved();
    }


    /**
     * A step function: each received characteristic calls onRecieved, and the result becomes the
     * next state.
     */
    private interface Strategy {

        Strategy onRecieved();
    }

    /**
     * Used while a broadcast task is pending; it returns itself, so only the broadcast callback
     * can leave this state.
     */
    private static class StrategyIgnore implements Strategy {

        @Override
        public Strategy onRecieved() {
            return this;
        }
    }

    /**
     * Schedules a single configuration broadcast on the first received characteristic;
     * further characteristics are ignored until that broadcast has run.
     */
    private class StrategyWait implements Strategy {

        @Override
        public Strategy onRecieved() {

            // A new task and callback are created for each batch; the callback writes the outer
            // instance's configuration and strategy fields.
            final BroadcastRcsCoreConfChangedTask task = mTaskFactory.createBroadcastRcsCoreConfChangedTask(
                    new BroadcastRcsCoreConfChangedTask.IBroadcastCallback() {

                        @Override
                        public void onBroadcast() {

                            // The new configuration replaces the previous one entirely and is
                            // built when the task invokes the callback, not when the batch
                            // started.
                            mConfiguration = mConfigurationBuilder.createConfiguration();
                            // Reopens batching so the next characteristic schedules a fresh
                            // broadcast; without this reset, later characteristics would only be
                            // stored and never published.
                            mStrategy = new StrategyWait();
                        }
                    }
            );

            // Once scheduling is done, this object's only part in the batch is the callback it
            // passed in.
            mBusinessExecutor.executeInBusinessThread(task);
            // A new ignoring state is returned so characteristics that arrive while the task is
            // pending add to the builder without scheduling more tasks.
            return new StrategyIgnore();
        }
    }
}
