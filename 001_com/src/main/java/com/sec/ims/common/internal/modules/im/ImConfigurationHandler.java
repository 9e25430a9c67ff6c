/*
 * Keeps the latest IM settings and own-URI list that arrive over the event bus, and lets callers
 * read them. Each setting is an Optional that stays absent until a configuration arrives, and is
 * also absent when that configuration returned null for it. Both subscriber methods overwrite
 * their fields and then call whichever update delegate is current. Before configure() the delegate
 * does nothing; after it, every update posts an ImConfigurationChangedEvent.
 * unregisterFromEventBus switches back to the silent delegate, so after registering again,
 * configure() must be called before changes are announced.
 */
package com.sec.ims.common.internal.modules.im;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IImCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IPuiListCharacteristic;
import com.sec.ims.common.internal.modules.im.business.events.ImConfigurationChangedEvent;
import com.sec.ims.common.internal.modules.im.interfaces.IImConfigurationHandler;
import com.sec.ims.common.internal.utils.event.IEventBus;

import java.net.URI;
import java.util.List;

import javax.annotation.Nullable;

@Singleton
public class ImConfigurationHandler implements IImConfigurationHandler {

    /**
     * Both delegates are built once and swapped by reference, so switching between announcing and
     * staying silent never allocates.
     */
    private final IUpdateDelegate mDelegateOff = new OffDelegate();
    private final IUpdateDelegate mDelegateConfigured = new DelegateConfigured();
    /**
     * Starts silent, so updates that arrive before configure() are stored but not announced.
     */
    private IUpdateDelegate mUpdateDelegate = mDelegateOff;
    /**
     * Absent until the first onConfigurationUpdated; the getters return these same Optional
     * instances.
     */
    private Optional<Boolean> mIsImCapAlwaysOn = Optional.absent();
    private Optional<Boolean> mIsImWarnSf = Optional.absent();
    private Optional<IImCharacteristic.ImSessionStart> mImSessionStart = Optional.absent();
    private Optional<Boolean> mIsChatAuth = Optional.absent();
    private Optional<Boolean> mIsSmsFallbackAuth = Optional.absent();
    private Optional<Boolean> mIsAutAccept = Optional.absent();
    private Optional<Boolean> mIsAutAcceptGroupChat = Optional.absent();
    private Optional<Long> mMaxSize1To1 = Optional.absent();
    private Optional<Long> mMaxSize1ToM = Optional.absent();
    private Optional<Integer> mTimerIdle = Optional.absent();
    private Optional<Boolean> mPresSrvCap = Optional.absent();
    private Optional<URI> mDeferredMsgFuncUri = Optional.absent();
    private Optional<Integer> mMaxAdHocGroupSize = Optional.absent();
    private Optional<URI> mConfFctyUri = Optional.absent();
    private Optional<URI> mExploderUri = Optional.absent();
    private final IEventBus mEventBus;

    /**
     * Null until the first onOwnUrisUpdated, and getOwnUris returns it unchanged.
     */
    @Nullable
    private List<URI> mPuiList;

    @Inject
    public ImConfigurationHandler(IEventBus eventBus) {
        mEventBus = Preconditions.checkNotNull(eventBus);
    }

    @Subscribe
    public void onConfigurationUpdated(IImCharacteristic configuration) {
        // Every field is replaced from the new configuration, so a value the new configuration
        // leaves null becomes absent instead of keeping its earlier value.
        mIsImCapAlwaysOn = Optional.fromNullable(configuration.isImCapAlwaysOn());
        mIsImWarnSf = Optional.fromNullable(configuration.isImWarnSf());
        mImSessionStart = Optional.fromNullable(configuration.getImSessionStart());
        mIsChatAuth = Optional.fromNullable(configuration.isChatAuth());
        mIsSmsFallbackAuth = Optional.fromNullable(configuration.isSmsFallbackAuth());
        mIsAutAccept = Optional.fromNullable(configuration.isAutAccept());
        mIsAutAcceptGroupChat = Optional.fromNullable(configuration.isAutAcceptGroupChat());
        mMaxSize1To1 = Optional.fromNullable(configuration.getMaxSize1To1());
        mMaxSize1ToM = Optional.fromNullable(configuration.getMaxSize1ToM());
        mTimerIdle = Optional.fromNullable(configuration.getTimerIdle());
        mPresSrvCap = Optional.fromNullable(configuration.getPresSrvCap());
        mDeferredMsgFuncUri = Optional.fromNullable(configuration.getDeferredMsgFuncUri());
        mMaxAdHocGroupSize = Optional.fromNullable(configuration.getMaxAdHocGroupSize());
        mConfFctyUri = Optional.fromNullable(configuration.getConfFctyUri());
        mExploderUri = Optional.fromNullable(configuration.getExploderUri());
        // Notifies once, after all fields are assigned, so a listener that reacts to the event
        // reads a complete set of values.
        mUpdateDelegate.notifyAboutUpdate();
    }

