package com.sec.ims.common.external.business.volte;

/**
 * Interface to be implemented by external framework, which will be called by ImsCmnSvc
 */
public interface IVolteLifeCycle {

    /**
     * Called to control operations of external UX. to be called by potentially ImsCmnSvc
     */
    public void onStart();

    /**
     * Called to control operations of external UX. to be called by potentially ImsCmnSvc
     */
    public void onStop();

    /**
     * Called to control operations of external UX. to be called by potentially ImsCmnSvc
     */
    public void onPause();

    /**
     * Called to control operations of external UX. to be called by potentially ImsCmnSvc
     */
    public void onResume();

    /**
     * Called to control operations of external UX. to be called by potentially ImsCmnSvc
     */
    public void onConfigured();

    /**
     * Called to control operations of external UX. to be called by potentially ImsCmnSvc
     */
    public void onLostConfiguration();

    /**
     * Called to control operations of external UX. to be called by potentially ImsCmnSvc
     */
    public void onAuthenticated();

    /**
     * Called to control operations of external UX. to be called by potentially ImsCmnSvc
     */
    public void onLostAuthentication();

    /**
     * Called to control operations of external UX. to be called by potentially ImsCmnSvc
     */
    public void onServiceOn();

    /**
     * Called to control operations of external UX. to be called by potentially ImsCmnSvc
     */
    public void onServiceOff();
}
