/*
 * Forwards requests from the application and other modules to injected RCS collaborators: the
 * enabling workflow, the registration manager, the auto-configuration broadcaster, peripheral
 * handlers and status controllers. Lifecycle calls fan out in a fixed order. init and deinit drive
 * the registration manager, resume attaches the peripherals before resuming registration, and
 * pause undoes this in reverse. The user's RCS-enabled flag is cached locally. It is filled when
 * the workflow reports start and updated on each successful set. Connection-preference values
 * cross between the external ConnectionPreference and IJoynInfo.ConnectionPreferenceType through
 * two translators, one for each direction.
 */
package com.sec.ims.common.internal.modules.rcscore;

import static com.google.common.base.Preconditions.checkNotNull;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.rcscore.ConnectionPreference;
import com.sec.ims.common.external.business.rcscore.IRcsCore;
import com.sec.ims.common.external.platform.IJoynInfo;
import com.sec.ims.common.internal.modules.rcscore.business.ICoreBusinessApi;
import com.sec.ims.common.internal.modules.rcscore.business.IIconStatusController;
import com.sec.ims.common.internal.modules.rcscore.business.IRcsAutoConfBroadcaster;
import com.sec.ims.common.internal.modules.rcscore.business.IRcsCoreConfiguration;
import com.sec.ims.common.internal.modules.rcscore.business.IRcsEnablingWorkflow;
import com.sec.ims.common.internal.modules.rcscore.business.IRcsRegistrationManager;
import com.sec.ims.common.internal.modules.rcscore.business.IRegistrationController;
import com.sec.ims.common.internal.modules.rcscore.peripherals.BatteryLow;
import com.sec.ims.common.internal.modules.rcscore.peripherals.IVanillaBehaviorControl;
import com.sec.ims.common.internal.modules.rcscore.peripherals.TermsAndConditions;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;

/**
 * Provides the means to allow the APP and other modules to control the business logic
 */
@Singleton
public class BusinessApiImpl implements ICoreBusinessApi {

    /**
     * Contains the actual value of RCS enabled
     */
    private boolean mActualRcsEnabledByUserState = false;

    /**
     * Every dependency is null-checked with Guava's checkNotNull, so a missing one fails here with
     * a NullPointerException rather than on first use. Because the class is a Guice singleton,
     * callers injected from the same injector share one instance and one cached enabled flag.
     */
    @Inject
    public BusinessApiImpl(
            IRcsEnablingWorkflow rcsEnablingWorkflow,
            IRcsRegistrationManager rcsRegistrationManager,
            IRcsAutoConfBroadcaster rcsAutoConfBroadcaster,
            IVanillaBehaviorControl vanillaModeHandler,
            BatteryLow batteryLow,
            TermsAndConditions termsAndConditions,
            ITypeTranslator<ConnectionPreference, IJoynInfo.ConnectionPreferenceType> connectionPreferenceTranslator,
            ITypeTranslator<IJoynInfo.ConnectionPreferenceType, ConnectionPreference> connectionPreferenceTypeTranslator,
            IRegistrationController registrationController,
            IIconStatusController iconStatusController) throws NullPointerException {

        mRcsEnablingWorkflow = checkNotNull(rcsEnablingWorkflow);
        mRcsRegistrationManager = checkNotNull(rcsRegistrationManager);
        mRcsAutoConfBroadcaster = checkNotNull(rcsAutoConfBroadcaster);
        mVanillaModeHandler = checkNotNull(vanillaModeHandler);
        mBatteryLow = checkNotNull(batteryLow);
        mTermsAndConditions = checkNotNull(termsAndConditions);
        mRegistrationController = checkNotNull(registrationController);
        mIconStatusController = checkNotNull(iconStatusController);
        mConnectionPreferenceTranslator = checkNotNull(connectionPreferenceTranslator);
        mConnectionPreferenceTypeTranslator = checkNotNull(connectionPreferenceTypeTranslator);
    }

    private final IRcsEnablingWorkflow mRcsEnablingWorkflow;

    private final IRcsRegistrationManager mRcsRegistrationManager;

    private final IRcsAutoConfBroadcaster mRcsAutoConfBroadcaster;

    private final IVanillaBehaviorControl mVanillaModeHandler;

    private final BatteryLow mBatteryLow;

    private final TermsAndConditions mTermsAndConditions;

    private final IRegistrationController mRegistrationController;

    private final IIconStatusController mIconStatusController;

    private final ITypeTranslator<ConnectionPreference, IJoynInfo.ConnectionPreferenceType> mConnectionPreferenceTranslator;

    private final ITypeTranslator<IJoynInfo.ConnectionPreferenceType, ConnectionPreference> mConnectionPreferenceTypeTranslator;

