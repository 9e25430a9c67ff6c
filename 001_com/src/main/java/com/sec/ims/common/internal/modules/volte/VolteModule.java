/*
 * Bridges a VoLTE engine and the global event bus. Call and media commands are forwarded to the
 * injected engine. Engine events arriving through the @Subscribe handlers are rewrapped as module
 * events and posted back on the bus. Two pieces of state come from those events: the set of
 * interfaces on which VOLTE is registered, which picks the interface for outgoing calls, and a
 * list of media sessions with their state and call type, which picks the camera frame size.
 * Handlers receive events only between onStart and onStop, and engine calls are skipped while no
 * engine has been set.
 */
package com.sec.ims.common.internal.modules.volte;

import com.google.common.base.Preconditions;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.samsung.rcs.enablers.ImsParams;
import com.sec.ims.common.external.business.IVolte;
import com.sec.ims.common.external.business.volte.ICameraStartInfo;
import com.sec.ims.common.external.business.volte.ISurfaceInfo;
import com.sec.ims.common.external.business.volte.IVolteLifeCycle;
import com.sec.ims.common.external.engine.InternalEngineException;
import com.sec.ims.common.external.engine.controller.CoreService;
import com.sec.ims.common.external.engine.controller.events.EngineStateChanged;
import com.sec.ims.common.external.engine.volte.IVolteEngine;
import com.sec.ims.common.external.engine.volte.events.VolteAppPreferenceEvent;
import com.sec.ims.common.external.engine.volte.events.VolteImsEvent;
import com.sec.ims.common.external.engine.volte.events.VolteNotifyEvent;
import com.sec.ims.common.external.engine.volte.events.VolteParams;
import com.sec.ims.common.external.platform.INetworkState.NetInterfaceType;
import com.sec.ims.common.external.platform.ISimData;
import com.sec.ims.common.internal.modules.volte.utils.IOperatorCallFeature;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Singleton
public class VolteModule implements IVolte, IVolteSetup, IVolteLifeCycle {

    /**
     * App type reported by the registration IMS events that getVolteModuleImsEvent builds.
     */
    private static final int VOLTE_REG_APP_TYPE = 5;

    private static final String TAG = VolteModule.class.getSimpleName();

    /**
     * Set true only by onAuthenticated; onConfigured, onLostConfiguration and onLostAuthentication
     * reset it to false.
     */
    private boolean isAuthenticated = false;

    /**
     * Volte Engine.
     *
     */
    private IVolteEngine mVolteEngine;

    /**
     * container to keep a track of available interfaces
     *
     */
    private Set<NetInterfaceType> mAvailableNetInterfaces
          = new HashSet<NetInterfaceType>();

    /**
     * List which maintains the active/background session information.
     *
     */
    private List<MediaSessionInfo> mMediaSessionInfo = new ArrayList<MediaSessionInfo>();

    /**
     * Map to keep the relation between call type and frame size.
     */
    private Map<Integer, String> mCallTypeToFrameSizeMap = new HashMap<Integer, String>();

    /**
     * global event bus
     */
    private IEventBus mEventBus;

    /**
     * global business executor
     */
    private IBusinessExecutor mBusinessExecutor;

    /**
     * Sim information
     */
    private ISimData mSimData;

    /**
     * OP specific feature
     */
    private IOperatorCallFeature mOperatorFeature;

    /**
     * Constructor for VolteModule
     *
     * @param eventbus
     * @param simData
     * @param businessExecutor
     * @param operatorFeature
     */
    @Inject
    public VolteModule(IEventBus eventbus,
                       ISimData simData,
                       IBusinessExecutor businessExecutor,
                       IOperatorCallFeature operatorFeature) {
        // Preconditions.checkNotNull throws NullPointerException for a null bus or executor.
        // simData and operatorFeature are stored unchecked, and onSimDataEvent tolerates a null
        // mSimData.
        mEventBus = Preconditions.checkNotNull(eventbus);
        mBusinessExecutor = Preconditions.checkNotNull(businessExecutor);
        mSimData = simData;
        mOperatorFeature = operatorFeature;

        // The map is filled here, so frame size lookups work as soon as the object is built.
        initCallTypeToFrameSizeMap();
    }

    @Override
    public void captureSurfaceImage(boolean isNearEnd, String frameSize, String savePath) {
        if (mVolteEngine != null) {
            mVolteEngine.captureSurfaceImage(isNearEnd, frameSize, savePath);
        }
    }

