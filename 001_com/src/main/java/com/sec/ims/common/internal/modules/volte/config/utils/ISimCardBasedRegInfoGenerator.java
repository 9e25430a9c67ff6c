/*
 * Contract for building IMS registration identities from SIM card data, where each implementation
 * falls back to caller-supplied defaults when the card cannot supply a value.
 */
package com.sec.ims.common.internal.modules.volte.config.utils;

public interface ISimCardBasedRegInfoGenerator {

    /**
     * It returns the public user identity.
     *
     * @param number The SIP number.
     * @param domainName The domain name.
     *
     * @return The SIP public user identity.
     */
    public String generateSipPublicUri(String number, String domainName);

    public String generateTelPublicUri(String number);

    public String generateHomeNetworkDomainName(String defaultValue);
}
