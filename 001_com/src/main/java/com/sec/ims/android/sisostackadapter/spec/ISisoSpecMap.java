/*
 * Holds SPECs reachable by two keys, bearer type and int ID. Both lookups throw
 * IllegalArgumentException instead of returning null when nothing matches, so a caller that cannot
 * be sure a SPEC exists can scan getAllSpecs instead. Bearer type is the uniqueness rule on
 * insert, and no such rule is stated for IDs.
 */
package com.sec.ims.android.sisostackadapter.spec;

import com.samsung.rcs.enablers.RcsRatController.XANNwkSvcType;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.util.Collection;

@InvokableIn(thread=ThreadType.BUSINESS)
public interface ISisoSpecMap {
	/**
	 * Add SPEC to map. SPEC can be retrieved with {@link ISisoSpecMap#get(XANNwkSvcType)}
	 * 
	 * @param spec SPEC to be added
	 * @throws IllegalArgumentException if SPEC which bears this bearer type already exists in Map
	 */
	void addSpec(ISisoSpec spec) throws IllegalArgumentException;
	
	/**
	* Get SPEC by service type.
	* 
	* @param serviceType Service type to be searched
	* @return SPEC
	* @throws IllegalArgumentException If SPEC which bears this service type doesn't exists
	*/
	ISisoSpec get(XANNwkSvcType serviceType) throws IllegalArgumentException;
	
	/**
	* Get SPEC by ID.
	* 
	* @param specId SPEC ID to be searched
	* @return SPEC
	* @throws IllegalArgumentException If SPEC with specified ID doesn't exists
	*/
	ISisoSpec get(int specId) throws IllegalArgumentException;
	
	/**
	 * Get all available SPECs
	 * 
	 * @return all available SPECs
	 */
	Collection<ISisoSpec> getAllSpecs();
}
