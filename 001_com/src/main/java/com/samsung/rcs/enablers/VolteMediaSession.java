/*
 * Bridges the IImsMediaSession interface to native code. Almost every method passes its arguments
 * in order to a matching private native method and returns the native int status or string
 * unchanged. The only Java-side state is the temp field, which sendBufferToStack writes.
 * Indications come back through the callback that setVolteIndListener hands to nativeInit. The
 * class is marked @Singleton, so under injection all callers share one instance and its temp
 * field.
 */
package com.samsung.rcs.enablers;

import android.view.Surface;

import com.google.inject.Singleton;
import com.sec.ims.common.internal.utils.Log;

/**
 * VolteMediaSession provides slick core and MMTEL core api's
 *
 */
@Singleton
public class VolteMediaSession implements IImsMediaSession {
    private final String    LOG_TAG     =   VolteMediaSession.class.getSimpleName();
    /**
     * Holds the string copy of the last buffer given to sendBufferToStack. Every call overwrites
     * it, and all users of the shared instance see the same field.
     */
    String temp = null;

    /**
     * Immutable pair of an application handle and a service handle. Its constructor is
     * package-private, so only code in this package can create one.
     */
    static public class VolteAssocHandle {
        final public int appHndl, svcHndl;
        VolteAssocHandle(int appHndl, int svcHndl) {
            this.appHndl = appHndl;
            this.svcHndl = svcHndl;
        }
    }

    /*****************************************************************************************
        VOLTE INDICATION CALL BACKS. APP SHOULD REGISTER FOR INDICATIONS
    ******************************************************************************************/
    @Override
    public void setVolteIndListener(IVolteSessionRawEventCallBack callBack) {
        // Each call runs nativeInit again with the new callback, so native initialisation and
        // listener registration always happen together.
        nativeInit(callBack);
    }

    @Override
    public int slickUtilAPI(int funcId, int appHndl, int sessHndl,
            String string) {
        int Status;
        // Only one string is supplied from this path; the native call's second string argument is
        // always null.
        Status=nativeSlickCoreAPI(funcId, appHndl, sessHndl, string, null);
        return Status;
    }

    /**
     * sendBufferToStack - sending the char buffer to sip stack 
     * @param filename
     * @param size
     * @param buffer
     */
    @Override
    public synchronized void sendBufferToStack(String filename, int size, StringBuffer buffer) {
        Log.d(LOG_TAG,"inside volteMediaSession..sendBufferToStack.....");
        // Copies the buffer's contents once, so the logged length and the text sent to native code
        // come from the same snapshot.
        temp=new String(buffer);
        Log.d(LOG_TAG,"size if the buffer=:"+size+" string.length for temp:"+temp.length());
        Log.d(LOG_TAG,"temp="+temp);
        // The length sent is the character count of the copy, and size is only logged. A buffer
        // holding "abc" sends 3 whatever size says.
        nativeIMSSendConfigFileBuffer(filename,temp.length(), temp);
    }
    /**
     * Call C function to set OmaDmEventParams object
     * @param omaDmParams
     */
    @Override
    public void updateOmaDmParams(OmaDmEventParams omaDmParams){
        Log.d(LOG_TAG,"inside volteMediaSession..updateOmaDmParams.....");
        // Hands the whole parameter object to native code, which reads its fields.
        nativeUpdateOmaDmParams(omaDmParams);
    }
    /**
     * invokeMMTelSvcAPI - calling MMTEL core native code 
     * @param funcId
     * @param mmAppHndl
     * @param serviceHndl
     * @param buffer
     * @return
     */
    @Override
    public int invokeMMTelSvcAPI(int funcId,int mmAppHndl,int serviceHndl,String buffer) {
        int Status;
        // funcId selects the native operation, and its status comes back unchanged.
        Status=nativeMMTelSvcAPI(funcId,mmAppHndl,serviceHndl,buffer);
        return Status;
    }
	@Override
	public void sendTtyData(int mmAppHndl, int serviceHndl,byte[] data){
		// data must not be null, because its length is read here and passed as the native length
		// argument. A 10-byte array sends 10.
		nativeIMSSendttyData(mmAppHndl,serviceHndl,data,data.length);
	}
    /**
     * setWindowHandle - sets the view object for video rendering
     * @param id
     * @param surface
     * @return int
     */	
	@Override
    public int setWindowHandle(int id, Surface surface) {
        int iStatus;

        // The Surface reaches native code typed as a plain Object, matching the native signature.
        iStatus = nativeIMSCoreSvcSetWindowHandle(id, surface);
        return iStatus;
    }

	/**
	 * getCameraCount - get the camera count
	 * @return int
	 */
    @Override
    public int getCameraCount() {
        int iStatus;
         
        // Returns whatever count native code reports, with no caching on the Java side.
        iStatus = nativeIMSCoreSvcGetCameraCount();
        return iStatus;
    }
    
    /**
     * getCameraInfo - gets the information of camera specified by the camera id
     * @param cameraId
     * @return
     */
    @Override
    public String getCameraInfo(int cameraId) {
        String strRet;

        strRet = nativeIMSCoreSvcGetCameraInfo(cameraId);
        return strRet;
    }

    @Override
    public int setInputSource(int index, String sourceFilePath) {
        int iStatus;

        iStatus = nativeIMSCoreSvcSetInputSource(index, sourceFilePath);
        return iStatus;
    }

