/*
 * Reads and changes whether the user enabled VoLTE; setVolteEnabledByUser reports through
 * IVolteEnabledCallback, either onSuccess or onError with an exception, while
 * updateVolteEnabledState takes no callback.
 */
package com.sec.ims.common.external.business.voltecore;

public interface IVolteCore {

    public boolean isVolteEnabledByUser();

    /**
     * Sets the status of volte enabled by user.
     */
    public void setVolteEnabledByUser(boolean enabled, IVolteEnabledCallback callback) throws NullPointerException;


    public void updateVolteEnabledState(boolean enabled);


    public static interface IVolteEnabledCallback {

        public void onError(Exception reason);

        public void onSuccess();

    }

}