    @Override
    public void deinitSurface(boolean bInit) {
        if (mVolteEngine != null) {
            mVolteEngine.deinitSurface(bInit);
        }
    }

    @Override
    public int isFrontCamInUse() {
        // Reports 0 when no engine has been injected.
        return mVolteEngine != null ? mVolteEngine.isFrontCameraInUse(): 0;
    }

    @Override
    public boolean isIMSEnabledOnWifi() {
        return false;
    }

    @Override
    public int invokeMMTelSvcCallFunc(int command, int mmTelAppHandle,
                                      int dataSize, String data) {
        // Stays -1 when there is no engine or when getInterfaceType finds no usable network, so
        // callers see -1 in both cases.
        int ret = -1;
        if (mVolteEngine != null) {
            Log.d(TAG,"Dump = " + data);
            try{
                // The interface is resolved from the same flattened data string before the engine
                // call. If resolution throws, the engine is never called.
                ret = mVolteEngine.mmTelSvcCallFunc(command, mmTelAppHandle,
                                                dataSize, data,
                                                getInterfaceType(data));

                // For commands 2 and 20 the engine's return value is treated as a session id and
                // recorded as a FOREGROUND session (state 203) with the call type parsed from
                // data. A return of -1 is dropped by handleMediaSessionUpdate's invalid-id check.
                // Example: a return of 7 with CallType 5 adds session 7, FOREGROUND, call type 5.
                if (command == 2 || command == 20) {
                    handleMediaSessionUpdate(ret,
                        203, getCallType(data));
                }
            } catch (IllegalArgumentException e) {
                // Raised by getInterfaceType when VOLTE is registered on no interface; the caller
                // sees -1 as for a failed engine call.
                ret = -1;
            }
        }
        return ret;
    }

    /**
     * internal method to determine the destination network interface
     *
     * @param data
     * @return the interface to use, or null when no remote number is given
     */
    private NetInterfaceType getInterfaceType(String data) throws IllegalArgumentException{
        // Stays null when data is null or carries no remote number, so the engine then gets a null
        // interface.
        NetInterfaceType retVal = null;
        Log.d(TAG, "prepareCallDataInfo = ");
        if (data != null) {
            ImsParams callUtils = new ImsParams();
            // Parses the flattened key/value string so that RmtDialNum and CallType can be read by
            // key.
            callUtils.unFlatten(data);
            String number = callUtils.get("RmtDialNum");
            Log.d(TAG, "RmtDialNum = " + number);
            int calltype = callUtils.getInt("CallType");
            Log.d(TAG, "CallType = " + calltype);

            if (number != null && !number.isEmpty()) {
                // Emergency calls always go to MOBILE_EPDN, whether or not it is in
                // mAvailableNetInterfaces.
                if (mOperatorFeature.isEmergencyCall(calltype)) {
                    // Specific case for the the Emergency network
                    retVal = NetInterfaceType.MOBILE_EPDN;
                } else {
                    // ALERT!!! here the order of checking is of the utmost importance
                    // Higher priority interfaces are required to be checked first
                    if (mAvailableNetInterfaces.contains(NetInterfaceType.MOBILE_IMS)) {
                        // Priority is MOBILE_IMS, then WIFI, then MOBILE. Example: with {WIFI,
                        // MOBILE} registered, WIFI is returned. Reordering these branches changes
                        // which bearer carries every call.
                        retVal = NetInterfaceType.MOBILE_IMS;
                    } else if (mAvailableNetInterfaces.contains(NetInterfaceType.WIFI)) {
                        retVal = NetInterfaceType.WIFI;
                    } else if (mAvailableNetInterfaces.contains(NetInterfaceType.MOBILE)) {
                        retVal = NetInterfaceType.MOBILE;
                    } else {
                        // Reached when a number is present, the call is not an emergency call and
                        // VOLTE is registered on none of the three interfaces.
                        throw new IllegalArgumentException("No network available");
                    }
                }
            }
        }
        return retVal;
    }


    @Override
    public void sendTtyData(int mmTelAppHandle, int ttyDataLength, byte[] ttyData) {
        // Unlike the other forwarding methods, a missing engine is logged here.
        if (mVolteEngine != null)
            mVolteEngine.sendTtyData(mmTelAppHandle, ttyDataLength, ttyData);
        else
            Log.d(TAG, "sendTtyData Volte Engine in NULL - Failed ");
    }

