/*
 * Shows or hides the WIFI_REGISTRATION_FAILURE notification based on RCS registration events from
 * the event bus. A RegistrationFailure that hits an RCS service over WIFI shows the notification
 * for DNS or registration connect failures and hides it for any other reason. A status change
 * hides it once the registration controller reports RCS as registered. checkState makes attach and
 * detach alternate, and detach also hides the notification.
 */
package com.sec.ims.common.internal.modules.rcscore.business.workflow;

import com.google.common.base.Preconditions;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.rcscore.IRcsRegistrationStatusChangedEvent;
import com.sec.ims.common.external.business.rcscore.IUserCommunicationManager;
import com.sec.ims.common.external.business.rcscore.NotificationType;
import com.sec.ims.common.external.engine.controller.CoreService;
import com.sec.ims.common.external.engine.controller.events.RegistrationFailure;
import com.sec.ims.common.external.platform.INetworkState;
import com.sec.ims.common.internal.modules.rcscore.business.IRegistrationController;
import com.sec.ims.common.internal.utils.event.IEventBus;

import java.util.HashSet;
import java.util.Set;

@Singleton
public class WifiRegistrationFailureController {

    private boolean mAttached = false;

    private final IUserCommunicationManager mCommunicationManager;
    private final IEventBus mEventBus;
    private final IRegistrationController mRegistrationController;

    @Inject
    public WifiRegistrationFailureController(
            final IEventBus eventBus,
            final IRegistrationController registrationController,
            final IUserCommunicationManager communicationManager) {

        mEventBus = Preconditions.checkNotNull(eventBus, "eventBus");
        mRegistrationController = Preconditions.checkNotNull(registrationController, "registrationController");
        mCommunicationManager = Preconditions.checkNotNull(communicationManager, "communicationManager");
    }

    public void attach() {

        Preconditions.checkState(!mAttached, "already attached");
        mAttached = true;

        mEventBus.register(this);
    }

    public void detach() {

        Preconditions.checkState(mAttached, "not attached");
        mAttached = false;

        mEventBus.unregister(this);

        mCommunicationManager.hideNotification(NotificationType.WIFI_REGISTRATION_FAILURE);
    }

    @Subscribe
    public void onRegistrationFailure(final RegistrationFailure event) {

        // A copy of the keys, so retainAll leaves the event's map unchanged.
        final Set<CoreService> failedRcsServices = new HashSet<>(event.getFailedServices().keySet());
        failedRcsServices.retainAll(CoreService.RCS_SERVICES);

        // Failures that touch no RCS service leave the notification as it is.
        if (!failedRcsServices.isEmpty()) {

            boolean hasFailedOnWifi = false;
            for (final CoreService service : failedRcsServices) {
                // Each service in the set is a key of this map, since the set was copied from its
                // keys.
                if (event.getFailedServices().get(service).contains(INetworkState.NetInterfaceType.WIFI)) {
                    hasFailedOnWifi = true;
                    break;
                }
            }
            if (hasFailedOnWifi) {
                // Only connect failures show the notification. Any other reason over WIFI hides
                // it, as does an RCS failure that did not involve WIFI.
                switch (event.getReason()) {
                    case DNS_CONNECT_FAILURE:
                    case REG_CONNECT_FAILURE:
                        mCommunicationManager.sendNotification(NotificationType.WIFI_REGISTRATION_FAILURE);
                        break;
                    default:
                        mCommunicationManager.hideNotification(NotificationType.WIFI_REGISTRATION_FAILURE);
                }
            } else {
                mCommunicationManager.hideNotification(NotificationType.WIFI_REGISTRATION_FAILURE);
            }
        }
    }

    @Subscribe
    public void onRegistrationStatusChanged(final IRcsRegistrationStatusChangedEvent event) {

        // The event carries no data, so the current state is read from the registration
        // controller; a change to unregistered leaves the notification alone.
        if (mRegistrationController.isRcsRegistered()) {
            mCommunicationManager.hideNotification(NotificationType.WIFI_REGISTRATION_FAILURE);
        }
    }
}
