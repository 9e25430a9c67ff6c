/*
 * Reads subscriber and network identity from the SIM: IMSI, MSISDN, MCC and MNC, P-CSCF addresses,
 * home domain name and whether an ISIM application is present. Every read except getState throws
 * the checked SimAbsentException, so callers must handle a missing card on each call. MSISDN and
 * domain name also have their own checked exceptions, for a card that is present but lacks the
 * value. getState returns ABSENT or READY without throwing, but a READY result does not remove the
 * need to catch SimAbsentException on the reads.
 */
package com.sec.ims.common.external.platform;

import java.util.Set;

/**
 * Sim card interface.
 */
public interface ISimCard {

    /**
     * Sim State changed marker interface
     */
    public static interface ISimChangeEvent extends IPlatform.IPlatformEvent {
    }

    /**
     * Possible sim states.
     */
    public enum State {
        ABSENT,
        READY
    }

    /**
     * Exception that is thrown when SIM card is not available
     */
    public static class SimAbsentException extends Exception {
        /**
         * Carries no message or fields beyond the default constructor; the exception type alone
         * signals the absent card.
         */
        private static final long serialVersionUID = 1L;
    }

    /**
     * Exception that is thrown when MSISDN is not available
     */
    public static class MsisdnNotAvailableException extends Exception {
        /**
         * Thrown by getMsisdn when a card is present but no MSISDN can be acquired. Like
         * SimAbsentException, it has only the default constructor and so carries no message.
         */
        private static final long serialVersionUID = 1L;
    }

    /**
     * Exception that is thrown when domain name is not correctly
     * assigned on SIM card
     */
    public static class DomainNameNotAvailableException extends Exception {
        /**
         * Thrown by getHomeDomainName when the card holds no correctly assigned domain name. It
         * has only the default constructor.
         */
        private static final long serialVersionUID = 1L;
    }

    /**
     * Returns IMSI from SIM card
     *
     * @return IMSI
     * @throws SimAbsentException if SIM card is not available
     */
    public String getImsi() throws SimAbsentException;

    /**
     * Returns MSISDN from SIM card
     *
     * @return MSISDN
     * @throws SimAbsentException if SIM card is not inserted in device
     * @throws MsisdnNotAvailableException if MSISDN cannot be acquired
     */
    public String getMsisdn() throws SimAbsentException, MsisdnNotAvailableException;

    /**
     * Returns MNC from SIM card
     *
     * @return MNC as a 2 or 3 digit string  (i.e. "02" or "002")
     * @throws SimAbsentException if SIM card is not inserted in device
     */
    public String getMnc() throws SimAbsentException;

    /**
     * Returns MCC from SIM card
     *
     * @return MCC as a 3 digit string  (i.e. "002")
     * @throws SimAbsentException if SIM card is not inserted in device
     */
    public String getMcc() throws SimAbsentException;

    /**
     * Returns PCSCF addresses
     *
     * @return PCSCF addresses as a set of strings
     * @throws SimAbsentException if SIM card is not inserted in device
     */
    public Set<String> getPcscfAddresses() throws SimAbsentException;

    /**
     * Returns domain name from SIM
     *
     * @return domain name
     * @throws SimAbsentException          if SIM card is not inserted in device
     * @throws DomainNameNotAvailableException if domain name is not available
     */
    public String getHomeDomainName() throws SimAbsentException, DomainNameNotAvailableException;

    /**
     * Returns state of the SIM card
     *
     * @return SIM state
     */
    public State getState();

    /**
     * Returns true if ISIM app is present
     *
     * @return true if ISIM app is present on SIM card
     */
    public boolean isIsim() throws SimAbsentException;
}