    @Subscribe
    public void onOwnUrisUpdated(IPuiListCharacteristic configuration) {
        // Only the own-URI list changes here; the IM settings from the last configuration are
        // kept, yet the same change event is posted once configured.
        mPuiList = configuration.getPuiList();
        mUpdateDelegate.notifyAboutUpdate();
    }

    @Override
    public void registerOnEventBus() {
        mEventBus.register(this);
    }

    @Override
    public void unregisterFromEventBus() {
        mEventBus.unregister(this);
        // Values stored so far are kept, but later updates are not announced until configure()
        // runs again.
        mUpdateDelegate = mDelegateOff;
    }

    @Override
    public void configure() {
        mUpdateDelegate = mDelegateConfigured;
        // Posts an event right away, even if nothing changed, so listeners read values that were
        // stored while the handler was silent.
        mUpdateDelegate.notifyAboutUpdate();
    }

    @Override
    public Optional<Boolean> isImCapAlwaysOn() {
        return mIsImCapAlwaysOn;
    }

    @Override
    public Optional<Boolean> isImWarnSf() {
        return mIsImWarnSf;
    }

    @Override
    public Optional<IImCharacteristic.ImSessionStart> getImSessionStart() {
        return mImSessionStart;
    }

    @Override
    public Optional<Boolean> isChatAuthenticated() {
        return mIsChatAuth;
    }

    @Override
    public Optional<Boolean> isSmsFallbackPresent() {
        return mIsSmsFallbackAuth;
    }

    @Override
    public Optional<Boolean> isChatAutoAccepted() {
        return mIsAutAccept;
    }

    @Override
    public Optional<Boolean> isGroupChatAutoAccepted() {
        return mIsAutAcceptGroupChat;
    }

    @Override
    public Optional<Long> getSingleChatMessageMaxLength() {
        return mMaxSize1To1;
    }

    @Override
    public Optional<Long> getGroupChatMessageMaxLength() {
        return mMaxSize1ToM;
    }

    @Override
    public Optional<Integer> getChatSessionTimeout() {
        return mTimerIdle;
    }

    @Override
    public Optional<Boolean> getPresSrvCap() {
        return mPresSrvCap;
    }

    @Override
    public Optional<URI> getDeferredMsgFuncUri() {
        return mDeferredMsgFuncUri;
    }

    @Override
    public Optional<Integer> getGroupChatMaxParticipantsNumber() {
        return mMaxAdHocGroupSize;
    }

    @Override
    public Optional<URI> getConfFctyUri() {
        return mConfFctyUri;
    }

    @Override
    public Optional<URI> getExploderUri() {
        return mExploderUri;
    }


    @Override
    public List<URI> getOwnUris() {
        // Returns the stored reference itself, which is null if no own-URI update has been
        // received.
        return mPuiList;
    }

    /**
     * Strategy that decides whether an update is announced; the outer class holds one current
     * instance.
     */
    private interface IUpdateDelegate {
        void notifyAboutUpdate();
    }

    /**
     * Static because it needs no outer state.
     */
    private static class OffDelegate implements IUpdateDelegate {
        @Override
        public void notifyAboutUpdate() {
            // Intentionally empty
        }
    }

    /**
     * Non-static inner class because it posts through the outer mEventBus.
     */
    private class DelegateConfigured implements IUpdateDelegate {
        @Override
        public void notifyAboutUpdate() {
            mEventBus.post(new ImConfigurationChangedEvent());
        }
    }
}
