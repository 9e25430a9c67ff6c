/*
 * Checks SipUriValidator and TelUriValidator against lists of strings parsed with URI.create.
 * Accepted SIP forms include user and password, port, an IPv6 host, parameters and headers, an
 * uppercase scheme and a trailing dot; rejected ones have an empty or malformed host, a
 * non-numeric port, another scheme or an empty parameter name. Tel accepts global numbers with
 * separators and local numbers that carry a phone-context, and it rejects local numbers without
 * one, numbers with no digits, letters and an empty parameter name.
 */
package com.sec.ims.common.internal.framework.utilimpl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URI;

import org.junit.Test;

public class UriValidatorsTest {
    private final SipUriValidator mSip = new SipUriValidator();
    private final TelUriValidator mTel = new TelUriValidator();

    @Test
    public void sipUrisOfRfc3261AreValid() {
        for (String uri : new String[] {
                "sip:alice@example.com",
                "sip:+34612345678@ims.mnc001.mcc214.3gppnetwork.org;user=phone",
                "sips:bob:secret@10.0.0.1:5061;transport=tcp;lr",
                "sip:[2001:db8::1]:5060",
                "sip:conference@example.com;maddr=239.255.255.1;ttl=15?subject=project%20x&priority=urgent",
                "SIP:Alice@Example.COM."}) {
            // The URI string serves as the assertion message, so a failure names the entry that
            // broke.
            assertTrue(uri, mSip.isValid(URI.create(uri)));
        }
    }

    @Test
    public void malformedSipUrisAreRejected() {
        for (String uri : new String[] {
                "sip:alice@", "sip:alice@-example.com", "sip:alice@1.2.3.4.5", "sip:alice@example.com:port",
                "tel:+34612345678", "mailto:alice@example.com", "sip:alice@example.com;=x"}) {
            assertFalse(uri, mSip.isValid(URI.create(uri)));
        }
    }

    @Test
    public void globalAndLocalTelUrisAreValid() {
        for (String uri : new String[] {
                "tel:+34612345678", "tel:+1-201-555-0123", "tel:7042;phone-context=example.com",
                "tel:863-1234;phone-context=+1-914-555", "tel:+358-555-1234567;ext=22;isub=1411"}) {
            assertTrue(uri, mTel.isValid(URI.create(uri)));
        }
    }

    @Test
    public void telUrisWithoutDigitsOrContextAreRejected() {
        for (String uri : new String[] {
                "tel:7042", "tel:+", "tel:+-", "tel:alice", "sip:alice@example.com", "tel:+1;=x"}) {
            assertFalse(uri, mTel.isValid(URI.create(uri)));
        }
    }
}