    @Override
    public void resetCameraID() {
        if (mVolteEngine != null) {
            mVolteEngine.resetCameraID();
        }
    }

    @Override
    public void sendLiveVideo() {
        if (mVolteEngine != null) {
            mVolteEngine.sendLiveVideo();
        }
    }

    @Override
    public void sendStillImage(String path, int camera, String quality) {
        if (mVolteEngine != null) {
            mVolteEngine.sendStillImage(path, camera, quality);
        }
    }

    @Override
    public void setAudioTuningParameters(int path) {
    }

    @Override
    public void setOrientation(int phoneOrientation) {
        if (mVolteEngine != null) {
            mVolteEngine.setPhoneOrientation(phoneOrientation);
        }
    }

    @Override
    public void startAudio() {
        if (mVolteEngine != null) {
            mVolteEngine.startAudio();
        }
    }

    @Override
    public void startCamera(ICameraStartInfo cameraInfo) {
        if (mVolteEngine != null) {
            // The frame size comes from the tracked media sessions. getFrameSize throws a
            // RuntimeException when no session is tracked and returns null for an unmapped call
            // type.
            mVolteEngine.startCamera(cameraInfo.getSurface(),
                                     cameraInfo.getSurfaceWidth(),
                                     cameraInfo.getSurfaceHeight(),
                                     cameraInfo.getCameraID(),
                                     cameraInfo.isCallEstablished(),
                                     cameraInfo.isConference(),
                                     getFrameSize());
        }
    }

    @Override
    public void startVideo() {
        if (mVolteEngine != null) {
            mVolteEngine.startVideo();
        }
    }

    @Override
    public void startVideoRenderer(ISurfaceInfo surfaceInfo) {
        if (mVolteEngine != null) {
            mVolteEngine.startVideoRenderer(surfaceInfo.getSurface(),
                                            surfaceInfo.getSurfaceWidth(),
                                            surfaceInfo.getSurfaceHeight());
        }
    }

    @Override
    public void stopCamera() {
        if (mVolteEngine != null) {
            mVolteEngine.stopCamera();
        }
    }

    @Override
    public void stopVideo() {
    }

    @Override
    public void swapVideoSurface() {
        if (mVolteEngine != null) {
            mVolteEngine.swipeVideoSurface();
        }
    }

    @Override
    public void switchCamera() {
        if (mVolteEngine != null) {
            mVolteEngine.switchCamera();
        }
    }

    @Override
    public void recordVoice(int command, String fileName) {
        if (mVolteEngine != null) {
            mVolteEngine.recordVoice(command, fileName);
        }
    }

    // Volte engine injection
    @Override
    public void setVolteEngine(IVolteEngine volteEngine) {
        // Until this is called, the null-guarded methods do nothing or return their defaults.
        mVolteEngine = volteEngine;
    }

     /**
      * Implementation for native interface event listeners
      */
    @Subscribe
    public void handleImsEvent(final VolteImsEvent imsEvent) {
        Log.d(TAG, "Handlig IMS event");
        // The session list is updated before the wrapped event is posted.
        handleSessionUpdate(imsEvent);
        final VolteParams params = imsEvent.getVolteParams();
        // The posted wrapper holds the original event and its params and delegates each getter to
        // them on each call. Nothing is copied at post time.
        mEventBus.post(new VolteModuleImsEvent() {

            @Override
            public int getSubEventType() {
                return imsEvent.getSubEventType();
            }

            @Override
            public int getSessionID() {
                return imsEvent.getSessionID();
            }

            @Override
            public int getEventType() {
                return imsEvent.getEventType();
            }

            @Override
            public int getAppType() {
                return imsEvent.getAppType();
            }

            @Override
            public VolteModuleParams getVolteParams() {
                // A new params wrapper is built on every call, each delegating to the same
                // captured VolteParams.
                return new VolteModuleParams() {

                    @Override
                    public String getPLettering() {
                        return params.getPLettering();
                    }

                    @Override
                    public String getNumberPlus() {
                        return params.getNumberPlus();
                    }

                    @Override
                    public String getModifyHeader() {
                        return params.getModifyHeader();
                    }

                    @Override
                    public String getHistoryInfo() {
                        return params.getHistoryInfo();
                    }

                    @Override
                    public String getErrorReasonCode() {
                        return params.getErrorReasonCode();
                    }

                    @Override
                    public String getAudioCodec() {
                        return params.getAudioCodec();
                    }

                    @Override
                    public String getttyType() {
                        return params.getTtyType();
                    }

                    @Override
                    public String getParticipantChangedInNWayConferenceCall() {
                        return params.getParticipantChangedInNWayConferenceCall();
                    }

                    @Override
                    public byte[] getUSSDData() {
                        return params.getUSSDData();
                    }

                    @Override
                    public int getIndicationFlag() {
                        return params.getIndicationFlag();
                    }

                    @Override
                    public int getisHDIcon() {
                        return params.getisHDIcon();
                    }

                };
            }

            @Override
            public byte[] getVolteImsEventData() {
                return imsEvent.getVolteImsEventData();
            }
        });
    }

