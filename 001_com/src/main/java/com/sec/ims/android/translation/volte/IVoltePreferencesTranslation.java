/*
 * Pairs a setter and a getter for one user-controlled VoLTE flag; an implementation reports a
 * failed change by throwing from the setter rather than by returning a status.
 */
package com.sec.ims.android.translation.volte;

public interface IVoltePreferencesTranslation {

	/**
	 * This call indicates that VoLTE service will be enabled/disabled, when
	 * service is turned on/off manually in setting.
	 * @param enable true for going to be enabled and false otherwise
	 * @throws Exception Thrown if state does not change to the requested
	 */
	public void setVolteEnabledByUser(boolean enable) throws Exception;
	
	/**
	 * @return true when VoLTE is going to be enabled and false otherwise
	 */
	public boolean isVolteEnabledByUser();
}
