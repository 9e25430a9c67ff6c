/*
 * Extends the common EUC interface with request-specific data. For each language, the message data
 * adds accept and reject buttons, either of which may be null. The request itself reports whether
 * it is external, whether a PIN is needed, its timeout, and whether it is volatile or persistent.
 * When isPinRequested is true, the answer matches the IEUCEngine.sendResponse overload that takes
 * a PIN.
 */
package com.sec.ims.common.external.engine.euc;

import javax.annotation.Nullable;

/**
 * Interface listing all the EUC request methods.
 */
public interface IEUCRequest extends IEUC<IEUCRequest.IEUCMessageData>{

    /**
     * An interface constant, so it is implicitly public, static and final, and every implementer
     * can read it as a fallback value.
     */
    public static final long DEFAULT_TIMEOUT = 32000;

    /**
     * Describes type of Request.
     */
    public static enum EUCRequestType{
        /**
         * The two request types, which getType returns.
         */
        VOLATILE,
        PERSISTENT;
    }

    /**
     * Interface allowing to get the informations for an EUCRequest, such as a
     * confirm or reject button and a request body.
     */
    public interface IEUCMessageData{

        /**
         * Returns the message text of an EUC.
         *
         * @return The text area of the message as defined in the
         *         EUCRequest object
         */
        public String getText ();

        /**
         * Returns the message subject of an EUC.
         *
         * @return returns the message subject of an EUC.
         */
        public String getSubject ();

        /**
         * Returns the reject button. Can be null if not defined in the EUC
         * Request.
         *
         * @return The reject button that rejects the EUCRequest.
         */
        @Nullable
        public String getRejectButton ();

        /**
         * Returns the accept button. Can be null if not defined in the EUC
         * Request.
         *
         * @return The Accept button that accepts the EUCRequest.
         */
        @Nullable
        public String getAcceptButton ();
    }

    /**
     * Returns whether external access is activated for this request.
     *
     * @return the external access
     */
    public boolean isExternal ();

    /**
     * Returns true if a PIN is requested.
     *
     * @return true is a PIN is requested
     */
    public boolean isPinRequested ();

    /**
     * Returns the timeout in milliseconds.
     *
     * @return the timeout in milliseconds
     */
    public Long getTimeOut ();

    /**
     * Returns type of EUCRequest.
     * @return the type of EUCRequest type
     */
    public EUCRequestType getType ();

}
