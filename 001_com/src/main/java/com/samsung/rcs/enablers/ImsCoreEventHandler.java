/*
 * Carries the fields of one IMS core event: spec id, registration status, error code and
 * description, ECMP option, VoLTE enabled status and event type. It can be built complete through
 * the seven-argument constructor, or built empty and filled through the setters, each of which
 * logs the new value. The getters return the stored values unchanged.
 */
package com.samsung.rcs.enablers;

import com.sec.ims.common.internal.utils.Log;

public class ImsCoreEventHandler {

	private static final String LOG_TAG = ImsCoreEventHandler.class.getSimpleName();
    private int mSpecId;
    private int mRegistrationStatus;
    private int mErrorCode;
    private String mErrorDescription;
    /**
     * Read and written as ECMP status through setECMPStatus and getECMPStatus; the full
     * constructor fills it from emergencyOption.
     */
    private int mECMPOption;
    private int mVoLTEEnabledStatus;
    private int mImsEventType; 

    /**
     * All arguments but the description are positional ints, so swapping two of them still
     * compiles; only the spec id and status are logged.
     */
    public ImsCoreEventHandler(int specId, int status, int ErrorCode, String ErrorDesc, int emergencyOption, int volteStatus, int eventType) {
        Log.d(LOG_TAG, "Inside Constructor");
        mSpecId    			   = specId;
        mRegistrationStatus    = status;
        mErrorCode             = ErrorCode;
        mErrorDescription      = ErrorDesc;
        mECMPOption            = emergencyOption;
        mVoLTEEnabledStatus    = volteStatus;
        mImsEventType		   = eventType;
        Log.d(LOG_TAG, "specId = " + mSpecId + " : status = " + status);
    }
    
    /**
     * Leaves every int field at 0 and the description null, so a getter called before its setter
     * returns 0 or null.
     */
    public ImsCoreEventHandler () {
    	Log.d(LOG_TAG, "Inside Empty Constructor");
    }
    
    public void setSpecId(int specId){
    	Log.d(LOG_TAG, "setSpecId - "+specId);
    	this.mSpecId    = specId;
    }
    public void setRegStatus(int status){
    	Log.d(LOG_TAG, "setRegStatus - "+status);
    	this.mRegistrationStatus  = status;
    }    
    public void setErrorCode(int errorCode){
    	Log.d(LOG_TAG, "setErrorCode - "+errorCode);
        this.mErrorCode  = errorCode;
    }
    
    public void setErrorDescription (String errorDesc){
    	Log.d(LOG_TAG, "setErrorDesc - "+ errorDesc);
        this.mErrorDescription  = errorDesc;
    }
    
    public int getErrorCode(){
        return mErrorCode;
    }
    
    public String getErrorDescription(){
        return mErrorDescription;
    }
    
    public int getRegistrationStatus(){
        return mRegistrationStatus;
    }
    
    public int getSpecId(){
        return mSpecId;
    }
    
    public void setECMPStatus(int status){
    	Log.d(LOG_TAG, "setECMPStatus - "+ status);
        this.mECMPOption = status;
    }
    
    public int getECMPStatus(){
        return mECMPOption;
    }
    

    public void setVolteEnabledStatus(int status){
    	Log.d(LOG_TAG, "setVolteEnabledStatus - "+ status);
        this.mVoLTEEnabledStatus = status;
    }
    
    public int getVolteEnabledStatus(){
        return mVoLTEEnabledStatus;
    }

    public void setImsEventType(int eventType){
    	Log.d(LOG_TAG, " setImsEventType = "+ eventType);
    	this.mImsEventType = eventType;
    }
    
    public int getImsEventType(){
    	return mImsEventType;
    }
}