    @Subscribe
    public void handleNotifyEvent(final VolteNotifyEvent notifyEvent) {
        Log.d(TAG, "Handlig IMS event");

        // Reposts the notify event as a module event whose getters delegate to the original; no
        // session state changes here.
        mEventBus.post(new VolteModuleNotifyEvent() {

            @Override
            public int getSubEventType() {
                return notifyEvent.getSubEventType();
            }

            @Override
            public int getSessionID() {
                return notifyEvent.getSessionID();
            }

            @Override
            public int getEventType() {
                return notifyEvent.getEventType();
            }

            @Override
            public int getAppType() {
                return notifyEvent.getAppType();
            }


            @Override
            public String[] getURIList() {
                return notifyEvent.getURIList();
            }

            @Override
            public int [] getParticipantList() {
                return notifyEvent.getParticipantList();
            }

        });
    }

    @Subscribe
    public void handleVolteAppPreferenceEvent(final VolteAppPreferenceEvent imsEvent) {
        mEventBus.post(new VoltePreferenceEvent() {
            @Override
            public int getAppType() {
                return imsEvent.getAppType();
            }

            @Override
            public Boolean isVolteUnSupported() {
                // True only when the engine value equals 1; any other value, including 2 or -1,
                // gives false.
                return imsEvent.getVolteUnSupported() == 1 ? true : false;
            }

        });
    }

    @Override
    public void onAuthenticated() {
        isAuthenticated = true;
    }

    @Override
    public void onConfigured() {
        isAuthenticated = false;
    }

    @Override
    public void onServiceOn() {
    }

    @Override
    public void onServiceOff() {
    }

    @Override
    public void onLostConfiguration() {
        isAuthenticated = false;
    }

    @Override
    public void onLostAuthentication() {
        isAuthenticated = false;
    }

    /**
     * Starts the Volte module
     * @throws InternalEngineException
     */
    private void startModule() throws InternalEngineException {
        // Registering makes every @Subscribe method of this object receive bus events; onStart
        // calls this.
        mEventBus.register(this);
    }

    /**
     * Stops the Volte module
     * @throws InternalEngineException
     */
    private void stopModule() throws InternalEngineException {
        // After unregistering, no engine, SIM or state events reach this object until startModule
        // runs again.
        mEventBus.unregister(this);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }


    /**
     * Event Triggered by Platform.
     * @param event
     */
    @Subscribe
    public void onSimDataEvent(ISimData.ISimDataEvent event) {
        Log.d("VoLTEModule", "onSimDataEvent");

        // Needs both an engine and SIM data. In every other case the event is only logged.
        if (mVolteEngine != null) {
            if (mSimData != null) {
                Log.d("VoLTEModule", "mSimData is not null");
                String pcscfAddr = "203.0.113.108";
                // The SIM auth type picks the engine callback: ISIM_AUTH goes to onISIMResponse
                // and USIM_AUTH to onUSIMResponse. Both receive the fixed pcscfAddr string and the
                // raw SIM data. Any other auth type is only logged.
                if (ISimData.SimAuthType.ISIM_AUTH == mSimData.getSimAuthType())
                     mVolteEngine.onISIMResponse(pcscfAddr, mSimData.getSimData());
                else if (ISimData.SimAuthType.USIM_AUTH == mSimData.getSimAuthType())
                     mVolteEngine.onUSIMResponse(pcscfAddr, mSimData.getSimData());
                else
                    Log.d("VoLTEModule", "mSimData.getSimAuthType is not defined");
            } else {
                Log.d("VoLTEModule", "mSimData is null");
            }

        }
    }

