/*
 * Builds URIs for phone numbers: a tel URI from a number and a GSM area mcc, and tel or sip URIs
 * that carry a phone-context.
 */
package com.sec.ims.common.internal.utils;

import java.net.URI;

public interface IUriGenerator {

    /***
     * Generates tel URI.
     * Method doesn't check if mcc code is a real GSM area mcc.
     * @param phoneNumber Phone number.
     * @param mcc GSM area mcc.
     * @return URI representing the phone number.
     */
    public URI generateTelUri(String phoneNumber, String mcc);

    /**
     * The context variants take the context string in place of an mcc.
     */
    public URI generateCtxTelUri(String phoneNumber, String phoneContext);

    public URI generateCtxSipUri(String phoneNumber, String phoneContext);

}
