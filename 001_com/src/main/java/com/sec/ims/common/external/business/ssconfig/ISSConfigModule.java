/*
 * Declares the calls into an external engine's SS configuration API and the events that carry its
 * results back. mmSS_Svc_Api forwards a property id, an event id, a session id and two string
 * arguments and returns an int result code, while setSSConfigRegApp hands over an application
 * name. SSConfigEvent fixes the event type, session id and sub-event type when it is built, and
 * SSConfigModuleEvent adds an untyped payload to those three values.
 */
package com.sec.ims.common.external.business.ssconfig;

public interface ISSConfigModule {

    /**
     * Give access to the APIs offered by the external engine.
     * @param syspropid The id containing all the events happening for a particular service that the external engine wants.
     * @param eid The events that the external engine wants to monitor on a specific key
     * @param sessionID The id mapped on the <code>sessionID</code> parameter of the {@link SSConfigEvent}
     * @param aparam1 The first parameter
     * @param aparam2 The second parameter
     * @return The result code of the call
     */
    int mmSS_Svc_Api(final int syspropid, final int eid, final int sessionID, final String aparam1, final String aparam2);

    /**
     * Set The Application Name
     */
    void setSSConfigRegApp(final String appName);

    /**
     * Base class for the configuration events received from the external engine.
     */
    public static abstract class SSConfigEvent {
        private final int mEventType;
        private final int mSessionID;
        private final int mSubEventType;
        /**
         * Protected, so only subclasses such as SSConfigModuleEvent create events; all three
         * fields are final, so an event never changes after construction.
         */
        protected SSConfigEvent(final int evntType, final int sessionID, final int subEventType) {
            mEventType         = evntType;
            mSessionID         = sessionID;
            mSubEventType      = subEventType;
        }
        /**
         * Returns the type of the event
         *
         * @return The event type received from the external engine
         */
        public int getEventType() {
            return mEventType;
        }
        /**
         *
         * @return The session ID for which the external engine
         *         has sent the configuration
         */
        public int getSessionID() {
            return mSessionID;
        }
        public int getSubEventType() {
            return mSubEventType;
        }
    }

    /***
     * Configuration event carrying additional data.
     */
    public static class SSConfigModuleEvent extends SSConfigEvent {
        private final Object mData;
        /**
         * The payload is stored as given, with no null check, and getSSConfigData returns it as
         * Object, so the receiver must cast it to the type it expects; a null payload stays null.
         */
        public SSConfigModuleEvent(final int evntType, final int sessionID, final int subEventType, final Object data) {
            super(evntType, sessionID, subEventType);
            mData = data;
        }

        public Object getSSConfigData() {
            return mData;
        }
    };

}