    /**
     * Reacts to engine state changes by collecting the interfaces on which
     * the VOLTE service is registered.
     *
     * @param engineState
     */
    @Subscribe
    public void handleMultiBearerType(EngineStateChanged engineState) {
        // Only the VOLTE entry of the registered-services map is used; other services' interfaces
        // are ignored.
        Map<CoreService, Set<NetInterfaceType>> map = engineState.getRegisteredServices();
        Log.d(TAG,"NetInterfaceType [" + map.size() + "] EngineState ["
            + engineState.getCurrentState().name() + "]");

        Set<NetInterfaceType> volteRegisteredNwkIfSet = map.get(CoreService.VOLTE);
        // A copy is passed on, so the event's own set is never changed. A missing VOLTE entry
        // gives an empty set, which marks every previously known interface as deregistered.
        Set<NetInterfaceType> volteAvailNwkIfSet = new HashSet<NetInterfaceType>();
        if (volteRegisteredNwkIfSet != null) {
            volteAvailNwkIfSet.addAll(volteRegisteredNwkIfSet);
        }
        onVolteRegisterUpdate(volteAvailNwkIfSet);
    }

    /**
     * This method helps to find out which interface got registered and which all got
     * deregistered. Based on the same it notifies IVolte clients
     *
     * @param newVolteNwkIfSet
     */
    private void onVolteRegisterUpdate(Set<NetInterfaceType> newVolteNwkIfSet) {
        // Registered = new minus old, deregistered = old minus new. Example: old {MOBILE}, new
        // {WIFI, MOBILE} gives registered {WIFI} and deregistered {} and posts one event.
        // Interfaces present in both sets produce no event.
        Set<NetInterfaceType> volteRegisteredIfSet = new HashSet<NetInterfaceType>(newVolteNwkIfSet);
        Set<NetInterfaceType> volteDeRegisteredIfSet
            = new HashSet<NetInterfaceType>(mAvailableNetInterfaces);

        volteRegisteredIfSet.removeAll(mAvailableNetInterfaces);
        volteDeRegisteredIfSet.removeAll(newVolteNwkIfSet);

        // Registration events are posted before deregistration events, and both before the stored
        // set is replaced.
        if (volteRegisteredIfSet.size() > 0) {
            notifyVolteIfRegisterState(true, volteRegisteredIfSet);
        }

        if (volteDeRegisteredIfSet.size() > 0) {
            notifyVolteIfRegisterState(false, volteDeRegisteredIfSet);
        }
        // The stored set is replaced only after the diff, because the diff reads the old contents.
        mAvailableNetInterfaces.clear();
        mAvailableNetInterfaces.addAll(newVolteNwkIfSet);
    }

    /**
     * Notifies the IVolte clients with regisetered/Deregistered Interfaces
     *
     * @param isRegistered
     * @param nwkIfCollection
     */
    private void notifyVolteIfRegisterState(boolean isRegistered,
                                            Collection<NetInterfaceType> nwkIfCollection) {
        Log.d(TAG,"REGISTERED STATE [" + isRegistered + "]");
            // One VoLTERegEvent is posted per interface, so a change of two interfaces posts two
            // events.
            for(NetInterfaceType nwkIf : nwkIfCollection){
                Log.d(TAG,"        Interface [" + nwkIf + "]");
                mEventBus.post(getVolteModuleRegEvent(nwkIf, isRegistered));
        }
    }

    /**
     * Generate Custom Volte Event
     *
     * @param netInterfaceType
     * @param registerdVal
     * @return VoLTERegEvent
     */
    private VoLTERegEvent getVolteModuleRegEvent(final NetInterfaceType netInterfaceType,
                                                      final Boolean registerdVal){
        // The returned event captures both arguments as final locals, and its getters return them
        // unchanged.
        return new VoLTERegEvent() {

            @Override
            public Boolean getRegisteredVal() {
                return registerdVal;
            }

            @Override
            public NetInterfaceType getNetInterfaceType() {
                return netInterfaceType;
            }
        };
    }

