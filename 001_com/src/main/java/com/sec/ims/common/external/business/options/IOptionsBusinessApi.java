/*
 * Contract for asking the IMS core which services a remote party supports, and for publishing the
 * device's own capabilities. exchangeOptions works asynchronously: its outcome arrives later
 * through IOptionsCallback, either as onError or as an OptionsInfo whose FreshnessState tells
 * whether cached or newly queried data was used. setOwnCapabilities replaces the whole
 * own-capability mapping, and any tag left unmapped falls back to scope NONE. The annotations
 * declare that creating and invoking the API both belong to the BUSINESS thread type, so callers
 * are expected to use it from that thread.
 */
package com.sec.ims.common.external.business.options;

import com.sec.ims.common.internal.utils.annotations.CreateableIn;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;
import java.util.Map;

/**
 * Can be used to request OPTIONS from the IMS core and to modify OWN_CAPS_INFO based on that information.
 *
 */
@CreateableIn(thread = ThreadType.BUSINESS)
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IOptionsBusinessApi {

    /**
     * Prioritization hint to favor operations.
     * NORMAL operations are processed FIFO
     * HIGH operations are processed FIFO and are prioritized over NORMAL operations
     */
    public enum Priority {
        NORMAL,
        /**
         * Constants are declared in ascending order of urgency, so HIGH has the larger ordinal.
         */
        HIGH,
    }

    /**
     * Receives callbacks regarding the OPTIONS request.
     *
     */
    public interface IOptionsCallback {
        /**
         * Called, if some error occurred.
         * @param e
         */
        void onError(Exception e);

        /**
         * Called, if OPTIONS request was successful.
         * @param optionsInfo Information about the result. Might be cached results or up-to-date.
         */
        void onResult(OptionsInfo optionsInfo);
    }

    /**
     * Exchanges OPTIONS with the given {@code uri}. The {@code uri} must be a valid network address and NOT a tel:
     * @param uri The URI of the other party, whose services support shall be checked.
     * @param priority Hint for prioritization of that request.
     * @param callback Used to get notified about the request outcome.
     * @throws NullPointerException thrown if any of the arguments is null.
     * @throws IllegalArgumentException thrown if the {@code uri} is a tel: and not a network uri.
     */
    void exchangeOptions(URI uri, Priority priority, IOptionsCallback callback) throws NullPointerException, IllegalArgumentException;

    /**
     * Used to set/replace the own capabilities. Each FeatureTag will be mapped the respective scope. If a FeatureTag is not mapped to a scope NONE will be used.
     * @param ownCapabilities A Map, where their its mapping from capability to scope is given.
     * @throws NullPointerException Thrown if the input parameter is NULL.
     * @throws IllegalArgumentException Thrown if the keys of the map (FeatureTags) are not unique.
     */
    void setOwnCapabilities(Map<OptionsInfo.FeatureTag, OwnCapabilityScope> ownCapabilities) throws NullPointerException, IllegalArgumentException;

}
