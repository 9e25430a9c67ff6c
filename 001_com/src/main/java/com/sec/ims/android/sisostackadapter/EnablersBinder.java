/*
 * Wires the stack-side enablers, the notification dispatchers and the app-side listeners together,
 * so that indications raised by an enabler pass through its dispatcher to the apps and registerers
 * that handle them. The constructor only checks and stores the injected collaborators.
 * bindAllListeners does all the wiring and unbindAllListeners takes it back down. The
 * mAreListenersBound flag forces these two calls to alternate strictly, starting with bind. Inside
 * each feature block, the dispatcher gets its listeners before the enabler is handed that
 * dispatcher as its notifier, and the status registrations run only after their notifiers are set.
 */
package com.sec.ims.android.sisostackadapter;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.samsung.rcs.enablers.RcsCapEx;
import com.samsung.rcs.framework.alarms.AlarmsManager;
import com.samsung.rcs.framework.wakelock.WakelockManager;
import com.sec.ims.android.sisostackadapter.apps.EucApp;
import com.sec.ims.android.sisostackadapter.apps.FtApp;
import com.sec.ims.android.sisostackadapter.apps.OptionsApp;
import com.sec.ims.android.sisostackadapter.apps.PresenceApp;
import com.sec.ims.android.sisostackadapter.apps.SMSApp;
import com.sec.ims.android.sisostackadapter.apps.VolteApp;
import com.sec.ims.android.sisostackadapter.apps.XdmApp;
import com.sec.ims.android.sisostackadapter.apps.enhanced.contacts.EnContactsApp;
import com.sec.ims.android.sisostackadapter.apps.im.ImApp;
import com.sec.ims.android.sisostackadapter.apps.ish.IshApp;
import com.sec.ims.android.sisostackadapter.apps.ssconfig.SSConfigApp;
import com.sec.ims.android.sisostackadapter.apps.vsh.VshApp;
import com.sec.ims.android.sisostackadapter.enablers.EnContactsEnabler;
import com.sec.ims.android.sisostackadapter.enablers.EnContactsNotificationDispatcher;
import com.sec.ims.android.sisostackadapter.enablers.EucEnablers;
import com.sec.ims.android.sisostackadapter.enablers.EucNotificationDispatcher;
import com.sec.ims.android.sisostackadapter.enablers.GenericControllerNotificationDispatcher;
import com.sec.ims.android.sisostackadapter.enablers.GenericEnablers;
import com.sec.ims.android.sisostackadapter.enablers.IMSCoreEnablers;
import com.sec.ims.android.sisostackadapter.enablers.IMSCoreNotificationDispatcher;
import com.sec.ims.android.sisostackadapter.enablers.ImEnablers;
import com.sec.ims.android.sisostackadapter.enablers.ImNotificationListenerDispatcher;
import com.sec.ims.android.sisostackadapter.enablers.IshEnablers;
import com.sec.ims.android.sisostackadapter.enablers.IshNotificationDispatcher;
import com.sec.ims.android.sisostackadapter.enablers.OptionsNotificationDispatcher;
import com.sec.ims.android.sisostackadapter.enablers.PresenceEnablers;
import com.sec.ims.android.sisostackadapter.enablers.PresenceNotificationListenerDispatcher;
import com.sec.ims.android.sisostackadapter.enablers.RatControllerEnablers;
import com.sec.ims.android.sisostackadapter.enablers.RouteToHostEnabler;
import com.sec.ims.android.sisostackadapter.enablers.SMSEnablers;
import com.sec.ims.android.sisostackadapter.enablers.SMSNotificationDispatcher;
import com.sec.ims.android.sisostackadapter.enablers.SSConfigEnabler;
import com.sec.ims.android.sisostackadapter.enablers.SSConfigNotificationDispatcher;
import com.sec.ims.android.sisostackadapter.enablers.SlickConfigurationDynamicEnabler;
import com.sec.ims.android.sisostackadapter.enablers.SlickStatusNotificationDispatcher;
import com.sec.ims.android.sisostackadapter.enablers.VolteEnablers;
import com.sec.ims.android.sisostackadapter.enablers.VolteNotificationDispatcher;
import com.sec.ims.android.sisostackadapter.enablers.VshEnablers;
import com.sec.ims.android.sisostackadapter.enablers.VshNotificationDispatcher;
import com.sec.ims.android.sisostackadapter.enablers.XdmEnablers;
import com.sec.ims.android.sisostackadapter.enablers.XdmNotficationListenerDispatcher;
import com.sec.ims.android.sisostackadapter.spec.impl.NativeBearerInvoker;
import com.sec.ims.android.sisostackadapter.spec.impl.RcsOnOffController;
import com.sec.ims.android.sisostackadapter.spec.impl.SisoAppRegisterer;
import com.sec.ims.android.sisostackadapter.spec.impl.SisoSpecManager;
import com.sec.ims.android.sisostackadapter.spec.impl.VolteOnOffController;
import com.sec.ims.android.sisostackadapter.util.impl.NativeRouteToHostUtil;
import com.sec.ims.android.sisostackadapter.voltecore.VolteCoreApp;