    /**
     * Generate Custom Volte Event
     *
     * @param registerdVal
     * @return VolteModuleImsEvent
     */
    private VolteModuleImsEvent getVolteModuleImsEvent(final int registerdVal,
                                                       final NetInterfaceType nwkIf){
        // Builds a registration-style IMS event. The sub event type is the interface spec id, the
        // event type is the given value, and the session id is fixed at -1. Its params return null
        // for strings and byte arrays and 0 for ints.
        return new VolteModuleImsEvent() {
            @Override
            public int getSubEventType() {
                // Computed on each call from the captured interface via
                // translateNetworkItfToSpecId.
                return translateNetworkItfToSpecId(nwkIf);
            }

            @Override
            public int getSessionID() {
                return -1;
            }

            @Override
            public int getEventType() {
                return registerdVal;
            }

            @Override
            public int getAppType() {
                return VOLTE_REG_APP_TYPE;
            }

            @Override
            public VolteModuleParams getVolteParams() {
                return new VolteModuleParams() {
                    @Override
                    public String getPLettering() { return null; }

                    @Override
                    public String getNumberPlus() {
                        return null;
                    }

                    @Override
                    public String getModifyHeader(){
                        return null;
                    }

                    @Override
                    public String getHistoryInfo(){
                        return null;
                    }

                    @Override
                    public String getErrorReasonCode(){
                        return null;
                    }

                    @Override
                    public String getAudioCodec(){
                        return null;
                    }

                    @Override
                    public String getttyType(){
                        return null;
                    }

                    @Override
                    public String getParticipantChangedInNWayConferenceCall() {return null;}

                    @Override
                    public byte[] getUSSDData()
                    {
                        return null;
                    }

                    @Override
                    public int getIndicationFlag()
                    {
                        return 0;
                    }
                    @Override
                    public int getisHDIcon()
                    {
                        return 0;
                    }
                };
            }

            @Override
            public byte[] getVolteImsEventData() {
                return null;
            }
        };
    }

    /**
     * Helper method to translate association between NetInterfaceType and
     * its specID. The spec id is used for interfacing with
     * native registration handling code
     *
     * @param nwkIf
     * @return the spec id, or -1 for unsupported interfaces
     */
    private int translateNetworkItfToSpecId(NetInterfaceType nwkIf) {
        int ret = -1;
        // MOBILE maps to 1, WIFI to 2, MOBILE_IMS to 3 and MOBILE_EPDN to 4. Any other interface
        // type falls through to -1.
        switch (nwkIf) {
        case MOBILE:
            ret = IOperatorCallFeature.INTERNET_PDN_SPEC_ID;
            break;
        case WIFI:
            ret = IOperatorCallFeature.WLAN_SPEC_ID;
            break;
        case MOBILE_IMS:
            ret = IOperatorCallFeature.IMS_PDN_SPEC_ID;
            break;
        case MOBILE_EPDN:
            ret = IOperatorCallFeature.EMERGENCY_SPEC_ID;
            break;
        default:
            break;
        }
        return ret;
    }

    @Override
    public void onDeviceShutDown() {
        // Forwards shutdown only when an engine is present; the session and interface state kept
        // here is left as is.
        if (mVolteEngine != null) {
            mVolteEngine.onDeviceShutdown();
        }
    }

