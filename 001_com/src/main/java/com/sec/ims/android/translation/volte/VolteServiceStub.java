/*
 * Serves the IIMSService binder interface by forwarding client calls to an injected VoLTE module
 * and pushing that module's events back to remote listeners. onStart must run first: it pulls
 * every collaborator from the injector, registers this object on the event bus and sets the
 * initialized flag that checkFrameworkState tests before most calls. Most call-style methods post
 * a Runnable to the business thread and return at once. deinitSurface, isFrontCamInUse and
 * mmTelSvcCallFunc instead hand a cross-thread task to the executor and block on an ISync until a
 * task callback releases it. Event-bus handlers keep the registration flag, several system
 * properties, the status-bar icon and an error table up to date.
 */
package com.sec.ims.android.translation.volte;

import static com.google.common.base.Preconditions.checkNotNull;

import android.app.StatusBarManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.view.Surface;

import com.google.common.eventbus.Subscribe;
import com.google.inject.Singleton;
import com.sec.ims.android.R;
import com.sec.ims.android.internal.IIMSEventListener;
import com.sec.ims.android.internal.IIMSParams;
import com.sec.ims.android.internal.IIMSService;
import com.sec.ims.android.internal.IImsServiceCallback;
import com.sec.ims.android.internal.IMSErrorCode;
import com.sec.ims.android.internal.IMessageEnabler;
import com.sec.ims.common.external.business.IVolte;
import com.sec.ims.common.external.business.volte.ICameraStartInfo;
import com.sec.ims.common.external.business.volte.ISurfaceInfo;
import com.sec.ims.common.external.business.voltecore.IVolteRegistration;
import com.sec.ims.common.external.business.voltecore.IVolteRegistrationEvent;
import com.sec.ims.common.external.engine.volte.events.VolteNotifyEvent;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.external.platform.INetworkState;
import com.sec.ims.common.external.platform.INetworkState.BearerType;
import com.sec.ims.common.external.platform.INetworkState.NetInterfaceType;
import com.sec.ims.common.external.platform.ISystemProperties;
import com.sec.ims.common.internal.utils.ISync;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * getInstance lazily creates its own object, so state set by onStart lives only on whichever
 * object onStart was called on.
 */
@Singleton
public class VolteServiceStub  extends IIMSService.Stub {

    private static final String LOG_TAG = VolteServiceStub.class.getSimpleName();

    /**
     * Set by onStart and cleared by onStop. checkFrameworkState and both icon-update paths read
     * it, and being atomic lets binder threads read it without locking.
     */
    private AtomicBoolean mIsInitialized = new AtomicBoolean(false);

    // Handlers
    private IBusinessExecutor mBusinessExecutor;

    // Dependencies
    private IEventBus mEventBus;

    // Modules
    private IVolte mVolteModule;
    /**
     * Like the other collaborators, assigned only in onStart and null before that.
     */
    private IVolteRegistration mVolteRegistration;
    private INetworkState mNetworkState;
    private Context mContext;
    private ISystemProperties mSystemProperty;

    /**
     * May be null, in which case showRegisterIcon leaves the status bar untouched.
     */
    private StatusBarManager mStatusBarManager;

    /**
     * Creates the ISync objects that the blocking methods lock and the task callbacks unlock.
     */
    private ISync.IFactory mSyncFactory;

    /**
     * Written with "true" or "false" by handleVolteRegEvent each time a registration event
     * arrives.
     */
    public static final String PROPERTY_IMS_VOLTE_ENALBLED = "persist.sys.ims.volte_enabled";

    /**
     * Receives VOLTE_UNSUPPORTED ("1") when the preference event reports VoLTE as unsupported and
     * VOLTE_SUPPORTED ("0") in every other case.
     */
    private static final String PROPERTY_IMS_VOLTE_UNSUPPORTED = "persist.sys.ims.volte_supported";
    /**
     * Receives "true" or "false" from handleRegEvent, and only for events on the MOBILE_IMS
     * interface.
     */
    private static final String PROPERTY_IMS_REGISTERED = "persist.sys.ims.reg";

    private static final String VOLTE_SUPPORTED = "0";
    private static final String VOLTE_UNSUPPORTED = "1";

    /**
     * Static, yet created anew by each onStart. notifyReady and notifyOffline read it only while
     * the initialized flag is set.
     */
    private static VolteSecFeatureUtil mVolteSecFeatureUtil;

    /**
     * Lazily created by getInstance; the method is synchronized so concurrent first calls still
     * produce a single object.
     */
    private static VolteServiceStub sMe;

    /**
     * Last code/text pair handed to writeErrorDataintoDB. The queued insert uses its own captured
     * parameters, not these fields.
     */
    private String mErrorCode;

    private String mErrorString;

    public static synchronized VolteServiceStub getInstance() {
        if(sMe == null) {
            sMe = new VolteServiceStub();
        }
        return sMe;
    }

    // Listeners
    private RemoteCallbackList<IIMSEventListener> mListener =
            new RemoteCallbackList<IIMSEventListener>();
    /**
     * Latest result from handleVolteRegEvent. getImsRegStatus and isRegistered both return it, and
     * it stays false until the first REGISTERED event.
     */
    private boolean isVoLTERegistered = false;