/**
 * The purpose of this class is to bind all notification listeners such as message listeners, route to host listener etc
 * This will also bind internal notifiers such as alarm and wakelock notifiers
 */

@Singleton
public class EnablersBinder {
    /**
     * Every collaborator is final and set once by the constructor. The exact same instance is
     * passed to the add call in bindAllListeners and to the matching remove call in
     * unbindAllListeners, so the two methods refer to the same listener objects.
     */
    private final AlarmsManager mAlarmsManager;
    private final WakelockManager mWakelockManager;
    private final FtApp mFtApp;
    private final ImNotificationListenerDispatcher mImNotificationDispatcher;
    private final ImApp mImApp;
    private final PresenceApp mPresenceApp;
    private final XdmApp mXdmApp;
    private final PresenceNotificationListenerDispatcher mPresenceNotificationDispatcher;
    private final XdmNotficationListenerDispatcher mXdmNotificationDispatcher;
    private final SisoSpecManager mSpecManager;
    private final ImEnablers mImEnablers;
    private final PresenceEnablers mPresenceEnablers;
    private final XdmEnablers mXdmEnablers;
    private final OptionsApp mOptionsApp;
    private final RcsCapEx.Interface mCapexEnablers;
    private final OptionsNotificationDispatcher mOptionsNotificationDispatcher;
    private final EucApp mEucApp;
    private final EucEnablers mEucEnablers;
    private final EucNotificationDispatcher mEucNotificationDispatcher;
    private final VshApp mVshApp;
    private final VshEnablers mVshEnablers;
    private final VshNotificationDispatcher mVshNotificationDispatcher;
    private final IshApp mIshApp;
    private final IshEnablers mIshEnablers;
    private final IshNotificationDispatcher mIshNotificationDispatcher;
    private final GenericEnablers mGenericEnablers;
    private final GenericControllerNotificationDispatcher mGenericNotificationDispatcher;
    private final RatControllerEnablers mRatControllerEnablers;
    private final NativeBearerInvoker mNativeBearerInvoker;
    private final SlickStatusNotificationDispatcher mSlickStatusNotificationDispatcher;
    /**
     * One registerer is attached to many dispatchers. It is a registration listener for options,
     * EUC, VSH and ISH, an app listener for VoLTE, EnContacts, SSConfig and SMS, and a generic
     * controller listener, so it hears from all of those feature areas.
     */
    private final SisoAppRegisterer mSisoAppRegisterer;

    /**
     * These two controllers are not reached by any Preconditions check in the constructor. They
     * are used only as listeners on the generic controller dispatcher.
     */
    private final RcsOnOffController mRcsOnOffController;
    private final VolteOnOffController mVolteOnOffController;
    private final VolteNotificationDispatcher mVolteNotificationDispatcher;
    private final VolteEnablers mVolteEnablers;
    private final VolteApp mVolteApp;
    private final EnContactsNotificationDispatcher mEnContactsNotificationDispatcher;
    private final SSConfigNotificationDispatcher mSSConfigNotificationDispatcher;
    private final EnContactsEnabler mEnContactsEnabler;
    private final SSConfigEnabler mSSConfigEnabler;
    private final SlickConfigurationDynamicEnabler mSlickConfigurationDynamicEnabler;
    private final EnContactsApp mEnContactsApp;
    private final SSConfigApp mSSConfigApp;
    private final SMSNotificationDispatcher mSMSNotificationDispatcher;
    private final SMSEnablers mSMSEnablers;
    private final SMSApp mSMSApp;

    private final RouteToHostEnabler mRouteToHostEnabler;
    private final NativeRouteToHostUtil mRouteToHostUtil;
    private final IMSCoreEnablers mIMSCoreEnablers;
    private final IMSCoreNotificationDispatcher mIMSCoreNotificationDispatcher;