    @Override
    public void onStart() {
        // startModule's InternalEngineException is printed and not rethrown, so onStart always
        // returns normally.
        try {
            startModule();
        } catch (InternalEngineException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStop() {
        // As in onStart, a failure to unregister is printed and swallowed.
        try {
            stopModule();
        } catch (InternalEngineException e) {
            e.printStackTrace();
        }
    }

    private void initCallTypeToFrameSizeMap() {
        // Keys are the integer call types stored in MediaSessionInfo. Types 1 and 7 both map to
        // QCIF, 5 to VGA, 6 to VGALAND and 8 to QVGALAND. The values are the enum names as
        // strings.
        mCallTypeToFrameSizeMap.put(1, FrameSize.QCIF.toString());
        mCallTypeToFrameSizeMap.put(5, FrameSize.VGA.toString());
        mCallTypeToFrameSizeMap.put(6, FrameSize.VGALAND.toString());
        mCallTypeToFrameSizeMap.put(7, FrameSize.QCIF.toString());
        mCallTypeToFrameSizeMap.put(8, FrameSize.QVGALAND.toString());
    }

    /**
     * Get the Frame Size based on call type
     *
     * @return frame size
     */
    private String getFrameSize() {
        // Chooses a session by state priority. Throws when the session list is empty, so
        // startCamera needs at least one tracked session.
        MediaSessionInfo mediaInfo = getLatestMediaSessionInfoForFrameSize();
        mediaInfo.dump();

        // Example: a session with call type 6 yields the VGALAND string. Call type -1 from the
        // two-argument update path, or 2 after event 333, has no entry and yields null.
        return mCallTypeToFrameSizeMap.get(mediaInfo.getCallType());
    }

    /**
     * Uses the IMSEvent sent by native layer to update the active/background
     * call session information
     *
     * @param imsEvent
     */
    private void handleSessionUpdate(VolteImsEvent imsEvent) {
        // Event types are the raw values delivered by the engine. Types not listed below leave the
        // session list unchanged.
        int sessionID = imsEvent.getSessionID();
        switch(imsEvent.getEventType()){

            case 202:
                // Event 202 creates a RINGING session, using the sub event type as its call type.
                // An existing session with that id is left unchanged, because
                // MediaSessionInfo.update ignores 202.
                handleMediaSessionUpdate(imsEvent.getSessionID(),
                    202,
                    imsEvent.getSubEventType());
                break;

            case 207:
            case 210:
            case 212:
            case 214:
            case 215:
            case 216:
            case 217:
            case 218:
            case 219:
            case 222:
            case 225:
            case 228:
            case 229:
            case 230:
            case 231:
            case 234:
            case 235:
            case 237:
            case 238:
            case 303:
            case 304:
            case 305:
            case 306:
            case 307:
            case 308:
            case 309:
            case 310:
            case 311:
            case 314:
            case 317:
            case 318:
            case 352:
            case 353:
            case 354:
            case 355:
            case 357:
            case 359:
            case 360:
                // All of these event types end the session with this id. Ids that are not tracked
                // are ignored.
                terminateMediaSession(imsEvent.getSessionID());
                break;

            case 208:
            case 319:
            case 322:
            case 327:
                // These four types are all applied as 208: the session becomes FOREGROUND and
                // takes the sub event type as its call type. For an id not yet tracked, only
                // "Invalid case hit" is logged.
                handleMediaSessionUpdate(sessionID,
                    208,
                    imsEvent.getSubEventType());
                break;

            case 265:
                // 265 moves the session to BACKGROUND and 266 back to FOREGROUND. The call type is
                // not touched, so the -1 passed by the two-argument overload is never stored.
                handleMediaSessionUpdate(sessionID, 265);
                break;
            case 266:
                handleMediaSessionUpdate(sessionID, 266);
                break;

            case 333:
                // 333 and 334 change only the call type, to 2 and 5 respectively, leaving the
                // state as it was.
                handleMediaSessionUpdate(sessionID, 333);
                break;

            case 334:
                handleMediaSessionUpdate(sessionID, 334);
                break;

            default://No Action to be taken.
                break;

        }
    }

    private void handleMediaSessionUpdate(int sessionId, int callState) {
         // Passes -1 as the call type. Only the 202 and 203 creation paths and the 208 update
         // store a call type, so for these callers it is ignored.
         handleMediaSessionUpdate(sessionId, callState,-1);
    }

    private void handleMediaSessionUpdate(int sessionId, int callState, int callType){

        // -1 is treated as no session. This covers a failed engine call passed on from
        // invokeMMTelSvcCallFunc.
        if (sessionId == -1 ){
            Log.d(TAG, "Invalid session id so returning");
            return;
        }

        MediaSessionInfo sessionInfo = getMediaSessionInfo(sessionId);

        if (sessionInfo == null) {
            // New sessions are created only for 202, as RINGING, and 203, as FOREGROUND. Any other
            // state for an unknown id is logged and dropped, so updates cannot create sessions.
            if(callState == 202) {
                MediaSessionInfo mediaInfo =
                    new MediaSessionInfo(sessionId, callType, MediaSessionState.RINGING);
                mMediaSessionInfo.add(mediaInfo);

            } else if(callState == 203) {
                MediaSessionInfo mediaInfo =
                    new MediaSessionInfo(sessionId, callType, MediaSessionState.FOREGROUND);
                mMediaSessionInfo.add(mediaInfo);

            } else {
                Log.d(TAG, "Invalid case hit");
            }
        } else {
            //Update existing session information
            sessionInfo.update(callState, callType);
        }
    }

    private void terminateMediaSession(int sessionID){
        Log.d(TAG, "terminateMediaSession with session id: " + sessionID);
        // The iterator is taken before the logging loop. That loop does not change the list, so
        // the iterator stays valid for the removal below.
        Iterator<MediaSessionInfo> iterator = mMediaSessionInfo.iterator();

        for (MediaSessionInfo mediaInfo : mMediaSessionInfo){
            mediaInfo.dump();
        }

        while(iterator.hasNext()){
            MediaSessionInfo callSession = iterator.next();
            // Only the first entry with this id is removed; the break stops the scan there.
            if (callSession.getSessionId() == sessionID){
                iterator.remove();
                break;
            }
        }
    }

    /**
     * Linear search returning the first entry with a matching id, or null when none matches.
     */
    private MediaSessionInfo getMediaSessionInfo(int sessionid)
    {
        Iterator<MediaSessionInfo> iterator = mMediaSessionInfo.iterator();

        while(iterator.hasNext())
        {
            MediaSessionInfo info = iterator.next();
            if(info.getSessionId() == sessionid)
                return info;
        }
        return null;
    }

    private MediaSessionInfo getLatestMediaSessionInfoForFrameSize(){
        MediaSessionInfo info = null;
        // One entry is kept per state. Because later list entries overwrite earlier ones, each
        // state maps to the most recently added session in it.
        HashMap<MediaSessionState,MediaSessionInfo> stateSessionMap =
         new HashMap<MediaSessionState,MediaSessionInfo>();

        for (MediaSessionInfo sessioninfo : mMediaSessionInfo){
            stateSessionMap.put(sessioninfo.getState(),sessioninfo);
        }
        // Priority is RINGING, then FOREGROUND, then BACKGROUND. Example: the list [A FOREGROUND,
        // B RINGING, C FOREGROUND] returns B; with B removed it returns C.
        if(stateSessionMap.containsKey(MediaSessionState.RINGING)){
            info = stateSessionMap.get(MediaSessionState.RINGING);
        } else if(stateSessionMap.containsKey(MediaSessionState.FOREGROUND)){
            info = stateSessionMap.get(MediaSessionState.FOREGROUND);
        } else if(stateSessionMap.containsKey(MediaSessionState.BACKGROUND)){
            info = stateSessionMap.get(MediaSessionState.BACKGROUND);
        } else throw new RuntimeException("No Session found.Is it a valid case??");

        return info;
    }

    /**
     * Inner class representing a Session.
     */
    private class MediaSessionInfo {
        /**
         * The session id is fixed at construction; it is the key used by lookup and termination.
         */
        private final int mSessionId;
        private int mCallType;
        private MediaSessionState mState;

        public MediaSessionInfo(int sessionId, int callType, MediaSessionState state){
            mSessionId = sessionId;
            mCallType = callType;
            mState = state;
        }

        public int getSessionId(){
            return mSessionId;
        }

        public int getCallType(){
            return mCallType;
        }

        public MediaSessionState getState(){
            return mState;
        }

        /**
         * Takes the event type values produced by handleSessionUpdate. Values not listed here,
         * including 202 and 203, change nothing.
         */
        public void update(int sipCode, int callType) {
            switch(sipCode){

                case 208:
                    // Only 208 changes both the call type and the state, which lets a RINGING
                    // session take its final call type when it becomes FOREGROUND.
                    mCallType = callType;
                    mState = MediaSessionState.FOREGROUND;
                    break;

                case 265:
                    mState = MediaSessionState.BACKGROUND;
                    break;

                case 266:
                    mState = MediaSessionState.FOREGROUND;
                    break;
                case 333:
                    // The values 2 and 5 replace the call type outright; of the two, only 5 has a
                    // frame size entry.
                    mCallType = 2;
                    break;
                case 334:
                    mCallType = 5;
                    break;
                default:
                    break;
            }
        }

        private void dump(){
            Log.d(TAG,"MediaSessionInfo: SessionId value:" + mSessionId +
                        " CallType value:" + mCallType +
                        " State:" + mState);
        }

    }


    /**
     * The three states that rank sessions when the frame size is chosen; the ranking lives in
     * getLatestMediaSessionInfoForFrameSize, not in the declaration order here.
     */
    public static enum MediaSessionState{
        RINGING,
        FOREGROUND,
        BACKGROUND
    }

    /**
     * Parses data separately from getInterfaceType, so for commands 2 and 20 the same string is
     * unflattened twice.
     */
    private int getCallType(String data){
        ImsParams callUtils = new ImsParams();
        callUtils.unFlatten(data);
        int calltype = callUtils.getInt("CallType");
        Log.d(TAG, "CallType = " + calltype);
        return calltype;
    }

    /**
     * The names, via toString, are the frame size strings passed to the engine; QVGA has no call
     * type mapped to it.
     */
    enum FrameSize {
        VGA,
        VGALAND,
        QVGA,
        QCIF,
        QVGALAND
    };

}
