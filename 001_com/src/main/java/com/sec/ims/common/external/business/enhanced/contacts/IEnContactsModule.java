/*
 * Contacts presence module interface whose four operations each return a boolean. They request
 * remote capabilities for a list of addresses of one address type, publish or withdraw own
 * capabilities given as a String map, and register a template by service id and namespace URI. The
 * nested event classes carry application, event, session and sub-event int codes plus an untyped
 * payload.
 */
package com.sec.ims.common.external.business.enhanced.contacts;

import java.util.List;
import java.util.Map;

public interface IEnContactsModule {
    boolean getRemoteCapabilitiesAndAvailability(final List<String> addresses, final String addrType);
    boolean publishCapabilitiesAndAvailability(final String serviceId, final Map<String, String> map);
    boolean unpublishCapabilitiesAndAvailability();
    boolean registerServiceCapabilityAvailabilityTemplate(final String serviceId, final String namespaceUri);


    /**
     * Immutable base for module events, whose four int codes are set once by subclasses through
     * the protected constructor.
     */
    abstract class EnContactsEvent {
        private final int mAppType;
        private final int mEventType;
        private final int mSessionID;
        private final int mSubEventType;

        protected EnContactsEvent(int appType, int evntType, int sessionID, int subEventType) {
            mAppType = appType;
            mEventType = evntType;
            mSessionID = sessionID;
            mSubEventType = subEventType;
        }

        public int getAppType() {
            return mAppType;
        }

        public int getEventType() {
            return mEventType;
        }

        public int getSessionID() {
            return mSessionID;
        }

        public int getSubEventType() {
            return mSubEventType;
        }
    }

    class EnContactsModuleEvent extends EnContactsEvent {

        /**
         * Untyped payload: callers must cast the result of getEabData, and it may be null because
         * the constructor accepts any value.
         */
        private final Object mData;

        public EnContactsModuleEvent(int appType, int evntType, int sessionID, int subEventType, Object data) {
            super(appType, evntType, sessionID, subEventType);
            mData = data;
        }

        public Object getEabData() { return mData; }
    }

}