    //Module lifecycle
    public void onStart(final IInjector injector) {
        mBusinessExecutor = injector.getInstance(IBusinessExecutor.class);
        mEventBus = injector.getInstance(IEventBus.class);
        mVolteModule = injector.getInstance(IVolte.class);
        mVolteRegistration = injector.getInstance(IVolteRegistration.class);
        mNetworkState = injector.getInstance(INetworkState.class);
        mSyncFactory = injector.getInstance(ISync.IFactory.class);
        mContext = injector.getInstance(Context.class);
        mSystemProperty = injector.getInstance(ISystemProperties.class);
        mStatusBarManager = injector.getInstance(StatusBarManager.class);
        // Registration on the bus comes after every lookup, so any handler invoked from here on
        // finds its collaborators assigned. The initialized flag is raised only after that.
        mEventBus.register(this);
        mIsInitialized.set(true);
        // Queried by the icon paths for its isAPVTOnly answer when choosing the registration icon.
        mVolteSecFeatureUtil = new VolteSecFeatureUtil();

    }

    /**
     * Unregisters from the bus first, then clears the flag. From then on checkFrameworkState
     * rejects calls with RemoteException, while the collaborator fields keep their values.
     */
    public void onStop() {
        mEventBus.unregister(this);
        mIsInitialized.set(false);
    }

    /**
     * Any state other than REGISTERED counts as not registered. The flag is stored before
     * notifyReady or notifyOffline runs because both pass it to getRegisterIconLocation.
     */
    @Subscribe
    public void handleVolteRegEvent(IVolteRegistrationEvent event) {
        log("Volte registered(" + event + ")");
        isVoLTERegistered = event.getState() == IVolteRegistrationEvent.VoLTERegistrationState.REGISTERED;
        if(isVoLTERegistered) {
            mSystemProperty.set(PROPERTY_IMS_VOLTE_ENALBLED, "true");
            notifyReady();
        } else {
            mSystemProperty.set(PROPERTY_IMS_VOLTE_ENALBLED, "false");
            notifyOffline();
        }
    }