    /**
     * startCamera - Starting the camera for video session
     * @param previewSurface
     * @param width
     * @param height
     * @param cameraID
     * @param isCallEstablished
     * @param isConferenceCall
     * @param frameSize
     * @return
     */
    @Override
    public int startCamera(Surface previewSurface,int width,int height,int cameraID,boolean isCallEstablished,boolean isConferenceCall,String frameSize) {
            int iStatus;
            
            // All seven arguments go to native code in the same order. frameSize is passed as a
            // raw string, with no parsing here.
            iStatus = nativeStartCamera(previewSurface, width, height,cameraID,isCallEstablished,isConferenceCall, frameSize);
            return iStatus;
    }

    /**
     * startVideoRenderer - Starts the remote party video rendering
     * @param surface
     * @param width
     * @param height
     * @return
     */
    @Override
    public int startVideoRenderer(Surface surface, int width, int height) {
            int iStatus;
            
            iStatus = nativeStartVideoRenderer(surface, width, height);
            return iStatus;
    }

    @Override
    public int startAudio() {
        int iStatus;
        
        // This class keeps no flag for started media, so each start or stop call goes straight to
        // native code and returns its status.
        iStatus = nativeStartAudio();
        return iStatus;
    }
    
    @Override
    public int startVideo() {
        int iStatus;
        iStatus = nativeStartVideo();
        return iStatus;
    }
    @Override
    public int stopVideo() {
        int iStatus;
        iStatus = nativeStopVideo();
        return iStatus;
    }
    @Override
    public void setOrientation(int orieMode){
        nativeSetOrientation(orieMode);
    }
    
    @Override
    public void switchCamera(){
        nativeSwitchCamera();
    }
    
    @Override
    public int stopCamera() {
            int iStatus;
            
            iStatus = nativeStopCamera();
            return iStatus;
    }
	@Override
	public void resetCameraID(){
		nativeResetCameraID();
	}
   @Override
   public int isFrontCameraInUse(){
       int iStatus;
       // The result is an int from native code, not a boolean. Its meaning is defined on the
       // native side.
       iStatus = nativeIsFrontCameraInUse();
       return iStatus;
   }
   @Override
   public void swipeVideoSurface(){
       // Forwards to nativeIMSSwitchVideoSurface; the Java method name and the native name differ.
       nativeIMSSwitchVideoSurface();
   }
   @Override
   public void resetPreviewDisplay(){
       nativeIMSResetPreviewDisplay();
   }
   
   @Override
   public int sendDtmf(int dtmfCode, int isDirect){
       return -1;
   }
   @Override
   public void setCameraParam(int param,int value){
       nativeIMSSetCameraParam(param,value);
   }
   @Override
   public void voiceRecord(int start, String filePath){
       //do nothing
   }
   @Override
   public void captureImage(String filePath, String frameSize, int captureFront) {
       // The frameSize argument is not passed on. The native call always receives 256 as its
       // bufLen, with the path and captureFront forwarded unchanged.
       nativeIMSCaptureImage(filePath,256,captureFront);
   }

   @Override
   public void sendStillImage(String strFile, int bufStartOffset, String strPktID) {
       // The offset and packet id are forwarded unchanged, with no range checks here.
       nativeIMSSendStillImage(strFile,bufStartOffset,strPktID);

   }
   @Override
   public void sendLiveVideo(){
       nativeIMSSendLiveVideo();
   }
   @Override
   public void deinitSurface(boolean isConferenceCall){
       nativeDeinitSurface(isConferenceCall);
   }

    //Native Interfaces
    native void nativeDeinitSurface(boolean isConferenceCall);        
    /**
     * A native method that has not been linked throws UnsatisfiedLinkError when called, so every
     * wrapper above depends on these bindings being available.
     */
    private native void nativeUpdateOmaDmParams(OmaDmEventParams omaDmParams);
    private native void nativeInit(IVolteSessionRawEventCallBack callBack);

    private native int nativeSlickCoreAPI(int funcId, int mmAppHndl, int sessionId,String strBuf,String strBuf1);
    private native int nativeMMTelSvcAPI(int funcId, int mmAppHndl, int sessionId,String strBuf);
    private native int nativeMMTelSvcAPISwithCall(int funcId, int mmAppHndl, int sessionId);

    /**
     * Surfaces are typed as Object in these bindings, and the wrappers pass android.view.Surface
     * instances.
     */
    private native int nativeStartVideoRenderer(Object surface, int width, int height);
    private native int nativeStartAudio();
    private native int nativeStartVideo();
    private native int nativeStopVideo();
    private native void nativeSetOrientation(int orieMode);
    private native void nativeSwitchCamera();
    private native int nativeStartCamera(Object surface,int width,int height,int cameraID,boolean isCallEstablished,boolean isConferenceCall,String frameSize);
    private native int nativeStopCamera();
	private native void nativeResetCameraID();
    private native int nativeIsFrontCameraInUse();
    private native void nativeIMSSendConfigFileBuffer(String filename,int size,String buffer);
    private native void nativeIMSSendttyData(int mmAppHndl, int serviceHndl,byte[] data,int dataLen);
    private native int nativeIMSCoreSvcSetWindowHandle(int id, Object object);
    private native int nativeIMSCoreSvcGetCameraCount();
    private native String nativeIMSCoreSvcGetCameraInfo(int cameraId);
    private native int nativeIMSCoreSvcSetInputSource(int index, String sourceFilePath);
    private native void nativeIMSSwitchVideoSurface();
    private native void nativeIMSResetPreviewDisplay();
    private native void nativeIMSSetCameraParam(int param,int value);
    private native void nativeIMSCaptureImage(String vidCapFileName, int bufLen,int captureFront);
    private native void nativeIMSSendStillImage(String strFile, int bufStartOffset, String strPktID);
    private native void nativeIMSSendLiveVideo();
}