    private final VolteCoreApp mVolteCoreApp;


    /**
     * True between a completed-or-attempted bindAllListeners and the next unbindAllListeners. Each
     * method flips it right after its state check, before any wiring. If a later step throws, the
     * flag stays flipped: repeating the same call is rejected, and only the opposite method is
     * accepted.
     */
    private boolean mAreListenersBound;

    @Inject
    public EnablersBinder(OptionsApp optionsApp, OptionsNotificationDispatcher optionsNotificationDispatcher
            , RcsCapEx.Interface capexEnablers, EucApp eucApp, EucNotificationDispatcher eucNotificationDispatcher
            , EucEnablers eucEnablers, ImEnablers imEnablers, PresenceEnablers presenceEnablers
            , XdmEnablers xdmEnablers,VshEnablers vshEnablers, IshEnablers ishEnablers
            , VolteEnablers volteEnablers, EnContactsEnabler enContactsEnabler, SSConfigEnabler ssConfigEnabler
            , SlickConfigurationDynamicEnabler slickConfigurationEnabler, SisoSpecManager specManager
            , ImNotificationListenerDispatcher imNotificationDispatcher
            , PresenceNotificationListenerDispatcher presenceNotificationDispatcher
            , XdmNotficationListenerDispatcher xdmNotificationDispatcher,VshNotificationDispatcher vshNotificationDispatcher
            , IshNotificationDispatcher ishNotificationDispatcher, VolteNotificationDispatcher volteNotificationDispatcher
            , EnContactsNotificationDispatcher enContactsNotificationDispatcher
            , SSConfigNotificationDispatcher ssConfigNotificationDispatcher
            , FtApp ftApp, ImApp imApp, PresenceApp presenceApp, VshApp vshApp, XdmApp xdmApp
            , AlarmsManager alarmsManager, IshApp ishApp, VolteApp volteApp, EnContactsApp enContactsApp
            , SSConfigApp ssConfigApp,VolteCoreApp volteCoreApp, WakelockManager wakelockManager, GenericEnablers genericEnablers, GenericControllerNotificationDispatcher genericNotificationDispatcher,
                          RatControllerEnablers ratControllerEnablers, NativeBearerInvoker nativeBearerInvoker, SlickStatusNotificationDispatcher slickStatusNotificationDispatcher,
                          SisoAppRegisterer sisoAppRegisterer, RcsOnOffController rcsOnOffController, VolteOnOffController volteOnOffController, SMSApp smsApp,
                                                SMSEnablers smsEnablers, SMSNotificationDispatcher smsNotificationDispatcher, IMSCoreEnablers imsCoreEnablers, RouteToHostEnabler routeToHostEnabler, NativeRouteToHostUtil routeToHostUtil, IMSCoreNotificationDispatcher imsCoreNotificationDispatcher) {
        // Each check throws IllegalArgumentException with the given message when its argument is
        // null. Only the arguments listed here are checked. Others, such as ishApp, vshApp,
        // alarmsManager, wakelockManager and the route-to-host pair, are stored as given.
        Preconditions.checkArgument(ftApp != null, "ftApp can't be null");
        Preconditions.checkArgument(imApp != null, "imApp can't be null");
        Preconditions.checkArgument(presenceApp != null, "presenceApp can't be null");
        Preconditions.checkArgument(xdmApp != null, "xdmApp can't be null");
        Preconditions.checkArgument(imNotificationDispatcher != null, "imNotificationDispatcher can't be null");
        Preconditions.checkArgument(presenceNotificationDispatcher != null, "presenceNotificationDispatcher can't be null");
        Preconditions.checkArgument(xdmNotificationDispatcher != null,"xdmNotificationDispatcher can't be null");
        Preconditions.checkArgument(specManager != null, "specManager can't be null");
        Preconditions.checkArgument(imEnablers != null, "imEnablers can't be null");
        Preconditions.checkArgument(optionsApp != null, "optionsApp can't be null");
        Preconditions.checkArgument(capexEnablers != null, "capexEnablers can't be null");
        Preconditions.checkArgument(optionsNotificationDispatcher != null, "optionsNotificationDispatcher can't be null");
        Preconditions.checkArgument(eucApp != null, "eucApp can't be null");
        Preconditions.checkArgument(eucEnablers != null, "eucEnablers can't be null");
        Preconditions.checkArgument(eucNotificationDispatcher != null, "eucNotificationDispatcher can't be null");
        Preconditions.checkArgument(genericEnablers != null, "genericEnablers can't be null");
        Preconditions.checkArgument(genericNotificationDispatcher != null, "genericNotificationDispatcher can't be null");
        Preconditions.checkArgument(ratControllerEnablers != null, "ratControllerEnablers can't be null");
        Preconditions.checkArgument(nativeBearerInvoker != null, "nativeBearerInvoker can't be null");
        Preconditions.checkArgument(slickStatusNotificationDispatcher != null, "slickStatusNotificationDispatcher can't be null");
        Preconditions.checkArgument(sisoAppRegisterer != null, "mSisoAppRegisterer can't be null");
        Preconditions.checkArgument(volteEnablers != null, "VolteEnablers can't be null");
        Preconditions.checkArgument(volteNotificationDispatcher != null, "VolteNotificationDispatcher can't be null");
        Preconditions.checkArgument(volteApp != null, "VolteApp can't be null");
        Preconditions.checkArgument(smsEnablers != null, "SMS Enablers can't be null");
        Preconditions.checkArgument(smsNotificationDispatcher != null, "SMSNotificationDispatcher can't be null");
        Preconditions.checkArgument(smsApp != null, "sms App can't be null");
        Preconditions.checkArgument(enContactsEnabler != null, "enContactsEnabler can't be null");
        Preconditions.checkArgument(ssConfigEnabler != null, "ssConfigEnabler can't be null");
        Preconditions.checkArgument(enContactsNotificationDispatcher != null, "enContactsNotificationDispatcher can't be null");
        Preconditions.checkArgument(enContactsApp != null, "enContactsApp can't be null");
        Preconditions.checkArgument(imsCoreEnablers != null, "imsCoreEnablers can't be null");
        Preconditions.checkArgument(volteCoreApp != null, "volteCoreApp can't be null");

        mIshApp = ishApp;
        mIshEnablers = ishEnablers;
        mIshNotificationDispatcher = ishNotificationDispatcher;
        mVshApp = vshApp;
        mVshEnablers = vshEnablers;
        mFtApp = ftApp;
        mImNotificationDispatcher = imNotificationDispatcher;
        mImApp = imApp;
        mPresenceApp = presenceApp;
        mXdmApp = xdmApp;
        mPresenceNotificationDispatcher = presenceNotificationDispatcher;
        mXdmNotificationDispatcher = xdmNotificationDispatcher;
        mVshNotificationDispatcher = vshNotificationDispatcher;
        this.mSpecManager = specManager;
        mImEnablers = imEnablers;
        mPresenceEnablers = presenceEnablers;
        mXdmEnablers = xdmEnablers;
        this.mOptionsApp = optionsApp;
        this.mCapexEnablers = capexEnablers;
        this.mOptionsNotificationDispatcher = optionsNotificationDispatcher;
        this.mEucApp = eucApp;
        this.mEucEnablers = eucEnablers;
        this.mEucNotificationDispatcher = eucNotificationDispatcher;
        mAlarmsManager = alarmsManager;
        mWakelockManager = wakelockManager;
        mGenericEnablers = genericEnablers;
        mGenericNotificationDispatcher = genericNotificationDispatcher;
        mRatControllerEnablers = ratControllerEnablers;
        mNativeBearerInvoker = nativeBearerInvoker;
        mSlickStatusNotificationDispatcher = slickStatusNotificationDispatcher;
        mSisoAppRegisterer = sisoAppRegisterer;
        mRcsOnOffController = rcsOnOffController;
        mVolteOnOffController = volteOnOffController;
        mVolteApp = volteApp;
        mVolteEnablers = volteEnablers;
        mVolteNotificationDispatcher = volteNotificationDispatcher;
        mEnContactsEnabler = enContactsEnabler;
        mSSConfigEnabler = ssConfigEnabler;
        mSlickConfigurationDynamicEnabler = slickConfigurationEnabler;
        mEnContactsNotificationDispatcher = enContactsNotificationDispatcher;
        mSSConfigNotificationDispatcher = ssConfigNotificationDispatcher;
        mEnContactsApp = enContactsApp;
        mSSConfigApp = ssConfigApp;
        // Starts unbound, so the first accepted call must be bindAllListeners.
        mAreListenersBound = false;
        mSMSApp = smsApp;
        mSMSEnablers = smsEnablers;
        mSMSNotificationDispatcher = smsNotificationDispatcher;
        mRouteToHostEnabler = routeToHostEnabler;
        mRouteToHostUtil = routeToHostUtil;
        mIMSCoreNotificationDispatcher = imsCoreNotificationDispatcher;
        mIMSCoreEnablers = imsCoreEnablers;
        mVolteCoreApp = volteCoreApp;
    }

