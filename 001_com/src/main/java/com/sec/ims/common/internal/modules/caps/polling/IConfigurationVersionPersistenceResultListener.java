package com.sec.ims.common.internal.modules.caps.polling;

/**
 * Callback interface delivering result of cap discovery module config version persistence reading/saving.
 *
 */
public interface IConfigurationVersionPersistenceResultListener {
    
    /**
     * Async callback delivering config version from persistence layer on capability discovery module.
     */
    public void onConfigVersionPersistenceSuccess(String configurationVersion);
    
    /**
     * Async call back delivering exception.
     * 
     * @param exception Exception appeared during configuration version persistence reading/saving.
     */
    public void onConfigVersionPersistenceError(Exception exception);

}
