/*
 * Defines the callbacks through which capability exchange results arrive: application registration
 * status, replies to an explicit remote capability query, and unsolicited capability updates. The
 * last two carry the remote URI, service descriptions, a user state and the caller identities.
 * Wrapper forwards every callback to a delegate so a subclass can override only the ones it needs.
 * Utils renders a user state as a short log string.
 */
package com.samsung.rcs.enablers;

public interface CapExNotification {

    /**
     * Per-contact result state reported with each capability callback; Utils.stateToString maps
     * every constant to a label.
     */
    public enum ImsSvcEABUserState {
        /** User is available. */
        IMS_SVC_EAB_APP_RESP_USER_AVAILABLE,
        /** User is not available. */
        IMS_SVC_EAB_APP_RESP_USER_NOT_AVAILABLE,
        /** User not registered. */
        IMS_SVC_EAB_APP_RESP_USER_NOT_REGISTERED,
        /** User is not reachable. */
        IMS_SVC_EAB_APP_RESP_USER_NOT_REACHABLE,
        /** Request timeout. */
        IMS_SVC_EAB_APP_RESP_REQUEST_TIMEOUT,
        /** Invalid data. */
        IMS_SVC_EAB_APP_RESP_INVALID_DATA,
        /** Other. */
        IMS_SVC_EAB_APP_RESP_OTHERS,
        /** Forbidden. */
        IMS_SVC_EAB_APP_RESP_FORBIDDEN,
    }

    // Notifies XAN Capex application registration status
    public void imsCapExNotifyRegistrationStatus(boolean isRegister, int hAppHndl, int hEabSvcHndl);

    // Notifies capability information (Get Capability)
    public void imsCapExNotifyGetRmtCaps(int hCapSvcHndl, boolean isSuccess, XanImsUri sRemoteUri,
            RcsCapEx.ImsSvcEABPresServiceDescType[] pServiceDescList, ImsSvcEABUserState eUserState, ClientIdentitySet sriIdentities);

    // Notifies capability information (Capability Update)
    public void imsCapExNotifyIndCaps(boolean isSuccess, XanImsUri sRemoteUri, RcsCapEx.ImsSvcEABPresServiceDescType[] pServiceDescList,
            ImsSvcEABUserState eUserState, ClientIdentitySet sriIdentities);

    /**
     * Wrapper allows overriding desired callback functions only.
     */
    class Wrapper implements CapExNotification {

        /** @brief Wrapped capability notifier object. */
        private CapExNotification mWrapped;

        /**
         * The delegate is not checked here; a null notifier fails with NullPointerException on the
         * first forwarded callback, not at construction.
         */
        public Wrapper(CapExNotification notifier) {
            mWrapped = notifier;
        }

        // Notifies XAN Capex application registration status
        @Override
        public void imsCapExNotifyRegistrationStatus(boolean isRegister, int hAppHndl, int hEabSvcHndl) {
            // Arguments pass through unchanged, so a subclass that overrides a method and still
            // wants delivery to the delegate must call super.
            mWrapped.imsCapExNotifyRegistrationStatus(isRegister, hAppHndl, hEabSvcHndl);
        }

        // Notifies GetResponse
        @Override
        public void imsCapExNotifyGetRmtCaps(int hCapSvcHndl, boolean isSuccess, XanImsUri sRemoteUri,
                RcsCapEx.ImsSvcEABPresServiceDescType[] pServiceDescList, ImsSvcEABUserState eUserState, ClientIdentitySet sriIdentities) {
            // Unlike imsCapExNotifyIndCaps, this reply also carries hCapSvcHndl, which is passed
            // through untouched.
            mWrapped.imsCapExNotifyGetRmtCaps(hCapSvcHndl, isSuccess, sRemoteUri, pServiceDescList, eUserState, sriIdentities);
        }

        // Notifies Included Response
        @Override
        public void imsCapExNotifyIndCaps(boolean isSuccess, XanImsUri sRemoteUri, RcsCapEx.ImsSvcEABPresServiceDescType[] pServiceDescList,
                ImsSvcEABUserState eUserState, ClientIdentitySet sriIdentities) {
            mWrapped.imsCapExNotifyIndCaps(isSuccess, sRemoteUri, pServiceDescList, eUserState, sriIdentities);
        }
    }

    /**
     * Provides utility functions for {@link CapExNotification} class.
     */
    class Utils {
        /**
         * This function converts ImsSvcEABUserState enumerator values to
         * String. Any other value returns "&lt;unknown&gt;".
         * 
         * @param eUserState
         *            as defined by {@link ImsSvcEABUserState} class
         * @return the name of type value.
         */
        public static String stateToString(ImsSvcEABUserState eUserState) {
            // Switching on a null state throws NullPointerException before any case is tested.
            // Labels drop the IMS_SVC_EAB_APP_RESP_ prefix and add USER_ where the remainder does
            // not already start with it. OTHERS also loses its final S, so
            // IMS_SVC_EAB_APP_RESP_OTHERS becomes "USER_OTHER".
            switch (eUserState) {
            case IMS_SVC_EAB_APP_RESP_USER_AVAILABLE:
                return "USER_AVAILABLE";
            case IMS_SVC_EAB_APP_RESP_USER_NOT_AVAILABLE:
                return "USER_NOT_AVAILABLE";
            case IMS_SVC_EAB_APP_RESP_USER_NOT_REGISTERED:
                return "USER_NOT_REGISTERED";
            case IMS_SVC_EAB_APP_RESP_USER_NOT_REACHABLE:
                return "USER_NOT_REACHABLE";
            case IMS_SVC_EAB_APP_RESP_INVALID_DATA:
                return "USER_INVALID_DATA";
            case IMS_SVC_EAB_APP_RESP_REQUEST_TIMEOUT:
                return "USER_REQUEST_TIMEOUT";
            case IMS_SVC_EAB_APP_RESP_OTHERS:
                return "USER_OTHER";
            case IMS_SVC_EAB_APP_RESP_FORBIDDEN:
                return "USER_FORBIDDEN";
            // Every current constant has a case, so this branch is reached only by a constant that
            // lacks one.
            default:
                return "<unknown>";
            }
        }
    }
}
