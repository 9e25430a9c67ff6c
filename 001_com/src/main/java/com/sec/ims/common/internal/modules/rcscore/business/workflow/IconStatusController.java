/*
 * Decides whether the RCS icon should be shown, based on RCS registration, and posts an
 * icon-status event each time that decision flips. attach reads the MNO customization once and
 * subscribes to the event bus only when the icon is required. Registration events then drive
 * broadcastIconStatusInfo, which compares isRcsRegistered with the cached flag. detach clears the
 * flag and posts one last event so listeners see the icon turned off.
 */
package com.sec.ims.common.internal.modules.rcscore.business.workflow;

import com.google.common.base.Preconditions;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.rcscore.IRcsIconStatusChangedEvent;
import com.sec.ims.common.external.business.rcscore.IRcsRegistrationStatusChangedEvent;
import com.sec.ims.common.internal.modules.rcscore.business.IIconStatusController;
import com.sec.ims.common.internal.modules.rcscore.business.IRcsCoreMnoCustomization;
import com.sec.ims.common.internal.modules.rcscore.business.IRegistrationController;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;

/**
 * Broadcasts ICON status changed events.
 * Turns RCS ICON on/off depending on the registration status over RCS,
 * if the icon is required by the MNO customization.
 */
@Singleton
public class IconStatusController implements IIconStatusController {

    private final Provider<IRcsCoreMnoCustomization> mMnoCustomization;
    private final IEventBus mEventBus;
    private final IRegistrationController mRegistrationController;
    /**
     * Holds the last state that was broadcast; starting at false means the first registration that
     * reports true produces an event.
     */
    private boolean mIsIconEnabled = false;
    private boolean mIsEnabledByMno = false;

    private static final String LOG_TAG = IconStatusController.class.getSimpleName();

    @Inject
    public IconStatusController(IEventBus eventBus, IRegistrationController registrationController, Provider<IRcsCoreMnoCustomization> mnoCustomization) {
        mEventBus = Preconditions.checkNotNull(eventBus);
        mRegistrationController = Preconditions.checkNotNull(registrationController);
        mMnoCustomization = Preconditions.checkNotNull(mnoCustomization);
    }

    @Override
    public void attach() {
        Log.d(LOG_TAG, "attach()");

        // Read once per attach; a later change in the customization has no effect until the next
        // attach.
        mIsEnabledByMno = mMnoCustomization.get().isRcsIconRequired();
        if (mIsEnabledByMno) {
            mEventBus.register(this);
        }
    }

    @Override
    public void detach() {
        Log.d(LOG_TAG, "detach()");

        // When the MNO did not require the icon, attach never registered, so there is nothing to
        // unregister and no event is posted.
        if (mIsEnabledByMno) {
            // Inorder to broadcast status to all existing clients
            mIsIconEnabled = false;

            mEventBus.unregister(this);
            mEventBus.post(new IRcsIconStatusChangedEvent() {
            });
        }
    }

    @Subscribe
    public void broadcastIconStatusInfo(IRcsRegistrationStatusChangedEvent event) {
        boolean iconEnabled = mRegistrationController.isRcsRegistered();
        Log.d(LOG_TAG, "iconEnabled : " +  iconEnabled);

        // The event has no payload, so listeners must call isIconEnabled, which is why the flag is
        // updated before posting.
        if (iconEnabled != mIsIconEnabled) {
            mIsIconEnabled = iconEnabled;
            mEventBus.post(new IRcsIconStatusChangedEvent() {
            });
        }
    }

    @Override
    public boolean isIconEnabled() {
        // Reports false whenever the MNO does not require the icon, whatever the cached flag
        // holds.
        return mIsEnabledByMno ? mIsIconEnabled : false;
    }
}