    @Override
    public void init() {
        mRcsRegistrationManager.init();
        // The cached flag stays false until the workflow invokes onStarted, so isRcsEnabledByUser
        // returns false before then, whatever the workflow later reports.
        mRcsEnablingWorkflow.start(new IRcsEnablingWorkflow.IStartCallback() {
            @Override
            public void onStarted(boolean rcsEnabledByUser) {
                mActualRcsEnabledByUserState = rcsEnabledByUser;
            }
        });
    }

    @Override
    public void deinit() {
        mRcsRegistrationManager.deinit();
    }

    @Override
    public void resume() {
        // These three handlers are the classes RcsCoreModule bundles as registration availability
        // sources. They are attached before the registration manager resumes, and pause detaches
        // them only after it has paused.
        mVanillaModeHandler.attach();
        mBatteryLow.attach();
        mTermsAndConditions.attach();
        mRcsRegistrationManager.resume();
    }

    @Override
    public void pause() {
        mRcsRegistrationManager.pause();
        mTermsAndConditions.detach();
        mBatteryLow.detach();
        mVanillaModeHandler.detach();
    }

    @Override
    public void onAuthenticated() {
        // The registration manager is attached before TermsAndConditions learns its persister is
        // available; onLostAuthentication undoes both steps in the opposite order.
        mRcsRegistrationManager.attach();

        mTermsAndConditions.onPersisterAvailable();
    }

    @Override
    public void onLostAuthentication() {
        mTermsAndConditions.onPersisterLost();
        mRcsRegistrationManager.detach();
    }

    @Override
    public void setRcsEnabledByUser(boolean enabled, final IRcsCore.IRcsEnabledCallback callback) throws NullPointerException {
        // A null callback throws NullPointerException here, before the workflow is touched.
        checkNotNull(callback, "callback");
        mRcsEnablingWorkflow.setRcsEnabledByUser(enabled, new IRcsEnablingWorkflow.ISetCallback() {
            @Override
            public void onSuccess(boolean enabled) {
                // The cache takes the value the workflow reports, not the requested one, and is
                // updated before the caller is notified, so isRcsEnabledByUser read inside
                // callback.onSuccess already sees it. On error the cache is left unchanged.
                mActualRcsEnabledByUserState = enabled;
                callback.onSuccess();
            }
            @Override
            public void onError(Exception exception) {
                callback.onError(exception);
            }
        });
    }

    @Override
    public boolean isRcsEnabledByUser() {
        // Returns the cached flag without asking the workflow.
        return mActualRcsEnabledByUserState;
    }

    @Override
    public boolean isVanillaApplied() {
        return mVanillaModeHandler.isApplied();
    }

    @Override
    public IRcsCoreConfiguration getConfiguration() {
        return mRcsAutoConfBroadcaster.getConfiguration();
    }

    @Override
    public boolean isRegistered() {
        return mRegistrationController.isRcsRegistered();
    }

    @Override
    public boolean isIconEnabled() {
        return mIconStatusController.isIconEnabled();
    }

    @Override
    public void setRcsHomeNetworkSetting(
            ConnectionPreference value, final IRcsCore.IRcsConnectionPreferenceChangedCallback callback) throws NullPointerException{
        // The external value is translated to the platform type before the call. The callback is
        // not checked here, so a null one would only throw NullPointerException when the manager
        // invokes onSuccess or onError.
        mRcsRegistrationManager.setRcsEnabledInHomeNetwork(
                mConnectionPreferenceTranslator.translate(value),
                new IRcsRegistrationManager.ISetCallback() {
                    @Override
                    public void onSuccess() {
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(Exception exception) {
                        callback.onError(exception);
                    }
                });
    }

    @Override
    public ConnectionPreference getRcsHomeNetworkSetting() {
        // Reads the platform-typed value from the registration manager and maps it back through
        // the reverse translator.
        return mConnectionPreferenceTypeTranslator.translate(
                mRcsRegistrationManager.getRcsEnabledInHomeNetwork());
    }

    @Override
    public void setRcsRoamingSetting(
            ConnectionPreference value, final IRcsCore.IRcsConnectionPreferenceChangedCallback callback) throws NullPointerException {
        // Same flow as setRcsHomeNetworkSetting, applied to the roaming preference.
        mRcsRegistrationManager.setRcsEnabledInRoaming(
                mConnectionPreferenceTranslator.translate(value),
                new IRcsRegistrationManager.ISetCallback() {
                    @Override
                    public void onSuccess() {
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(Exception exception) {
                        callback.onError(exception);
                    }
                });
    }

    @Override
    public ConnectionPreference getRcsRoamingSetting() {
        return mConnectionPreferenceTypeTranslator.translate(
                mRcsRegistrationManager.getRcsEnabledInRoaming());
    }
}