    /**
     * Binds all notification listeners
     * It should not be called when already bound and
     * unbindAllListeners should be called before this call
     * @throws IllegalStateException
     */
    public void bindAllListeners() throws IllegalStateException {
        // A second bind without an unbind in between throws IllegalStateException here, before any
        // listener is added twice.
        Preconditions.checkState(!mAreListenersBound, "Listeners are already bound");
        mAreListenersBound = true;
        //Setting up listeners
        mGenericEnablers.initNativeLibraries();
        // The IM dispatcher carries two listeners, file transfer and IM. Both are added before the
        // IM enabler receives the dispatcher, so its first notification already reaches both apps.
        mImNotificationDispatcher.addFtListener(mFtApp);
        mImNotificationDispatcher.addImListener(mImApp);
        this.mImEnablers.setImNotifier(mImNotificationDispatcher);

        // Presence and XDM follow the same pattern in two steps: first each dispatcher gets its
        // app, then each enabler gets its dispatcher.
        this.mPresenceNotificationDispatcher.addPresenceListener(this.mPresenceApp);
        this.mXdmNotificationDispatcher.addXdmListener(this.mXdmApp);

        // After this point, presence and XDM indications from the enablers flow into the
        // dispatchers that were filled just above.
        this.mPresenceEnablers.setPresenceNotifier(this.mPresenceNotificationDispatcher);
        this.mXdmEnablers.setXdmNotifier(this.mXdmNotificationDispatcher);

        // Options traffic has two consumers: the app registerer hears registration events and the
        // options app hears options events. The capability enabler then gets the dispatcher as its
        // notifier.
        this.mOptionsNotificationDispatcher.addRegistrationListener(mSisoAppRegisterer);
        this.mOptionsNotificationDispatcher.addOptionsListener(this.mOptionsApp);
        // The capability enabler is typed through the RcsCapEx.Interface contract. Like the other
        // enablers, it is given a dispatcher rather than an app directly.
        this.mCapexEnablers.setNotifier(this.mOptionsNotificationDispatcher);

        // EUC uses a notification callback setter instead of setNotifier, but the order is the
        // same: listeners first, then the enabler hook.
        this.mEucNotificationDispatcher.addRegistrationListener(mSisoAppRegisterer);
        this.mEucNotificationDispatcher.addEucListener(this.mEucApp);
        this.mEucEnablers.setNotificationCallback(this.mEucNotificationDispatcher);

        // VSH and ISH use the generic addListener name for their app. Both also report
        // registration changes to the same registerer.
        this.mVshNotificationDispatcher.addRegistrationListener(mSisoAppRegisterer);
        this.mVshNotificationDispatcher.addListener(this.mVshApp);
        this.mVshEnablers.setNotifier(this.mVshNotificationDispatcher);

        this.mIshNotificationDispatcher.addRegistrationListener(mSisoAppRegisterer);
        this.mIshNotificationDispatcher.addListener(this.mIshApp);
        this.mIshEnablers.setNotifier(this.mIshNotificationDispatcher);

        // IMS core registration events go to the VoLTE core app, and the IMS core enabler is given
        // the dispatcher as its indication listener.
        mIMSCoreNotificationDispatcher.addRegistrationListener(mVolteCoreApp);
        mIMSCoreEnablers.setIMSIndicationsListener(mIMSCoreNotificationDispatcher);

        // VoLTE, EnContacts and SSConfig dispatchers all share the addVolteAppListener and
        // addVolteIndicationListener pair. The registerer is the app listener and each feature app
        // is the indication listener.
        mVolteNotificationDispatcher.addVolteAppListener(mSisoAppRegisterer);
        this.mVolteNotificationDispatcher.addVolteIndicationListener(this.mVolteApp);
        this.mVolteEnablers.setVolteIndListener(this.mVolteNotificationDispatcher);

        mEnContactsNotificationDispatcher.addVolteAppListener(mSisoAppRegisterer);
        this.mEnContactsNotificationDispatcher.addVolteIndicationListener(this.mEnContactsApp);
        this.mEnContactsEnabler.setEABIndListener(this.mEnContactsNotificationDispatcher);

        mSSConfigNotificationDispatcher.addVolteAppListener(mSisoAppRegisterer);
        this.mSSConfigNotificationDispatcher.addVolteIndicationListener(this.mSSConfigApp);
        this.mSSConfigEnabler.setSSConfigIndListener(this.mSSConfigNotificationDispatcher);

        // The static hook receives the manager instance before alarms are enabled.
        // unbindAllListeners reverses both steps by passing null and then disabling.
        AlarmsManager.initializeJNIAlarmIF(mAlarmsManager);
        mAlarmsManager.enableAlarms();

        // initialize wakelock manager
        WakelockManager.initializeJNIWakelockIF(mWakelockManager);
        // Wakelocks are resumed only after the static hook has the manager. The unbind path clears
        // the hook and switches the manager to bypass.
        mWakelockManager.resumeWakelock();

        // Setting up generic controller listeners
        // One generic controller dispatcher fans out to three listeners: the RCS and VoLTE on/off
        // controllers and the registerer.
        mGenericNotificationDispatcher.addListener(mRcsOnOffController);
        mGenericNotificationDispatcher.addListener(mVolteOnOffController);
        mGenericNotificationDispatcher.addListener(mSisoAppRegisterer);
        mGenericEnablers.setNotifier(mGenericNotificationDispatcher);
        // Registration for system status comes after setNotifier, the same order the RAT
        // controller block below uses, so the notifier is already in place when status starts
        // arriving.
        mGenericEnablers.registerForSlickSystemStatus();

        // Setting up rat listeners in ims connection controller and status to other components
        mSlickStatusNotificationDispatcher.addSlickStatusListener(mSpecManager);

        // The spec manager was added to the status dispatcher just above. So when the RAT
        // controller enabler gets that dispatcher as its status notifier, status changes reach the
        // spec manager. Bearer interface notifications go to the bearer invoker.
        mRatControllerEnablers.setBearerIfNotifier(mNativeBearerInvoker);
        mRatControllerEnablers.setSlickSystemStatusNotifier(mSlickStatusNotificationDispatcher);
        mRatControllerEnablers.svcRegisterForSlickSystemStatus(); // register once the notifiers above are set

        // SMS mirrors the VoLTE-style blocks: the registerer is the app listener, the SMS app is
        // the indication listener, and the enabler gets the dispatcher last.
        mSMSNotificationDispatcher.addSMSAppListener(mSisoAppRegisterer);
        this.mSMSNotificationDispatcher.addSMSIndicationListener(this.mSMSApp);
        this.mSMSEnablers.setSMSIndListener(this.mSMSNotificationDispatcher);

        //Register Route to host handlers with JNI routeToHost Util
        this.mRouteToHostEnabler.initializeJNIRouteToHostIF(mRouteToHostUtil);
    }

