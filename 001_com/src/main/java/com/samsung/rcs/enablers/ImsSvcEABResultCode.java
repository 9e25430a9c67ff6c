/*
 * Result codes for EAB operations, covering failure, in progress, not ready, success, and whether
 * the contact already existed.
 */
package com.samsung.rcs.enablers;

public enum ImsSvcEABResultCode {
	/**
	 * No explicit values are given, so ordinal() follows declaration order with this constant at
	 * 0; reordering changes any ordinal-based mapping.
	 */
	IMS_SVC_EAB_CODE_MAX_RETURN_STATE,
	IMS_SVC_EAB_FAILURE,
    // Operation is in progress. 
	IMS_SVC_EAB_IN_PROGRESS,
	IMS_SVC_EAB_NOT_READY,
	// No failure. 
	IMS_SVC_EAB_SUCCESS,
	// No purge of contacts done during reception of successful EAB response from 
	//NETWORK as contact does not exists in EAB contact database 
	IMS_SVC_EAB_DOESNOT_EXIST,
	//Purge of contacts done during reception of successful EAB response from NETWORK, 
	//Contact exists in EAB contact database. 
	IMS_SVC_EAB_ALREADY_EXIST,
}
