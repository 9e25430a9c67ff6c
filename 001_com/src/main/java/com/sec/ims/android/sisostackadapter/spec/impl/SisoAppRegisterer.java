/*
 * Registers each core IMS service application with the native stack and tracks whether each one is
 * ready, so the rest of the adapter can fetch that service's handle. A caller asks for a service
 * with requestAppRegistration, which marks it REGISTERING and queues that service's
 * ICrossThreadTask. The queue runs the task's annotated steps on the resource thread and, for IM
 * and FT, a second step on the business thread. For the other services, the native side answers
 * through the dispatcher listener methods at the end of the class, which store the handle and mark
 * the service REGISTERED. Handle getters refuse to answer until that state is reached, and onStart
 * and onStop start and stop the queue that runs every task.
 */
package com.sec.ims.android.sisostackadapter.spec.impl;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.samsung.rcs.enablers.CommonRcsClientInfo;
import com.samsung.rcs.enablers.EnContactsStackInterface;
import com.samsung.rcs.enablers.RcsCapEx;
import com.samsung.rcs.enablers.RcsEuc;
import com.samsung.rcs.enablers.RcsException;
import com.samsung.rcs.enablers.RcsGenericController;
import com.samsung.rcs.enablers.RcsIM;
import com.samsung.rcs.enablers.RcsIsh;
import com.samsung.rcs.enablers.RcsVsh;
import com.samsung.rcs.enablers.SMSIMSSession;
import com.samsung.rcs.enablers.SMSStackGenericIf;
import com.samsung.rcs.enablers.SSConfigStackInterface;
import com.samsung.rcs.enablers.VoLTEStackGenericIf;
import com.samsung.rcs.enablers.VolteMediaSession;
import com.sec.ims.android.sisostackadapter.enablers.EnContactsEnabler;
import com.sec.ims.android.sisostackadapter.enablers.EnContactsNotificationDispatcher;
import com.sec.ims.android.sisostackadapter.enablers.EucEnablers;
import com.sec.ims.android.sisostackadapter.enablers.EucNotificationDispatcher;
import com.sec.ims.android.sisostackadapter.enablers.GenericControllerNotificationDispatcher;
import com.sec.ims.android.sisostackadapter.enablers.ImEnablers;
import com.sec.ims.android.sisostackadapter.enablers.IshEnablers;
import com.sec.ims.android.sisostackadapter.enablers.IshNotificationDispatcher;
import com.sec.ims.android.sisostackadapter.enablers.OptionsNotificationDispatcher;
import com.sec.ims.android.sisostackadapter.enablers.PresenceEnablers;
import com.sec.ims.android.sisostackadapter.enablers.SMSEnablers;
import com.sec.ims.android.sisostackadapter.enablers.SMSNotificationDispatcher;
import com.sec.ims.android.sisostackadapter.enablers.SSConfigEnabler;
import com.sec.ims.android.sisostackadapter.enablers.SSConfigNotificationDispatcher;
import com.sec.ims.android.sisostackadapter.enablers.SlickConfigurationDynamicEnabler;
import com.sec.ims.android.sisostackadapter.enablers.VolteEnablers;
import com.sec.ims.android.sisostackadapter.enablers.VolteNotificationDispatcher;
import com.sec.ims.android.sisostackadapter.enablers.VshEnablers;
import com.sec.ims.android.sisostackadapter.enablers.VshNotificationDispatcher;
import com.sec.ims.android.sisostackadapter.enablers.XdmEnablers;
import com.sec.ims.android.sisostackadapter.lifecycle.IEngineLifecycleListener;
import com.sec.ims.android.sisostackadapter.spec.ISisoAppRegisterer;
import com.sec.ims.common.external.engine.controller.CoreService;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.ITaskQueue;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.util.EnumMap;
import java.util.Map;

/**
 * Single shared instance, so every caller sees the same status map and handles. It is also the
 * listener that each notification dispatcher calls back with registration and deregistration
 * results.
 */
