/*
 * Asynchronous contact-blocking and lookup API, annotated to be invoked on the business thread.
 * Every operation takes a callback that reports through onSuccess, or through onFailure with a
 * Throwable. Blocking and unblocking report bare success, while the queries return a flag, the set
 * of blocked URIs or a phone number.
 */
package com.sec.ims.common.external.business.eab;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;
import java.util.Set;

@InvokableIn(thread = ThreadType.BUSINESS)
public interface IEnhancedAddressBook {

    /**
     * Event naming only the URI whose blocked state changed.
     */
    public interface IBlockedStateChangedEvent {
        URI getUri();
    }

    public interface IIsBlockedCallback {
        void onFailure(Throwable aThrown);

        void onSuccess(boolean aIsBlocked);
    }

    public interface IBlockedStateChangeCallback {
        void onFailure(Throwable aThrown);

        void onSuccess();
    }

    public interface IGetBlockedUrisCallback {
        void onFailure(Throwable aThrown);

        void onSuccess(Set<URI> aBlockedUris);
    }

    /**
     * Delivers the phone number resolved for a contact URI as a String.
     */
    public interface IFetchPhoneNumberCallback {
        void onFailure(Throwable aThrown);

        void onSuccess(String aPhoneNumber);
    }

    void blockUri(URI contactUri, IBlockedStateChangeCallback callback) throws IllegalArgumentException;

    void unblockUri(URI contactUri, IBlockedStateChangeCallback callback) throws IllegalArgumentException;

    void getBlockedUris(IGetBlockedUrisCallback callback) throws IllegalArgumentException;

    void isBlocked(URI contactUri, IIsBlockedCallback callback) throws IllegalArgumentException;

    void fetchPhoneNumber(URI contactUri, IFetchPhoneNumberCallback callback) throws IllegalArgumentException;
}
