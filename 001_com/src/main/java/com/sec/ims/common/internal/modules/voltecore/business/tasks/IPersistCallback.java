package com.sec.ims.common.internal.modules.voltecore.business.tasks;

/**
 * This interface defines a callback interface for {@link PersistVolteEnabledTask}.
 * 
 * <p>
 * This class is intended for modules which make use of this business and can be guaranteed to
 * be executed in the business thread of the framework.
 *
 */
public interface IPersistCallback {
    /**
     * Method is called when state for VoLTE was stored successfully
     */
    void onSuccess();

    /**
     * Method will be called when failure happened during saving data to persistent storage
     */
    void onError(Exception e);
}
