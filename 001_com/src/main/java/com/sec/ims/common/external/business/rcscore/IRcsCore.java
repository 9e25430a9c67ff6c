package com.sec.ims.common.external.business.rcscore;

import com.sec.ims.common.internal.modules.rcscore.business.IRcsCoreConfiguration;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;
import java.util.Map;
import java.util.Set;

/**
 * Used to control and query about the state of RCS itself.
 *
 */
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IRcsCore {

    /**
     * Used to receive callbacks regarding the state of enabling the RCS services over a mobile connection.
     */
    public interface IRcsEnabledCallback {
        /**
         * Called, when RCS services over mobile were set successfully.
         */
        void onSuccess();

        /**
         * Called, when an error occurred setting the RCS services over mobile.
         * @param exc
         */
        void onError(Exception exc);
    }

    /**
     * Used to receive information about the RCS registration of the SIM belonging to this instance.
     *
     * @return Returns true, if the SIM is RCS registered.
     */
    boolean isRegistered();

    /**
     * Used to decide, if RCS is allowed to use. RCS can only be activated, if RCS themselves say, it is allowed. Otherwise this always
     * returns false.
     *
     * @return true, if RCS is in a state, where activation by the user is generally possible.
     */
    boolean isVanillaApplied();

    /**
     * Used to get information about RCS services over mobie.
     *
     * @return Returns true, if RCS service over mobile is enabled.
     */
    boolean isRcsEnabledByUser();

    /**
     * Used to enable RCS services over mobile in general.
     *
     * @param pRcsEnabled Give true to enable RCS services
     * @param pRcsEnabledCallback The callback to notify about the outcome; intended for use in an UI question.
     * @throws NullPointerException Thrown if any of the arguments is null.
     */
    void setRcsEnabledByUser(boolean pRcsEnabled, IRcsEnabledCallback pRcsEnabledCallback) throws NullPointerException;

    /**
     * Used to inform about the correct FW switch state of RCS in the current conditions
     * @return true, if RCS should be hidden from the user. false, if RCS should be shown.
     */
    boolean isIconEnabled();

    /**
     * Used to get information about the current global setting for RCS services in the home network.
     *
     * @return see ConnctionPreference
     */
    ConnectionPreference getRcsHomeNetworkSetting();

    /**
     * Used to set the global setting for Rcs services in the home network
     *
     * @param preference The value to set
     * @param callback The callback to notify about the outcome; intended for use in an UI question.
     * @throws NullPointerException Thrown if any of the arguments is null.
     */
    public void setRcsHomeNetworkSetting(ConnectionPreference preference, IRcsConnectionPreferenceChangedCallback callback) throws NullPointerException;

    /**
     * Used to get information about the current global setting for RCS service in the roaming network.
     *
     * @return see ConnectionPreference
     */
    ConnectionPreference getRcsRoamingSetting();

    /**
     * Used to set the global setting for Rcs services in the roaming network
     *
     * @param preference The value to set
     * @param callback The callback to notify about the outcome; intended for use in an UI question.
     * @throws NullPointerException Thrown if any of the arguments is null.
     */
    public void setRcsRoamingSetting(ConnectionPreference preference, IRcsConnectionPreferenceChangedCallback callback) throws NullPointerException;

    /**
     * Callback used to report the result of changing the global RCS service setting.
     *
     */
    public interface IRcsConnectionPreferenceChangedCallback {

        /**
         * Called, when the global settings were successfully changed.
         */
        void onSuccess();

        /**
         * Called, when an error occurred changing the global settings.
         * @param e reason for the error
         */
        void onError(Exception e);
    }

    /**
     * @return RCS configs
     */
    public IRcsCoreConfiguration getConfiguration();

    /**
     * URI handling functions.
     *
     */
    @InvokableIn(thread = ThreadType.BUSINESS)
    public interface IImsUris {

        /**
         * Indicates, that the uri is unknown to the IMS module.
         */
        public static class OwnUriUnknownException extends Exception {
            /**
             * Completes the inheritance hierarchy.
             */
            private static final long serialVersionUID = 1L;
        }

        /**
         * @param uri
         * @return uri in normalized form
         * @throws IllegalArgumentException
         */
        URI normalize(URI uri) throws IllegalArgumentException;

        /**
         * @param uris
         * @return uris in normalized form
         * @throws IllegalArgumentException
         */
        Set<URI> normalize(Set<URI> uris) throws IllegalArgumentException;

        /**
         * uri is parsed and normalized
         * @param uri
         * @return uri in normalized form
         * @throws IllegalArgumentException
         */
        URI generateNormalized(String uri) throws IllegalArgumentException;

        /**
         * generates URI using registered domain, may not work for all
         * @param uriStr
         * @return
         * @throws IllegalArgumentException
         */
        URI generateNetwork(String uriStr) throws IllegalArgumentException;

        /**
         * Callback to pass around the data.
         */
        public interface IGetNetworkUrisCallback {
            /**
             * Called some time after information were fetched.
             *
             * @param uris
             */
            void urisFetched(Map<URI, URI> uris);
        }

        /**
         * Callback to pass around the data.
         */
        public interface IGetNetworkUriCallback {
            /**
             * Called some time after information were fetched.
             *
             * @param uri
             */
            void uriFetched(URI uri);
        }

        /**
         * @param uri
         * @return true, if this is our defaultpublicuri. Will throw @{@link OwnUriUnknownException} if we do not know own uris (yet).
         * @throws IllegalArgumentException
         * @throws OwnUriUnknownException thrown when own uri is not known yet.
         */
        boolean isOwnUri(URI uri) throws OwnUriUnknownException, IllegalArgumentException;

        /**
         * @param uris
         * @param callback
         * @throws IllegalArgumentException
         */
        void getNetworkUris(Set<URI> uris, IGetNetworkUrisCallback callback) throws IllegalArgumentException;

        /**
         * @param uri
         * @param callback
         * @throws IllegalArgumentException
         */
        void getNetworkUri(URI uri, IGetNetworkUriCallback callback) throws IllegalArgumentException;
    }
}