@Singleton
public class SisoAppRegisterer implements
        ISisoAppRegisterer, OptionsNotificationDispatcher.IOptionsRegistrationListener,
        EucNotificationDispatcher.IEucRegistrationListener, VshNotificationDispatcher.IVshRegistrationListener,
        IshNotificationDispatcher.IIshRegistrationListener, VolteNotificationDispatcher.IVolteAppRegListener,
        SMSNotificationDispatcher.ISMSAppRegListener,
        EnContactsNotificationDispatcher.IEnContactsAppRegListener,
        SSConfigNotificationDispatcher.ISSConfigAppRegListener,
        GenericControllerNotificationDispatcher.IBootupIndicationListener, IEngineLifecycleListener {

    private static String LOG_TAG = SisoAppRegisterer.class.getSimpleName();

    /**
     * App ids placed in registration data or passed to the register calls. IM and FT go through
     * the same enabler and are told apart by these ids together with their app type.
     */
    private static final int VOLTE_APP_ID = 0;
    private static final int FT_APP_ID = 4;
    private static final int IM_APP_ID = 1;
    private static final int VSH_APP_ID = 2;
    private static final int ISH_APP_ID = 3;
    private static final int OPTIONS_APP_ID = 5;
    private static final int SMS_APP_ID = 6;
    private static final int EUC_APP_ID = 7;
    private static final int VOLTE_SPECID = 1;
    private static final int VOLTE_EFTRTRYPE = 2;

    /**
     * Application id strings handed to the native stack, as pAppId or as a direct argument, when a
     * service registers.
     */
    private static final String VOLTE_REGISTRATION_STRING = "org.jsr281.vv";

    private static final String SSCONFIG_REGISTRATION_STRING = "org.jsr281.SSCONFIG";
    private static final String VSH_REGISTRATION_STRING = "org.jsr281.vsh";
    private static final String ISH_REGISTRATION_STRING = "org.jsr281.ish";
    private static final String OPTIONS_REGISTRATION_STRING = "org.jsr281.PRES";
    private static final String EUC_REGISTRATION_STRING = "org.jsr281.euc";
    private static final String SMS_REGISTRATION_STRING = "org.jsr281.sms";

    /**
     * Per-service lifecycle: UNREGISTERED until requested, REGISTERING while the task or the
     * native answer is pending, and REGISTERED once the result has been accepted. Only REGISTERED
     * lets a checked handle getter return.
     */
    enum RegistrationStatus {
        UNREGISTERED, REGISTERING, REGISTERED
    }

    private final ImEnablers mImEnablers;
    private final RcsCapEx.Interface mCapexEnablers;
    private final EucEnablers mEucEnablers;
    private final VshEnablers mVshEnablers;
    private final IshEnablers mIshEnablers;
    private final PresenceEnablers mPresenceEnablers;
    private final VolteEnablers mVolteEnablers;
    private final XdmEnablers mXdmEnablers;
    private final SMSEnablers mSMSEnablers;
    private final EnContactsEnabler mEnContactsEnabler;
    private final SSConfigEnabler mSSConfigEnabler;
    private final SlickConfigurationDynamicEnabler mSlickConfigEnalbler;

    /**
     * Filled once in the constructor with one reusable task per service, which
     * requestAppRegistration queues. A service with no entry here cannot be requested.
     */
    private final Map<CoreService, ICrossThreadTask> mRegistrationTasks;
    /**
     * Holds a status for every CoreService value from construction on, so a lookup with a non-null
     * key never returns null.
     */
    private final Map<CoreService, RegistrationStatus> mRegistrationStatus;
    private final ITaskQueue mTaskQueue;

    /**
     * Handles filled in by registration results. Each one is read through a getter, and all but
     * the enhanced contacts getter first check the service's status.
     */
    private RcsCapEx.ImsSvcEABAppConnHndl mEabHandle;
    private RcsEuc.ImsSvcEUCAppConnHndl mEucHandle;
    /**
     * Plain int handles returned directly by IMRegisterApp. A value of -1 from that call is
     * treated as failure and is never stored.
     */
    private int mImHandle;
    private int mFtHandle;
    private RcsVsh.VshAssocHandle mVshHandle;
    private RcsIsh.IshAssocHandle mIshHandle;
    private VolteMediaSession.VolteAssocHandle mVoLTEHandle;
    private SMSIMSSession.SMSAssocHandle mSMSHandle;
    private EnContactsStackInterface.EnContactsAssocHandle mEnContactsAssocHandle;
    private SSConfigStackInterface.SSConfigAssocHandle mSSConfigAssocHandle;

    @Inject
    public SisoAppRegisterer(ITaskQueue taskQueue, ImEnablers imEnablers,
                             RcsCapEx.Interface capexEnablers, EucEnablers eucEnablers, VshEnablers vshEnablers,
                             IshEnablers ishEnablers, PresenceEnablers presenceEnablers,
                             XdmEnablers xdmEnablers, VolteEnablers volteEnablers, SMSEnablers smsEnablers, EnContactsEnabler enContactsEnabler, SSConfigEnabler ssConfigEnabler, SlickConfigurationDynamicEnabler slickConfigEnabler) {
        // Every collaborator is required. A null one fails construction with
        // IllegalArgumentException here, instead of failing later inside a task.
        Preconditions.checkArgument(taskQueue != null, "taskQueue can't be NULL");
        Preconditions.checkArgument(imEnablers != null, "imEnablers can't be NULL");
        Preconditions.checkArgument(capexEnablers != null, "capexEnablers can't be NULL");
        Preconditions.checkArgument(eucEnablers != null, "eucEnablers can't be NULL");
        Preconditions.checkArgument(vshEnablers != null, "vshEnablers can't be NULL");
        Preconditions.checkArgument(ishEnablers != null, "ishEnablers can't be NULL");
        Preconditions.checkArgument(presenceEnablers != null, "presenceEnablers can't be NULL");
        Preconditions.checkArgument(xdmEnablers != null, "xdmEnablers can't be NULL");
        Preconditions.checkArgument(volteEnablers != null, "volteEnablers can't be NULL");
        Preconditions.checkArgument(smsEnablers != null, "smsEnablers can't be NULL");
        Preconditions.checkArgument(enContactsEnabler != null, "enContactsEnabler can't be NULL");
        Preconditions.checkArgument(ssConfigEnabler != null, "ssConfigEnabler can't be NULL");
        Preconditions.checkArgument(slickConfigEnabler != null, "slickConfigEnabler can't be NULL");

        mTaskQueue = taskQueue;
        mImEnablers = imEnablers;
        mCapexEnablers = capexEnablers;
        mEucEnablers = eucEnablers;
        mVshEnablers = vshEnablers;
        mIshEnablers = ishEnablers;
        mPresenceEnablers = presenceEnablers;
        mXdmEnablers = xdmEnablers;
        mVolteEnablers = volteEnablers;
        mSMSEnablers = smsEnablers;
        mEnContactsEnabler = enContactsEnabler;
        mSSConfigEnabler = ssConfigEnabler;
        mSlickConfigEnalbler = slickConfigEnabler;

        // An EnumMap keeps its keys in CoreService order and rejects null keys on put.
        mRegistrationTasks = new EnumMap<CoreService, ICrossThreadTask>(CoreService.class);
        mRegistrationStatus = new EnumMap<CoreService, RegistrationStatus>(CoreService.class);

        // Seeding every service as UNREGISTERED is what lets requestAppRegistration accept the
        // first request for each one.
        for (CoreService service : CoreService.values()) {
            mRegistrationStatus.put(service, RegistrationStatus.UNREGISTERED);
        }

        // Twelve services get tasks. Any other CoreService value stays UNREGISTERED, and
        // requestAppRegistration throws for it.
        mRegistrationTasks.put(CoreService.IM, new ImRegistrationTask());
        mRegistrationTasks.put(CoreService.FT, new FtRegistrationTask());
        mRegistrationTasks.put(CoreService.OPTIONS, new OptionsRegistrationTask());
        mRegistrationTasks.put(CoreService.EUC, new EucRegistrationTask());
        mRegistrationTasks.put(CoreService.VSH, new VshRegistrationTask());
        mRegistrationTasks.put(CoreService.ISH, new IshRegistrationTask());
        mRegistrationTasks.put(CoreService.PRESENCE, new PresenceRegistrationTask());
        mRegistrationTasks.put(CoreService.XDM, new XdmRegistrationTask());
        mRegistrationTasks.put(CoreService.VOLTE, new VolteRegistrationTask());
        mRegistrationTasks.put(CoreService.SMS, new SMSRegistrationTask());
        mRegistrationTasks.put(CoreService.ENHANCED_CONTACTS, new EnhancedContactsRegistrationTask());
        mRegistrationTasks.put(CoreService.SSCONFIG, new SSConfigRegistrationTask());

    }

    /**
     * Queues a registration only from UNREGISTERED. A request while REGISTERING or after
     * REGISTERED is ignored, so each task is queued at most once per cycle. Example: two calls for
     * VSH in a row queue one task, because the first call moves VSH to REGISTERING before the
     * second looks.
     */
    @Override
    public void requestAppRegistration(final CoreService service) {
        RegistrationStatus regStatus = mRegistrationStatus.get(service);
        if (RegistrationStatus.UNREGISTERED == regStatus) {
            ICrossThreadTask registrationTask = mRegistrationTasks.get(service);
            // Checked before the status changes, so a service with no task is not left in
            // REGISTERING.
            if (registrationTask == null) {
                throw new UnsupportedOperationException("No registration task defined for: " + service.name());
            }
            // Status changes before queuing, so a repeat request that arrives before the task runs
            // is already filtered out. If the task fails by throwing, nothing here resets the
            // status. The service then stays REGISTERING until a callback or a shutdown-complete
            // indication changes it.
            mRegistrationStatus.put(service, RegistrationStatus.REGISTERING);
            mTaskQueue.add(registrationTask);
        }
    }

    /**
     * Engine lifecycle hooks that start and stop the task queue on which every registration task
     * runs.
     */
    @Override
    public void onStart() {
        mTaskQueue.startProcessing();
    }

    @Override
    public void onStop() {
        mTaskQueue.stopProcessing();
    }

    /**
     * The getters below share one rule: the handle is returned only when the service is
     * REGISTERED. Otherwise checkRegistrationReady throws IllegalStateException, and that includes
     * the REGISTERING state.
     */
    @Override
    public int getImInstanceHandle() throws IllegalStateException {
        checkRegistrationReady(CoreService.IM);
        return mImHandle;
    }

    @Override
    public int getFtInstanceHandle() throws IllegalStateException {
        checkRegistrationReady(CoreService.FT);
        return mFtHandle;
    }

    @Override
    public RcsVsh.VshAssocHandle getVshInstanceHandle() throws IllegalStateException {
        checkRegistrationReady(CoreService.VSH);
        return mVshHandle;
    }

    @Override
    public RcsIsh.IshAssocHandle getIshInstanceHandle() throws IllegalStateException {
        checkRegistrationReady(CoreService.ISH);
        return mIshHandle;
    }

    /**
     * The EAB handle comes from the OPTIONS registration, so this getter is gated on OPTIONS
     * status.
     */
    @Override
    public RcsCapEx.ImsSvcEABAppConnHndl getEabHandle() throws IllegalStateException {
        checkRegistrationReady(CoreService.OPTIONS);
        return mEabHandle;
    }

    @Override
    public RcsEuc.ImsSvcEUCAppConnHndl getEucHandle() throws IllegalStateException {
        checkRegistrationReady(CoreService.EUC);
        return mEucHandle;
    }

    /**
     * Throws IllegalStateException for any status other than REGISTERED, with the current status
     * in the message.
     */
    private void checkRegistrationReady(CoreService service) throws IllegalStateException {
        RegistrationStatus status = mRegistrationStatus.get(service);
        if (RegistrationStatus.REGISTERED != status) {
            throw new IllegalStateException("Invalid registration status " + status);
        }
    }

    /**
     * Only a shutdown-complete result acts here; every other result code, and the reason, are
     * ignored. Pending tasks are dropped, and all services return to UNREGISTERED so they can be
     * requested again. Stored handles stay in their fields, but the status-checked getters refuse
     * them until each service registers again.
     */
    @Override
    public void onBootupIndication(RcsGenericController.GenResultCode res, int reason) {
        if (RcsGenericController.GenResultCode.XAN_IMS_SYSTEM_STATUS_IND_SHUTDOWN_COMPLETE == res) {
            mTaskQueue.removeAll();
            for (CoreService service : CoreService.values()) {
                mRegistrationStatus.put(service, RegistrationStatus.UNREGISTERED);
            }
        }
    }

    /**
     * IM registers in two steps. The resource-thread step calls the native register and returns
     * its handle. The business-thread step takes that handle, rejects -1, and marks IM REGISTERED,
     * so no dispatcher callback is involved.
     */
    class ImRegistrationTask implements ICrossThreadTask {

        /**
         * Any exception from the resource step is rethrown wrapped, and IM stays REGISTERING.
         */
        @Override
        public void onErrorInResourceThread(Exception e) {
            throw new RuntimeException("Failed to register IM app", e);
        }

        @InvokeIn(order = 1, thread = ThreadType.RESOURCE)
        public int callImEnablers() {
            RcsIM.IMRegAppData appData = new RcsIM.IMRegAppData();
            appData.appId = IM_APP_ID;
            appData.appType = RcsIM.IMAppType.IM_APP_TYPE_CHAT;

            // Returns the native app handle. A result of -1 is the failure value that updateHandle
            // checks.
            return mImEnablers.IMRegisterApp(appData);
        }

        @InvokeIn(order = 2, thread = ThreadType.BUSINESS)
        public void updateHandle(int registeredHandle) {
            // Throwing here leaves IM in REGISTERING and leaves mImHandle unchanged.
            if (-1 == registeredHandle) {
                throw new RuntimeException("Failed to register IM app - invalid app handle returned");
            }

            mImHandle = registeredHandle;
            mRegistrationStatus.put(CoreService.IM, RegistrationStatus.REGISTERED);
        }
    }

    /**
     * Same two-step flow as IM, through the same enabler, but with the FT app id and FT app type.
     * The result is stored in mFtHandle.
     */
    class FtRegistrationTask implements ICrossThreadTask {

        @Override
        public void onErrorInResourceThread(Exception e) {
            throw new RuntimeException("Failed to register FT app", e);
        }

        @InvokeIn(order = 1, thread = ThreadType.RESOURCE)
        public int callImEnablers() {
            RcsIM.IMRegAppData appData = new RcsIM.IMRegAppData();
            appData.appId = FT_APP_ID;
            appData.appType = RcsIM.IMAppType.IM_APP_TYPE_FT;

            return mImEnablers.IMRegisterApp(appData);
        }

        @InvokeIn(order = 2, thread = ThreadType.BUSINESS)
        public void updateHandle(int registeredHandle) {
            if (-1 == registeredHandle) {
                throw new RuntimeException("Failed to register FT app - invalid app handle returned");
            }

            mFtHandle = registeredHandle;
            mRegistrationStatus.put(CoreService.FT, RegistrationStatus.REGISTERED);
        }
    }

    /**
     * A single resource-thread step that only sends the request. Success arrives later through
     * vshNotificationAppRegSuccess, which stores the handle and marks VSH REGISTERED. A -1 return
     * fails the task at once by throwing.
     */
    class VshRegistrationTask implements ICrossThreadTask {

        @Override
        public void onErrorInResourceThread(Exception e) {
            throw new RuntimeException("Failed to register VSH app", e);
        }

        @InvokeIn(thread = ThreadType.RESOURCE)
        public void startRegistration() {
            RcsVsh.VshRegParams regParams = new RcsVsh.VshRegParams();
            regParams.pAppId = VSH_REGISTRATION_STRING;
            regParams.isDefault = false;
            regParams.bUseDefaultPUI = true;
            regParams.bIsAppCsi = true;
            int res = mVshEnablers.videoShareAppRegister(VSH_APP_ID, regParams);
            if (-1 == res) {
                throw new RuntimeException("Could not register VSH app");
            }
        }
    }

    // Contacts API Registration
    class EnhancedContactsRegistrationTask implements ICrossThreadTask {

        @Override
        public void onErrorInResourceThread(Exception e) {
            throw new RuntimeException("Failed to register app", e);
        }

        /**
         * Only starts native registration. The result comes back through onEnContactsAppRegSucess
         * or onEnContactsAppRegFailure.
         */
        @InvokeIn(thread = ThreadType.RESOURCE)
        public void startRegistration() throws RcsException {
            mEnContactsEnabler.eabRegisterNative();
        }

    }

    class SSConfigRegistrationTask implements ICrossThreadTask {

        @Override
        public void onErrorInResourceThread(Exception e) {
            throw new RuntimeException("Failed to register app", e);
        }

        /**
         * Sends the SSCONFIG app id string. SSCONFIG becomes REGISTERED only in
         * onSSConfigAppRegSucess.
         */
        @InvokeIn(thread = ThreadType.RESOURCE)
        public void startRegistration() throws RcsException {
            mSSConfigEnabler.setSSConfigRegApp(SSCONFIG_REGISTRATION_STRING);
            Log.d(LOG_TAG, "SSCONFIG_REGISTRATION_STRING in sisoAppREgistere");
        }
    }

    /**
     * Sends a connection handle whose app handle is the EUC app id and whose core service handle
     * is still -1. The handle that is kept comes back in IMS_SVC_EUC_RSP_APPCONN_CREATE_SUCCESS.
     */
    class EucRegistrationTask implements ICrossThreadTask {

        @Override
        public void onErrorInResourceThread(Exception e) {
            throw new RuntimeException("Failed to register EUC app", e);
        }

        @InvokeIn(thread = ThreadType.RESOURCE)
        public void startRegistration() {
            RcsEuc.ImsSvcEUCAppConnHndl appConnHndl = new RcsEuc.ImsSvcEUCAppConnHndl();

            appConnHndl.hAppHndl = EUC_APP_ID;
            appConnHndl.hCoreSvcHndl = -1;

            RcsEuc.ImsSvcEUCRegAppData regAppData = new RcsEuc.ImsSvcEUCRegAppData();
            regAppData.st_connhndl = appConnHndl;
            regAppData.pAppId = EUC_REGISTRATION_STRING;

            // A false return means the request was not accepted, and it fails the task at once.
            if (!mEucEnablers.ImsSvcEUCRegisterApp(regAppData)) {
                throw new RuntimeException("Could not register EUC app");
            }
        }
    }

    class OptionsRegistrationTask implements ICrossThreadTask {

        @Override
        public void onErrorInResourceThread(Exception e) {
            throw new RuntimeException("Failed to register Options app", e);
        }

        /**
         * Passes a fresh CommonRcsClientInfo with the options app string and id. The outcome
         * arrives in imsCapExNotifyRegistrationStatus.
         */
        @InvokeIn(thread = ThreadType.RESOURCE)
        public void startRegistration() throws RcsException {
        	CommonRcsClientInfo clientInfo = new CommonRcsClientInfo();
            mCapexEnablers.imsSvcCapexRegisterApp(clientInfo, OPTIONS_REGISTRATION_STRING, OPTIONS_APP_ID);
        }
    }

    class PresenceRegistrationTask implements ICrossThreadTask {

        @Override
        public void onErrorInResourceThread(Exception e) {
            throw new RuntimeException("Failed to register Presence app", e);
        }

        /**
         * Starts native presence registration. Any exception it throws goes to
         * onErrorInResourceThread.
         */
        @InvokeIn(thread = ThreadType.RESOURCE)
        public void startRegistration() throws RcsException {

            mPresenceEnablers.presRegisterNative();
        }
    }

    class XdmRegistrationTask implements ICrossThreadTask {

        @Override
        public void onErrorInResourceThread(Exception e) {
            throw new RuntimeException("Failed to register XDM app", e);
        }

        @InvokeIn(thread = ThreadType.RESOURCE)
        public void startRegistration() throws RcsException {
            mXdmEnablers.xdmRegisterNative();
        }
    }

    class VolteRegistrationTask implements ICrossThreadTask {

        @Override
        public void onErrorInResourceThread(Exception e) {
            throw new RuntimeException("Failed to register VoLTE app", e);
        }

        /**
         * Registers as the default app using the default public identity. The outcome arrives in
         * the onVolteApp callbacks. Their failure case returns VOLTE to UNREGISTERED, so it can be
         * requested again.
         */
        @InvokeIn(thread = ThreadType.RESOURCE)
        public void startRegistration() throws RcsException {

            VoLTEStackGenericIf.VoLTERegParams regParams = new VoLTEStackGenericIf.VoLTERegParams();
            regParams.pAppId = VOLTE_REGISTRATION_STRING;
            regParams.isDefault = true;
            regParams.bUseDefaultPUI = true;
            regParams.iSpecID = VOLTE_SPECID;
            regParams.eFtrType = VOLTE_EFTRTRYPE;

            mVolteEnablers.volteRegisterNative(VOLTE_APP_ID, regParams);
        }
    }

    class IshRegistrationTask implements ICrossThreadTask {

        @Override
        public void onErrorInResourceThread(Exception e) {
            throw new RuntimeException("Failed to register ISH app", e);
        }

        /**
         * Mirrors VSH registration with the ISH app string. Success arrives in
         * ishNotificationAppRegSuccess, and a -1 return fails the task at once.
         */
        @InvokeIn(thread = ThreadType.RESOURCE)
        public void startRegistration() {
            RcsIsh.IshRegParams regParams = new RcsIsh.IshRegParams();
            regParams.pAppId = ISH_REGISTRATION_STRING;
            regParams.isDefault = false;
            regParams.bUseDefaultPUI = true;
            regParams.bIsAppCsi = true;
            int res = mIshEnablers.imageShareAppRegister(ISH_APP_ID, regParams);
            if (-1 == res) {
                throw new RuntimeException("Could not register ISH app");
            }
        }
    }

    // SMS APIs registration
    class SMSRegistrationTask implements ICrossThreadTask {

        @Override
        public void onErrorInResourceThread(Exception e) {
            throw new RuntimeException("Failed to register SMS app", e);
        }

        /**
         * Same parameter shape as VoLTE, with the SMS app string and id. The outcome arrives in
         * the onSMSApp callbacks.
         */
        @InvokeIn(thread = ThreadType.RESOURCE)
        public void startRegistration() throws RcsException {
        	Log.d(LOG_TAG, "SMSREgistration Task in start Registration");
            SMSStackGenericIf.SMSRegParams regParams = new SMSStackGenericIf.SMSRegParams();
            regParams.pAppId = SMS_REGISTRATION_STRING;
            regParams.isDefault = true;
            regParams.bUseDefaultPUI = true;
            regParams.iSpecID = 1;
            regParams.eFtrType = 2;

            mSMSEnablers.smsRegisterNative(SMS_APP_ID, regParams);
        }
    }

    /**
     * On failure this throws and OPTIONS stays REGISTERING. On success it combines the app handle
     * and the EAB handle into the handle that getEabHandle returns, then marks OPTIONS REGISTERED.
     * Example: bResult true with appHandle 5 and eABHandle 9 stores a handle built from 5 and 9.
     */
    @Override
    public void imsCapExNotifyRegistrationStatus(boolean bResult, int appHandle, int eABHandle) {
        if (!bResult) {
            throw new RuntimeException("Failed to register Options APP");
        }

        mEabHandle = new RcsCapEx.ImsSvcEABAppConnHndl(appHandle, eABHandle);
        mRegistrationStatus.put(CoreService.OPTIONS, RegistrationStatus.REGISTERED);
    }

    /**
     * Keeps the handle from the create-success response. A later remove-success clears it and
     * returns EUC to UNREGISTERED, so EUC can be requested again.
     */
    @Override
    public void IMS_SVC_EUC_RSP_APPCONN_CREATE_SUCCESS(RcsEuc.ImsSvcEUCAppConnHndl regHindle) {
        mEucHandle = regHindle;
        mRegistrationStatus.put(CoreService.EUC, RegistrationStatus.REGISTERED);
    }

    /**
     * EUC, VSH and ISH failures throw instead of changing status. After a failed create, the
     * service stays in whatever status it had.
     */
    @Override
    public void IMS_SVC_EUC_RSP_APPCONN_CREATE_FAIL(RcsEuc.ImsSvcEUCAppConnHndl regHindle) {
        throw new RuntimeException("Failed to register EUC APP");
    }

    @Override
    public void IMS_SVC_EUC_RSP_APPCONN_REMOVE_SUCCESS(RcsEuc.ImsSvcEUCAppConnHndl regHindle) {
        mEucHandle = null;
        mRegistrationStatus.put(CoreService.EUC, RegistrationStatus.UNREGISTERED);
    }

    @Override
    public void IMS_SVC_EUC_RSP_APPCONN_REMOVE_FAIL(RcsEuc.ImsSvcEUCAppConnHndl regHindle) {
        throw new RuntimeException("Failed to unregister EUC APP");
    }

    /**
     * The handle is stored before the status, so once VSH reads REGISTERED on this thread, the
     * getter finds the handle set.
     */
    @Override
    public void vshNotificationAppRegSuccess(RcsVsh.VshAssocHandle hRegAppHndl) {
        Log.d(LOG_TAG, String.format("vshNotificationAppRegSuccess(%s)", hRegAppHndl));

        mVshHandle = hRegAppHndl;
        mRegistrationStatus.put(CoreService.VSH, RegistrationStatus.REGISTERED);
    }

    @Override
    public void vshNotificationAppRegFailure(RcsVsh.VshAssocHandle hRegAppHndl,
                                             RcsVsh.VshErrorReason cause) {
        throw new RuntimeException("Failed to register VSH app: " + cause.name());
    }

    /**
     * Deregistration clears the handle and reopens VSH to new requests.
     */
    @Override
    public void vshNotificationAppDeRegSuccess(RcsVsh.VshAssocHandle hRegAppHndl) {
        Log.d(LOG_TAG, String.format("vshNotificationAppDeRegSuccess(%s)", hRegAppHndl));

        mVshHandle = null;
        mRegistrationStatus.put(CoreService.VSH, RegistrationStatus.UNREGISTERED);
    }

    @Override
    public void vshNotificationAppDeRegFailure(RcsVsh.VshAssocHandle hRegAppHndl,
                                               RcsVsh.VshErrorReason cause) {
        throw new RuntimeException("Failed to deregister VSH app: " + cause.name());
    }

    @Override
    public void ishNotificationAppRegSuccess(
            RcsIsh.IshAssocHandle hregAppHndl) {
        mIshHandle = hregAppHndl;
        mRegistrationStatus.put(CoreService.ISH, RegistrationStatus.REGISTERED);
    }

    @Override
    public void ishNotificationAppRegFailure(
            RcsIsh.IshAssocHandle hRegAppHndl,
            RcsIsh.IshErrorReason cause) {
        throw new RuntimeException("Failed to register ISH app: " + cause.name());
    }

    @Override
    public void ishNotificationAppDeRegSuccess(
            RcsIsh.IshAssocHandle hRegAppHndl) {
        Log.d(LOG_TAG, String.format("ishNotificationAppDeRegSuccess(%s)", hRegAppHndl));

        mIshHandle = null;
        mRegistrationStatus.put(CoreService.ISH, RegistrationStatus.UNREGISTERED);
    }

    @Override
    public void ishNotificationAppDeRegFailure(
            RcsIsh.IshAssocHandle hRegAppHndl,
            RcsIsh.IshErrorReason cause) {
        throw new RuntimeException("Failed to deregister ISH app: " + cause.name());
    }

    /**
     * VoLTE, SMS and enhanced contacts report outcomes through status alone. Registration failure
     * and deregistration success both mean UNREGISTERED, and deregistration failure means the
     * service is still REGISTERED.
     */
    @Override
    public void onVolteAppRegSucess(VolteMediaSession.VolteAssocHandle handle) {
        mVoLTEHandle = handle;
        mRegistrationStatus.put(CoreService.VOLTE, RegistrationStatus.REGISTERED);
    }

    @Override
    public void onVolteAppRegFailure(VolteMediaSession.VolteAssocHandle handle) {
        mRegistrationStatus.put(CoreService.VOLTE, RegistrationStatus.UNREGISTERED);
    }

    /**
     * The old handle is kept, but getVolteHandle throws until VOLTE is REGISTERED again.
     */
    @Override
    public void onVolteAppDeRegSuccess(VolteMediaSession.VolteAssocHandle handle) {
        mRegistrationStatus.put(CoreService.VOLTE, RegistrationStatus.UNREGISTERED);
    }

    @Override
    public void onVolteAppDeRegFailure(VolteMediaSession.VolteAssocHandle handle) {
        mRegistrationStatus.put(CoreService.VOLTE, RegistrationStatus.REGISTERED);
    }

    @Override
    public VolteMediaSession.VolteAssocHandle getVolteHandle() throws IllegalStateException {
        checkRegistrationReady(CoreService.VOLTE);
        return mVoLTEHandle;
    }

    /**
     * Stores the SMS handle, then marks SMS REGISTERED, which getSMSHandle requires.
     */
    @Override
    public void onSMSAppRegSuccess(SMSIMSSession.SMSAssocHandle handle) {
    	Log.d(LOG_TAG, "onSMSAppRegSucess");
        mSMSHandle = handle;
        mRegistrationStatus.put(CoreService.SMS, RegistrationStatus.REGISTERED);
    }

    /**
     * Returning to UNREGISTERED lets requestAppRegistration queue the SMS task again.
     */
    @Override
    public void onSMSAppRegFailure(SMSIMSSession.SMSAssocHandle handle) {
        mRegistrationStatus.put(CoreService.SMS, RegistrationStatus.UNREGISTERED);
        Log.d(LOG_TAG,"onSMSAppRegFailure");
    }

    @Override
    public void onSMSAppDeRegSuccess(SMSIMSSession.SMSAssocHandle handle) {
        mRegistrationStatus.put(CoreService.SMS, RegistrationStatus.UNREGISTERED);
        Log.d(LOG_TAG,"onSMSAppDeRegSuccess");
    }

    @Override
    public void onSMSAppDeRegFailure(SMSIMSSession.SMSAssocHandle handle) {
        mRegistrationStatus.put(CoreService.SMS, RegistrationStatus.REGISTERED);
        Log.d(LOG_TAG,"onSMSAppDeRegFailure");
    }

    @Override
    public SMSIMSSession.SMSAssocHandle getSMSHandle() throws IllegalStateException {
    	checkRegistrationReady(CoreService.SMS);
    	return mSMSHandle;
    }

    @Override
    public void onEnContactsAppRegSucess(EnContactsStackInterface.EnContactsAssocHandle assocHandle) {
        mEnContactsAssocHandle = assocHandle;
        mRegistrationStatus.put(CoreService.ENHANCED_CONTACTS, RegistrationStatus.REGISTERED);
    }

    @Override
    public void onEnContactsAppRegFailure(EnContactsStackInterface.EnContactsAssocHandle assocHandle) {
        mRegistrationStatus.put(CoreService.ENHANCED_CONTACTS, RegistrationStatus.UNREGISTERED);
    }

    @Override
    public void onEnContactsAppDeRegSuccess(EnContactsStackInterface.EnContactsAssocHandle assocHandle) {
        mRegistrationStatus.put(CoreService.ENHANCED_CONTACTS, RegistrationStatus.UNREGISTERED);
    }

    @Override
    public void onEnContactsAppDeRegFailure(EnContactsStackInterface.EnContactsAssocHandle assocHandle) {
        mRegistrationStatus.put(CoreService.ENHANCED_CONTACTS, RegistrationStatus.REGISTERED);
    }

    /**
     * Unlike the other getters, this one does no status check. It returns whatever
     * onEnContactsAppRegSucess last stored, or null before that has run.
     */
    @Override
    public EnContactsStackInterface.EnContactsAssocHandle getEnContactsHandle() throws IllegalStateException {
        return mEnContactsAssocHandle;
    }

    /**
     * Keeps the association handle, then marks SSCONFIG REGISTERED.
     */
    @Override
    public void onSSConfigAppRegSucess(SSConfigStackInterface.SSConfigAssocHandle assocHandle) {
        mSSConfigAssocHandle = assocHandle;
        Log.d(LOG_TAG,"onSSConfigAppRegSucess.....");
        mRegistrationStatus.put(CoreService.SSCONFIG, RegistrationStatus.REGISTERED);
    }

}