    @Subscribe
    public void handleImsEvent(IVolte.VolteModuleImsEvent imsEvent)
    {
        // Holding the list's monitor keeps this broadcast from overlapping another one or a
        // register/unregister call. RemoteCallbackList does not allow a second beginBroadcast
        // before finishBroadcast.
        synchronized (mListener) {
            IVolte.VolteModuleParams params = imsEvent.getVolteParams(); 
            // The module's parameters are copied field by field into the binder-side IIMSParams
            // type, and that one object is shared by every listener in the loop below.
            IIMSParams imsParams = new IIMSParams();
            imsParams.setPLettering(params.getPLettering());
            imsParams.setHistoryInfo(params.getHistoryInfo());
            imsParams.setModifyHeader(params.getModifyHeader());
            imsParams.setAudioCodec(params.getAudioCodec());
            imsParams.setNumberPlus(params.getNumberPlus());
            imsParams.setttyType(params.getttyType());
            imsParams.setParticipantChangedInNWayConferenceCall(params.getParticipantChangedInNWayConferenceCall());
            imsParams.setUSSDData(params.getUSSDData());
            log("params.getUSSDData() = " + params.getUSSDData());
            imsParams.setIndicationFlag(params.getIndicationFlag());
            imsParams.setisHDIcon(params.getisHDIcon());
            log("params.getIndicationFlag() = " + params.getIndicationFlag());
            log("params.getParticipantChangedInNWayConferenceCall() = " + params.getParticipantChangedInNWayConferenceCall());
            log("Apptype = " + imsEvent.getAppType());
            log("EventType = " + imsEvent.getEventType());
            log("SessionID = " + imsEvent.getSessionID());
            log("SubEventType = " + imsEvent.getSubEventType());
            log("VolteImsEventData = " + imsEvent.getVolteImsEventData());
            // Runs before the broadcast. The table write itself is queued to the resource thread,
            // so listeners are not held up by it.
            processWritingErrorData(imsEvent.getEventType());
            // A listener whose process has died makes handleEvent throw RemoteException. The
            // exception is printed and the loop carries on with the remaining listeners.
            final int size = mListener.beginBroadcast();
            for (int i=0;i<size;i++) {
                try {
                    mListener.getBroadcastItem(i).handleEvent(imsEvent.getAppType(), imsEvent.getEventType(),
                            imsEvent.getSessionID(), imsEvent.getSubEventType(), 
                            imsEvent.getVolteImsEventData(), imsParams);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            // Must pair with beginBroadcast even when a listener failed; otherwise the next
            // broadcast cannot begin.
            mListener.finishBroadcast();
        }
    }

    /**
     * Maps selected module event types to a short code string plus the IMSErrorCode text of a
     * negative code, and stores that pair; unlisted types store nothing. For example, event 235
     * stores "301" with IMSErrorCode.toString(-43). Events 352, 353, 354, 355 and 303 all store
     * code "303" and differ only in the error text.
     */
    private void processWritingErrorData(int eventType) {
        // Starts at -1, but every storing case assigns its own value before use, so -1 is never
        // written.
        int errcode = -1;
        switch(eventType)
        {
            case 235: 
                errcode = -43;
                writeErrorDataintoDB("301",IMSErrorCode.toString(errcode));
                break;

             case 234: 
                errcode = -34;
                writeErrorDataintoDB("116",IMSErrorCode.toString(errcode));
                break;
                
            case 209: 
                errcode = -51;
                writeErrorDataintoDB("307",IMSErrorCode.toString(errcode));
                break;

            case 210: 
                errcode = -18;
                writeErrorDataintoDB("304",IMSErrorCode.toString(errcode));
                break;

            case 219: 
                errcode = -50;
                writeErrorDataintoDB("308",IMSErrorCode.toString(errcode));
                break;

            case 222: 
                errcode = -42;
                writeErrorDataintoDB("101",IMSErrorCode.toString(errcode));
                break;

            case 225: 
                errcode = -17;
                writeErrorDataintoDB("202",IMSErrorCode.toString(errcode));
                break;	

            case 113: 
                errcode = -52;
                writeErrorDataintoDB("206",IMSErrorCode.toString(errcode));
                break;

            case 355: 
                errcode = -27;
                writeErrorDataintoDB("303",IMSErrorCode.toString(errcode));
                break;

            case 354: 
                errcode = -26;
                writeErrorDataintoDB("303",IMSErrorCode.toString(errcode));
                break;

            case 303: 
                errcode = -25;
                writeErrorDataintoDB("303",IMSErrorCode.toString(errcode));
                break;

            case 353: 
                errcode = -28;
                writeErrorDataintoDB("303",IMSErrorCode.toString(errcode));
                break;

            case 109: 
                errcode = -5;
                writeErrorDataintoDB("203",IMSErrorCode.toString(errcode));
                break;

            case 352: 
                errcode = -29;
                writeErrorDataintoDB("303",IMSErrorCode.toString(errcode));
                break;

            case 363:
                errcode = -45;
                writeErrorDataintoDB("304",IMSErrorCode.toString(errcode));
                break;
            // Every event type not listed above falls here and writes no row.
            default: break;
        }
    }


    /**
     * Stores one row of timestamp, code and text through the content resolver on the resource
     * thread. Without a Context it only logs, and the row is dropped.
     */
    private void writeErrorDataintoDB(final String errcode,final String errstring)
    {
        if(mContext == null) {
           log("Context is null");
        } else {
           mErrorCode = errcode; mErrorString = errstring;
           // The insert runs off the caller's thread. The parameters are final, so the Runnable
           // captures this call's values even if another error arrives before it runs.
           mBusinessExecutor.executeInResourceThread(new Runnable() { 
           public void run() {
                ContentResolver errordb = mContext.getContentResolver();
                ContentValues values = new  ContentValues();
                Date date = new Date();
                // The timestamp is taken when the Runnable runs, not when the event arrived, as a
                // four-digit year, month, day and 24-hour time. A new SimpleDateFormat per run
                // avoids sharing that class between threads.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss"); 
                String timestamp = dateFormat.format(date);
                values.put("Timestamp",timestamp);
                values.put("ErrorCode",errcode);
                values.put("ErrorString",errstring);
                // The provider behind this URI must accept the columns Timestamp, ErrorCode and
                // ErrorString.
                errordb.insert(Uri.parse("content://com.example.ErrorTableProvider/VTErrorTable"), values);
                
            }});
        }

    }


    /**
     * Relays notify events, including their participant and URI lists, to every listener. It uses
     * the same locked begin/finish broadcast pattern as handleImsEvent, and a failing listener is
     * skipped.
     */
    @Subscribe
    public void handleNotifyEvent(VolteNotifyEvent notifyEvent)
    {
        synchronized (mListener) {
            final int size = mListener.beginBroadcast();
            for (int i=0;i<size;i++) {
                try {
                    mListener.getBroadcastItem(i).notifyEvent(
                            notifyEvent.getAppType(), notifyEvent.getEventType(), notifyEvent.getSessionID(),
                            notifyEvent.getSubEventType(), notifyEvent.getParticipantList(), notifyEvent.getURIList());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            mListener.finishBroadcast();
        }
    }

    // Core
    @Override
    public void captureSurfaceImage(final boolean isNearEnd, final String frameSize, final String capturedImagePath)
            throws RemoteException {
        // Returns once the job is queued; the capture itself runs later on the business thread.
        log("captureSurfaceImage");
        checkFrameworkState();
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                mVolteModule.captureSurfaceImage(isNearEnd,frameSize, capturedImagePath);
            }
        });
    }

    /**
     * Not supported: after logging, callers always get UnsupportedOperationException.
     */
    @Override
    public void contactSvcCallFunction(int funcId, int handle, int reqId,
            String data) throws RemoteException {
        log("contactSvcCallFunction");
        throw new UnsupportedOperationException();
    }

    /**
     * Blocks the binder thread until the resource-thread deinit completes or fails. Both callbacks
     * call unlock, so either outcome releases the wait below.
     */
    @Override
    public void deinitSurface(boolean isNearEnd) throws RemoteException {
       log("deinitSurface -- start");
       checkFrameworkState();
       // Created before the task is queued so that both callbacks can capture it.
       final ISync sync = mSyncFactory.createSync();
       final DeinitCameraInfo info = new DeinitCameraInfo(isNearEnd);
       mBusinessExecutor.execute(new DeinitSurfaceTask(info, new IDeinitSurfaceCallback() {
            @Override
            public void onSuccess() {
                sync.unlock();
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                sync.unlock();
            }
        }));
        // Waits here. Errors are only printed, so the caller sees the same return whether the
        // deinit worked or not.
        sync.lock();
        log("deinitSurface -- end");
    }

    @Override
    public String getCurrentLatchedNetwork() throws RemoteException {
        log("getCurrentLatchedNetwork");
        checkFrameworkState();
        // The result is the bearer-type name of the first non-null interface in the set's
        // iteration order. For example, with one connected LTE interface the method returns
        // BearerType.LTE.toString(). An empty set leaves conncNwk null.
        final Set<NetInterfaceType> connectedNwks = mNetworkState.getConnectedInterfaceIdentifiers();
        String conncNwk = null;
        for (NetInterfaceType nwk: connectedNwks) {
            if(nwk != null) {
                conncNwk = mNetworkState.getBearerType(nwk).toString();
                break;
            }
        }
        return conncNwk;
    }

    /**
     * Answers from the cached flag without checkFrameworkState, so before the first registration
     * event it returns false.
     */
    @Override
    public boolean getImsRegStatus() throws RemoteException {
        log("getImsRegStatus");
        return isVoLTERegistered;
    }

    /**
     * Always returns null; no message enabler is handed out.
     */
    @Override
    public IMessageEnabler getMessageEnabler() throws RemoteException {
        log("getMessageEnabler");
        return null;
    }

    /**
     * Runs FrontCameraInUseTask and waits for its callback, which stores 1 or 0 in the holder. The
     * value returned afterwards comes from a second, direct module call made on this binder
     * thread.
     */
    @Override
    public int isFrontCamInUse() throws RemoteException {
        log("isFrontCamInUse -- start");

        checkFrameworkState();
        final ISync sync = mSyncFactory.createSync();
        // Starts at 0, the same value the error path stores.
        final IntResultHolder holder = new IntResultHolder(0);

        mBusinessExecutor.execute(new FrontCameraInUseTask(new ICameraInUseCallback() {
            @Override
            public void onResult(boolean cameraInUse) {
                if(cameraInUse) {
                    holder.setResult(1);
                } else {
                    holder.setResult(0);
                }
                sync.unlock();
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                holder.setResult(0);
                sync.unlock();
            }
        }));
        sync.lock();
        log("isFrontCamInUse -- start");
        return  mVolteModule.isFrontCamInUse();
    }

    /**
     * Always false, without consulting any module.
     */
    @Override
    public boolean isIMSEnabledOnWifi() throws RemoteException {
        log("isIMSEnabledOnWifi");
        return false;
    }

    /**
     * True as soon as any connected interface has bearer EDGE, UMTS or HSPA. Every other bearer,
     * LTE included, and an empty set give false.
     */
    @Override
    public boolean isOnEHRPD() throws RemoteException {
        log("isOnEHRPD");
        checkFrameworkState();
        boolean isonEHRPD = false;
        final Set<NetInterfaceType> connectedNwks = mNetworkState.getConnectedInterfaceIdentifiers();
        for (NetInterfaceType nwk: connectedNwks) {
            if(mNetworkState.getBearerType(nwk) == BearerType.EDGE
                    || mNetworkState.getBearerType(nwk) == BearerType.UMTS
                    || mNetworkState.getBearerType(nwk) == BearerType.HSPA) {
                isonEHRPD = true;
                break;
            }
        }
        return isonEHRPD;
    }

    /**
     * True if any connected interface reports BearerType.LTE; an empty set or other bearers give
     * false.
     */
    @Override
    public boolean isOnLTE() throws RemoteException {
        log("isOnLTE");
        checkFrameworkState();
        boolean isonLTE = false;
        final Set<NetInterfaceType> connectedNwks = mNetworkState.getConnectedInterfaceIdentifiers();
        for (NetInterfaceType nwk: connectedNwks) {
            if(mNetworkState.getBearerType(nwk) == BearerType.LTE) {
                isonLTE = true;
                break;
            }
        }
        return isonLTE;
    }

    @Override
    public boolean isRegistered() throws RemoteException {
        log("isRegistered");
        return isVoLTERegistered;
    }

    /**
     * Not supported: always throws UnsupportedOperationException after logging.
     */
    @Override
    public int mmSS_Svc_Api(int funcId, int appHandle, int subType, String param1,
            String param2) throws RemoteException {
        log("mmSS_Svc_Api");
        throw new UnsupportedOperationException();
    }

    /**
     * Synchronous form of mmTelSvcCallFuncAsync. MakeCallTask calls the module on the resource
     * thread and hands its result to the callback on the business thread, while this binder thread
     * waits on the sync. The caller gets the module's int result, or -1 if the resource step
     * throws.
     */
    @Override
    public int mmTelSvcCallFunc(final int funcID, final int svcHandle, final int sessionID, final String data)
            throws RemoteException {
        log("mmTelSvcCallFunc -- start");
        checkFrameworkState();
        final ISync sync = mSyncFactory.createSync();
        // The default -1 equals the value onError stores, so an error and the initial state look
        // alike to the caller.
        final IntResultHolder holder = new IntResultHolder();
        mBusinessExecutor.execute(new MakeCallTask(new IMakecalCallback() {
            @Override
            public void onResult(int sessionID) {
                holder.setResult(sessionID);
                sync.unlock();
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                holder.setResult(-1);
                sync.unlock();
            }
        }, funcID, svcHandle, sessionID, data));
        sync.lock();
        log("mmTelSvcCallFunc -- end");
        return holder.getResult();
    }

    /**
     * Same module call as mmTelSvcCallFunc, but queued to the business thread with its int result
     * discarded, so the caller never waits.
     */
    @Override
    public void mmTelSvcCallFuncAsync(final int funcID, final int svcHandle, final int sessionID, final String data)
            throws RemoteException {
        log("mmTelSvcCallFuncAsync");
        checkFrameworkState();
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                mVolteModule.invokeMMTelSvcCallFunc(funcID, svcHandle, sessionID, data);
            }
        });
    }

    /**
     * Calls the module directly on the binder thread, without checkFrameworkState or the executor.
     * The log line prints the array reference, not its bytes.
     */
    @Override
    public void sendTtyData(int mmAppHndl, int sessionId, byte[] data) {
        log("inside sendTtyData : mmAppHndl = " + mmAppHndl  + "sessionId = " + sessionId + "data = " + data);
        mVolteModule.sendTtyData(mmAppHndl, sessionId, data);
    }

    // Registration
    @Override
    public void register(String profile, boolean param) throws RemoteException {
        // Registration is not driven from this interface. Like registerApp, registerSSApp and the
        // unregister variants, this always throws UnsupportedOperationException.
        throw new UnsupportedOperationException("IMS register can't be triggered");
    }

    @Override
    public int registerApp(int appType, String name, IImsServiceCallback callback)
            throws RemoteException {
        throw new UnsupportedOperationException("Application register can't be triggered");
    }

    /**
     * A null listener is rejected by checkNotNull with NullPointerException before the list is
     * touched. The register result is only logged, and the events mask is not used.
     */
    @Override
    public void registerListener(IIMSEventListener listener, int events)
            throws RemoteException {
        // Taking the same monitor as the broadcasts keeps registration from changing the list
        // while a broadcast is in progress.
        synchronized (mListener) {
            log("Register Listener [" + listener + "]");
            boolean ret = mListener.register(checkNotNull(listener));
            log("Register Listener result [" + ret + "]");
        }
    }

    @Override
    public int registerSSApp(int appType, String name, IImsServiceCallback callback)
            throws RemoteException {
        log("registerSSApp");
        throw new UnsupportedOperationException("Application register can't be triggered");
    }

    @Override
    public void registerWithISIMResponse(String param, byte[] response)
            throws RemoteException {
        log("registerWithISIMResponse");
        throw new UnsupportedOperationException("ISIM response registration should be called");
    }

    /**
     * Like the media controls that follow, this checks initialization on the caller's thread. An
     * uninitialized service fails fast with RemoteException, and otherwise the module call is
     * queued on the business thread.
     */
    @Override
    public void resetCameraID() throws RemoteException {
        log("resetCameraID");
        checkFrameworkState();
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                mVolteModule.resetCameraID();
            }
        });
    }

    /**
     * Fire-and-forget: the binder call returns before the module starts sending live video.
     */
    @Override
    public void sendLiveVideo() throws RemoteException {
        log("sendLiveVideo");
        checkFrameworkState();
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                mVolteModule.sendLiveVideo();
            }
        });
    }

    /**
     * The final arguments are captured by the Runnable and passed unchanged to the module on the
     * business thread.
     */
    @Override
    public void sendStillImage(final String filePath, final int imageFormat, final String frameSize) throws RemoteException {
        log("sendStillImage");
        checkFrameworkState();
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                mVolteModule.sendStillImage(filePath, imageFormat, frameSize);
            }
        });
    }

    /**
     * speakerMode reaches the module unchanged; no range check happens here.
     */
    @Override
    public void setAudioTuningParameters(final int speakerMode) throws RemoteException {
        log("setAudioTuningParameters");
        checkFrameworkState();
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                mVolteModule.setAudioTuningParameters(speakerMode);
            }
        });
    }

    /**
     * orientation is forwarded as given; any interpretation of the value happens in the module.
     */
    @Override
    public void setOrientation(final int orientation) throws RemoteException {
        log("setOrientation");
        checkFrameworkState();
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                mVolteModule.setOrientation(orientation);
            }
        });
    }

    @Override
    public void startAudio() throws RemoteException {
        log("startAudio");
        checkFrameworkState();
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                mVolteModule.startAudio();
            }
        });
    }

    /**
     * Wraps the arguments in an ICameraStartInfo whose getters return the captured values, so the
     * module reads the same surface, sizes, camera id and flags later on the business thread.
     */
    @Override
    public void startCamera(final Surface surface,final int width,final int height,final int cameraID, final boolean isCallEstablished, final boolean isConference, final String frameSize)
            throws RemoteException {
        log("startCamera");
        checkFrameworkState();
        ICameraStartInfo cameraStartInfo = new ICameraStartInfo() {
            @Override
            public Object getSurface() {
                return surface;
            }

            @Override
            public int getSurfaceWidth() {
                return width;
            }

            @Override
            public int getSurfaceHeight() {
                return height;
            }

            @Override
            public int getCameraID() {
                return cameraID;
            }

            @Override
			public boolean isCallEstablished() {
                return isCallEstablished;
            }

            @Override
			public boolean isConference(){
                return isConference;
            }

            @Override
            public String getFrameSize() {
                return frameSize;
            }

        };
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                mVolteModule.startCamera(cameraStartInfo);
            }
        });

    }

    @Override
    public void startVideo() throws RemoteException {
        log("startVideo");
        checkFrameworkState();
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                mVolteModule.startVideo();
            }
        });
    }

    /**
     * Also the target of the four-argument overload below. The surface and its size reach the
     * module through an ISurfaceInfo built here on the binder thread.
     */
    public void startVideoRenderer(final Surface surface, final int width, final int height) throws RemoteException {
        log("startVideoRenderer");
        checkFrameworkState();
        ISurfaceInfo info = new ISurfaceInfo() {
            @Override
            public int getSurfaceWidth() {
                return width;
            }

            @Override
            public int getSurfaceHeight() {
                return height;
            }

            @Override
            public Object getSurface() {
                return surface;
            }
        };
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                mVolteModule.startVideoRenderer(info);
            }
        });
    }

    /**
     * Queued like startCamera, so a stop issued right after a start runs after it only if the
     * business thread keeps submission order.
     */
    @Override
    public void stopCamera() throws RemoteException {
        log("stopCamera");
        checkFrameworkState();
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                mVolteModule.stopCamera();
            }
        });
    }

    @Override
    public void stopVideo() throws RemoteException {
        log("stopVideo");
        checkFrameworkState();
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                mVolteModule.stopVideo();
            }
        });
    }

    @Override
    public void swapVideoSurface() throws RemoteException {
        log("swapVideoSurface");
        checkFrameworkState();
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                mVolteModule.swapVideoSurface();
            }
        });
    }

    /**
     * Takes no camera id; the module chooses the next camera itself.
     */
    @Override
    public void switchCamera() throws RemoteException {
        log("switchCamera");
        checkFrameworkState();
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                mVolteModule.switchCamera();
            }
        });
    }

    @Override
    public void unRegisterApp(int appType, int handle) throws RemoteException {
        throw new UnsupportedOperationException("App UnRegister can't be triggered");
    }

    @Override
    public void unRegisterSSApp(int appType, int handle) throws RemoteException {
        throw new UnsupportedOperationException("App UnRegister can't be triggered");
    }

    @Override
    public void unregister() throws RemoteException {
        throw new UnsupportedOperationException("UnRegister can't be triggered");
    }

    /**
     * A null listener is rejected by checkNotNull. Removing a listener that was never registered
     * only yields a logged false.
     */
    @Override
    public void unregisterListener(IIMSEventListener listener)
            throws RemoteException {
        // Same monitor as the broadcasts, so a listener is never removed midway through one.
        synchronized (mListener) {
            log("Unregister Listener [" + listener + "]");
            boolean ret = mListener.unregister(checkNotNull(listener));
            log("Unregister Listener result  [" + ret + "]");
        }
    }

    @Override
    public void unregisterWithISIMResponse(String param, byte[] response)
            throws RemoteException {
        log("unregisterWithISIMResponse");
        throw new UnsupportedOperationException("UnRegister can't be triggered");
    }

    /**
     * status and indexName are passed straight to the module's recordVoice on the business thread.
     */
    @Override
    public void voiceRecord(final int status, final String indexName) throws RemoteException {
        log("voiceRecord");
        checkFrameworkState();
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                mVolteModule.recordVoice(status, indexName);
            }
        });
    }

    /**
     * Every log line from this class goes out at debug level under the class's simple name.
     */
    private void log(String msg) {
        Log.d(LOG_TAG, msg);
    }

    /**
     * Immutable carrier of the near-end flag from deinitSurface to DeinitSurfaceTask.
     */
    private static class DeinitCameraInfo {
        private final boolean isNearEnd;

        DeinitCameraInfo(boolean isnearend) {
            isNearEnd = isnearend;
        }

        boolean isNearEnd() {
             return isNearEnd;
        }
    }

    /**
     * Mutable int box written by a task callback on another thread and read by the waiting binder
     * thread after lock() returns.
     */
    private static class IntResultHolder {
        private int mResult;

        /**
         * The default -1 matches the error value used by mmTelSvcCallFunc.
         */
        IntResultHolder() {
            this(-1);
        }

        IntResultHolder(int result) {
            mResult = result;
        }

        int getResult() {
            return this.mResult;
        }

        void setResult(int result) {
            this.mResult = result;
        }
    }
    /**
     * In every callback type, the blocking caller unlocks its ISync in both methods, so each task
     * must end by calling exactly one of them.
     */
    private interface ICameraInUseCallback {
        void onResult(boolean result);
        void onError(Exception e);
    }

    private interface IDeinitSurfaceCallback {
        void onSuccess();
        void onError(Exception e);
    }

    private interface IMakecalCallback {
        void onResult(int result);
        void onError(Exception e);
    }

    /**
     * Two-step cross-thread task. The InvokeIn order and thread values place makecall first on the
     * resource thread and onSessionCreated second on the business thread; onSessionCreated takes
     * an int, the type makecall returns.
     */
    private class MakeCallTask implements ICrossThreadTask {
        private final int mFuncID;
        private final int mSVCHandle;
        private final int mSessionId;
        private final String mData;
        private final IMakecalCallback mMakeCallCallback;

        /**
         * A null callback is refused at construction, so the result and error paths can call it
         * without checks.
         */
        public MakeCallTask(IMakecalCallback callback,int funcID, int svcHandle,int sessionID, String data) {
            mMakeCallCallback = checkNotNull(callback);
            this.mFuncID = funcID;
            this.mSVCHandle = svcHandle;
            this.mSessionId = sessionID;
            this.mData = data;
        }
        @InvokeIn(order = 1, thread = ThreadType.RESOURCE)
        public int makecall() {
            return mVolteModule.invokeMMTelSvcCallFunc(mFuncID,mSVCHandle,mSessionId,mData);
        }

        @InvokeIn(order = 2, thread = ThreadType.BUSINESS)
        public void onSessionCreated(final int sessionID) {
             mMakeCallCallback.onResult(sessionID);
        }

        /**
         * A failure in the resource step goes to onError, which stores -1 and unlocks the waiting
         * caller.
         */
        @Override
        public void onErrorInResourceThread(Exception e) {
            mMakeCallCallback.onError(e);
        }
    }

    /**
     * Single step run on the business thread that reports the module's answer as a boolean.
     */
    private class FrontCameraInUseTask implements ICrossThreadTask {
        private final ICameraInUseCallback mCameraInUseCallback;

        public FrontCameraInUseTask(ICameraInUseCallback callback) {
            mCameraInUseCallback = checkNotNull(callback);
        }

        @InvokeIn(order = 1, thread = ThreadType.BUSINESS)
        public void findFrontCameraInUse() {
            int res  = mVolteModule.isFrontCamInUse();
            // Only exactly 1 counts as in use. For example, res 1 gives true, while 0, -1 or any
            // other value gives false.
            boolean cameraInUse = (res==1);
            mCameraInUseCallback.onResult(cameraInUse);
        }

        /**
         * Only errors delivered through onErrorInResourceThread reach onError.
         */
        @Override
        public void onErrorInResourceThread(Exception e) {
            mCameraInUseCallback.onError(e);
        }
    }

    /**
     * onSuccess is called only after the module's deinitSurface returns. If that call throws, the
     * error path unlocks instead.
     */
    private class DeinitSurfaceTask implements ICrossThreadTask {
        private final DeinitCameraInfo mCameraInfo;
        private final IDeinitSurfaceCallback mDeinitSurfaceCallback;

        public DeinitSurfaceTask(DeinitCameraInfo infoparam, IDeinitSurfaceCallback callback) {
            mCameraInfo= checkNotNull(infoparam);
            mDeinitSurfaceCallback = checkNotNull(callback);
        }

        @InvokeIn(order = 1, thread = ThreadType.RESOURCE)
        public void deinitSurface() {
            mVolteModule.deinitSurface(mCameraInfo.isNearEnd());
            mDeinitSurfaceCallback.onSuccess();
        }

        @Override
        public void onErrorInResourceThread(Exception e) {
            mDeinitSurfaceCallback.onError(e);
        }
    }


    /**
     * Delegates to the three-argument version; frameSize is not passed on.
     */
    @Override
    public void startVideoRenderer(final Surface surface,
                                   final int width,
                                   final int height,
                                   final String frameSize) throws RemoteException {
        startVideoRenderer(surface, width, height);

    }

    /**
     * Always false; no module is consulted.
     */
    @Override
    public boolean isImsForbidden() throws RemoteException {
        return false;
    }

    /**
     * Has no body. Error rows are written only by processWritingErrorData.
     */
    @Override
    public void writeErrorData(String errorCode, String errorString) throws RemoteException {

    }

    /**
     * Throws the checked RemoteException, which every binder method here already declares, so
     * callers see a failure rather than a call queued against unset collaborators. Passes only
     * between onStart and onStop.
     */
    private void checkFrameworkState() throws RemoteException {
        if(!mIsInitialized.get()) {
            throw new RemoteException("Framework is not initialized");
        }
    }

    /**
     * Skipped entirely while not initialized. Otherwise it asks the registration module for an
     * icon name with the current flag and false, then maps and shows it with the "IMS
     * Deregistered" text.
     */
    private void notifyOffline()
    {
        if(mIsInitialized.get()) {
            Log.d(LOG_TAG, "notify offline is called" + " the icon will disappear or will show wrong icon");
            // The helper's answer is passed through so that the registration module can pick the
            // icon variant.
            boolean isAVPTonly = mVolteSecFeatureUtil.isAPVTOnly();
            String regiconstring = mVolteRegistration.getRegisterIconLocation(isVoLTERegistered, false ,isAVPTonly);
            int regicon = mapRegicontoResource(regiconstring);
            showRegisterIcon(regicon, "IMS Deregistered");
        }
    }

    /**
     * Same steps as notifyOffline, except that true is passed to getRegisterIconLocation and the
     * icon text is "IMS Registered".
     */
    private void notifyReady()
    {
        if(mIsInitialized.get()) {
            Log.d(LOG_TAG, "notify ready is called" + " will be displaying the icon");
            boolean isAVPTonly = mVolteSecFeatureUtil.isAPVTOnly();
            String regiconstring = mVolteRegistration.getRegisterIconLocation(isVoLTERegistered,true,isAVPTonly);
            int regicon = mapRegicontoResource(regiconstring);
            showRegisterIcon(regicon, "IMS Registered");
        }
    }

    /**
     * An id of -1 hides the "ims_volte" slot. Any other id first sets the slot's icon and
     * description, then makes it visible, so the new icon is in place when it appears. Without a
     * StatusBarManager nothing happens.
     */
    private void showRegisterIcon(int iconId, String text) {
        final String VT_ICON_SLOT = "ims_volte";
        if(mStatusBarManager != null) {
            if(iconId == -1) {
                mStatusBarManager.setIconVisibility(VT_ICON_SLOT, false);
            } else {
                mStatusBarManager.setIcon(VT_ICON_SLOT, iconId, 0, text);
                mStatusBarManager.setIconVisibility(VT_ICON_SLOT, true);
            }
        }
    }

   /**
    * Names must match the strings returned by getRegisterIconLocation exactly, since
    * mapRegicontoResource converts them with valueOf.
    */
   private static enum RegString
   {

    HD_MODE_SKT,IMS_VOLTE_SKT,KT_NORMAL,LTE_MODE_LGT,LTE_MODE_LGT_DIM,IMS_VOLTE_LGT,LTE_MODE_NULL_LGT,
    IMS_VOLTE_LGT_NOREGI,VOLTE_SERVICE_AVAILABLE,VOLTE_SERVICE_DISABLE,FAILURE;

   }

    /**
     * valueOf throws IllegalArgumentException for a name outside RegString and
     * NullPointerException for null, so such strings never reach the default branch. FAILURE is a
     * valid name with no case of its own: it yields -1, and showRegisterIcon then hides the slot.
     * VOLTE_SERVICE_AVAILABLE, for example, yields R.drawable.stat_notify_volte_service_avaliable.
     */
    private int mapRegicontoResource(String regiconstring) {
        int iconid = -1; 
        log("Volte registered(" + "    " + regiconstring + ")");
        switch(RegString.valueOf(regiconstring)) {
            case HD_MODE_SKT:
                iconid = R.drawable.stat_sys_hd_mode_skt;
                break;
            case IMS_VOLTE_SKT:
                iconid = R.drawable.zzzzzzzzz_stat_sys_ims_volte_skt;
                break;
            case KT_NORMAL:
                iconid = R.drawable.stat_sys_phone_call_kt_normal;
                break;
            case LTE_MODE_LGT:
                iconid = R.drawable.stat_sys_lte_mode_lgt;
                break;
            case LTE_MODE_LGT_DIM:
                iconid = R.drawable.stat_sys_lte_mode_lgt_dim;
                break;
            case IMS_VOLTE_LGT:
                iconid = R.drawable.zzzzzzzzz_stat_sys_ims_volte_lgt;
                break;
            case LTE_MODE_NULL_LGT:
                iconid = R.drawable.stat_sys_lte_mode_null_lgt;
                break;
            case IMS_VOLTE_LGT_NOREGI:
                iconid = R.drawable.zzzzzzzzz_stat_sys_ims_volte_lgt_noregi;
                break;
            case VOLTE_SERVICE_AVAILABLE:
                iconid = R.drawable.stat_notify_volte_service_avaliable;
                break;
            case VOLTE_SERVICE_DISABLE:
                iconid = R.drawable.stat_notify_volte_service_disable;
                break;
            default:
                iconid = -1;
                break;
        }
        return iconid;
    }

    /**
     * Writes the supported/unsupported property on every preference event, whether or not the
     * service is initialized.
     */
    @Subscribe
    public void handleVoltePreferenceEvent(IVolte.VoltePreferenceEvent event) {
        Boolean isUnSupported = event.isVolteUnSupported();
        Log.d(LOG_TAG, "handleVoltePreferenceEvent isUnSupported( " + isUnSupported + ")");

        // Compared with Boolean.TRUE, so true writes "1", while false or null writes "0".
        mSystemProperty.set(PROPERTY_IMS_VOLTE_UNSUPPORTED, isUnSupported ==  Boolean.TRUE
                ? VOLTE_UNSUPPORTED : VOLTE_SUPPORTED);
    }
    

    /**
     * Events from other interfaces are only logged. For MOBILE_IMS the registered value is written
     * as "true" or "false".
     */
    @Subscribe
    public void handleRegEvent(IVolte.VoLTERegEvent event) {
        INetworkState.NetInterfaceType interfaceType  = event.getNetInterfaceType();
        Log.d(LOG_TAG, "handleRegEvent interfaceType( " + interfaceType + ")");
        if (interfaceType == INetworkState.NetInterfaceType.MOBILE_IMS) {
            setRegisteredSystemProperty(PROPERTY_IMS_REGISTERED, event.getRegisteredVal());
        }
    }

    private void setRegisteredSystemProperty (String propertyName, Boolean isRegistered) {
        // A null value throws NullPointerException with this message inside the event-bus handler,
        // and the property keeps its previous value.
        checkNotNull(isRegistered, "isRegistered value cannot be null");
        mSystemProperty.set(propertyName, isRegistered.toString());
    }

}
