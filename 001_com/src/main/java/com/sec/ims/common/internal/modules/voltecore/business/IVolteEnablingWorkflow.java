package com.sec.ims.common.internal.modules.voltecore.business;

/**
 * This interface defines surface which will be offered towards on hosting
 * business (calling {@link IVolteCoreBusiness#init()}) to send different VoLTE
 * related signals and commands
 */
public interface IVolteEnablingWorkflow {

    /**
     * Callback interface used for {@link #start(IStartCallback)} method
     */
    public interface IStartCallback {
        /**
         * Called when observer has been started, and return information about
         * VoLTE state (enabled, disabled)
         */
        void onStarted(boolean isVoLTEEnabled);
    }

    /**
     * Starts the observer for VoLTE enabling process and as result will
     * notify {@link IStartCallback} about the VoLTE state
     * 
     * @param callback
     *            {@link IStartCallback} object
     * @throws NullPointerException
     *             if callback is null
     * @throws IllegalStateException
     *             if call was repeated several times
     */
    void start(IStartCallback callback) throws NullPointerException,
            IllegalStateException;

    /**
     * Performs set request for VoLTE state
     * 
     * @param isVoLTEEnabled
     *            true if VoLTE has to be enabled
     * @param callback
     *            {@link ISetCallback} object which provides callbacks about
     *            process completion
     * @throws NullPointerException
     *             when callback is null
     */
    void setVolteEnabledByUser(boolean isVoLTEEnabled, ISetCallback callback)
            throws NullPointerException, IllegalStateException;

    /**
     * Callback interface which provides callbacks about process completion in
     * {@link IVolteEnablingWorkflow#setVolteEnabledByUser(boolean, ISetCallback)}
     * method
     */
    public interface ISetCallback {
        /**
         * Method will be called when request to change value has been
         * processed
         * 
         * @param isVolteEnabled
         *            indicates current VoLTE state after request has been
         *            processed (true means - enabled, false means disabled)
         */
        public void onSuccess(boolean isVolteEnabled);

        /**
         * Method will be called when request processing encountered failures.
         * 
         * @param e
         *            exception which was thrown as result of execution
         */
        public void onError(Exception e);

    }

}