    /**
     * Unbinds all notification listeners
     * It should be called only when listeners are bound already
     * @throws IllegalStateException
     */

    public void unbindAllListeners() throws IllegalStateException {
        // Throws IllegalStateException if no bind is outstanding, so a double unbind is rejected
        // before any remove call runs.
        Preconditions.checkState(mAreListenersBound, "Listeners are not bound");
        mAreListenersBound = false;
        //Removing listeners
        mImNotificationDispatcher.removeFtListener(mFtApp);
        // Each remove targets the same instance that bindAllListeners added for that dispatcher.
        mImNotificationDispatcher.removeImListener(mImApp);

        // Passing null detaches the IM enabler from its dispatcher. The same null reset is used
        // below for each enabler's notifier, callback or indication listener.
        this.mImEnablers.setImNotifier(null);

        this.mPresenceNotificationDispatcher.removePresenceListener(this.mPresenceApp);
        this.mXdmNotificationDispatcher.removeXdmListener(this.mXdmApp);

        // Presence and XDM enablers are cleared only after their dispatchers have already dropped
        // their apps.
        this.mPresenceEnablers.setPresenceNotifier(null);
        this.mXdmEnablers.setXdmNotifier(null);

        // The registerer and the options app come off the options dispatcher, matching the two
        // adds in bindAllListeners.
        this.mOptionsNotificationDispatcher.removeRegistrationListener(mSisoAppRegisterer);
        this.mOptionsNotificationDispatcher.removeOptionsListener(this.mOptionsApp);

        // notifications from CapEx
        this.mCapexEnablers.setNotifier(null);

        // The EUC callback is reset through the same setter that bindAllListeners used to install
        // it.
        this.mEucNotificationDispatcher.removeRegistrationListener(mSisoAppRegisterer);
        this.mEucNotificationDispatcher.removeEucListener(this.mEucApp);
        this.mEucEnablers.setNotificationCallback(null);
        //-------- VSH ---------------------------------------------
        this.mVshNotificationDispatcher.removeRegistrationListener(mSisoAppRegisterer);
        // VSH teardown undoes the registerer listener, the app listener and the enabler notifier,
        // in that order.
        this.mVshNotificationDispatcher.removeListener(this.mVshApp);
        this.mVshEnablers.setNotifier(null);
        //----- ISH ------------------------------------------------
        this.mIshNotificationDispatcher.removeRegistrationListener(mSisoAppRegisterer);
        // ISH teardown follows the same three steps as VSH.
        this.mIshNotificationDispatcher.removeListener(this.mIshApp);
        this.mIshEnablers.setNotifier(null);
        //----- VoLTE ----------------------------------------------------
        this.mVolteNotificationDispatcher.removeVolteAppListener(mSisoAppRegisterer);
        // The VoLTE app and the registerer are removed from the VoLTE dispatcher before the
        // enabler's indication listener is cleared.
        this.mVolteNotificationDispatcher.removeVolteIndicationListener(this.mVolteApp);
        this.mVolteEnablers.setVolteIndListener(null);

        //----- IMS core ----------------------------------------------------
        mIMSCoreNotificationDispatcher.removeRegistrationListener(mVolteCoreApp);
        mIMSCoreEnablers.setIMSIndicationsListener(null);

        //----- EnContacts ----------------------------------------------------
        this.mEnContactsNotificationDispatcher.removeVolteAppListener(mSisoAppRegisterer);
        // The EnContacts and SSConfig stack interfaces refuse a null callback, so their hooks stay.
        this.mEnContactsNotificationDispatcher.removeVolteIndicationListener(this.mEnContactsApp);

        //----- SSConfig ----------------------------------------------------
        this.mSSConfigNotificationDispatcher.removeVolteAppListener(mSisoAppRegisterer);
        this.mSSConfigNotificationDispatcher.removeVolteIndicationListener(this.mSSConfigApp);

        //----- AlarmsManager ----------------------------------------------------
        AlarmsManager.initializeJNIAlarmIF(null);
        // Alarms are disabled after the static hook has been given null, the reverse of the enable
        // sequence in bindAllListeners.
        mAlarmsManager.disableAlarms();

        // re-initialize wakelock manager
        WakelockManager.initializeJNIWakelockIF(null);
        // In bind, the wakelock manager was resumed. Here it is switched to bypass once the static
        // hook no longer holds it.
        mWakelockManager.bypassWakelock();
        //------- OnOff --------------------------------------------------------------
        this.mGenericEnablers.setNotifier(null);
        // The generic enabler's notifier is cleared first, then all three listeners are removed
        // from the generic controller dispatcher.
        this.mGenericNotificationDispatcher.removeListener(this.mRcsOnOffController);
        this.mGenericNotificationDispatcher.removeListener(this.mVolteOnOffController);
        this.mGenericNotificationDispatcher.removeListener(this.mSisoAppRegisterer);

        //-------- RATController ---------------------------------------------------
        this.mSlickStatusNotificationDispatcher.removeSlickStatusListener(mSpecManager);
        // The spec manager is detached from the status dispatcher, and both RAT controller
        // notifiers are reset to null.
        this.mRatControllerEnablers.setBearerIfNotifier(null);
        this.mRatControllerEnablers.setSlickSystemStatusNotifier(null);

        //------------ SMS -----------------------------------------------

        this.mSMSNotificationDispatcher.removeSMSAppListener(mSisoAppRegisterer);
        // The SMS app and the registerer are removed before the SMS enabler's indication listener
        // is cleared. After that, only the route-to-host hook remains to be reset.
        this.mSMSNotificationDispatcher.removeSMSIndicationListener(this.mSMSApp);
        this.mSMSEnablers.setSMSIndListener(null);
        //Unregister Route to host handlers with JNI routeToHost Util
        this.mRouteToHostEnabler.initializeJNIRouteToHostIF(null);
    }

}
