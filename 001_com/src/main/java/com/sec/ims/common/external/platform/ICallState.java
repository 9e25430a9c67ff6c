/*
 * Exposes telephony call state: which numbers have active calls, the state of one call looked up
 * by number and direction, and whether a number's call is incoming. Change events carry the number
 * and the direction. Those are the two keys getCallState takes, so a listener can query the state
 * of the call an event refers to.
 */
package com.sec.ims.common.external.platform;

import java.util.Set;

/**
 * Iterface for call state.
 */
public interface ICallState {


    /**
     * Possible call states.
     */
    public enum CallState {
        /**
         * getCallState always returns one of these three values; the enum has no ringing or
         * dialing state.
         */
        DISCONNECTED,
        ON_HOLD,
        ACTIVE
    }

    /**
     * Call state engine event definition
     */
    public interface ICallStateEvent extends IPlatform.IPlatformEvent {

        /**
         * Tells about the telephone number of the call.
         */
        String getTelNumber();

        /**
         * Tells whether this call is incoming or outgoing call.
         */
        boolean isIncoming();

    }

    /**
     * Returns a set of telephone numbers with active calls
     *
     * @return  A set of telephone numbers
     */
    public Set<String> getActiveCalls();

    /**
     * Returns state of the call.
     *
     * @param telNumber Party to which get state for
     * @param isIncomingCall True if incoming call, otherwise outgoing
     * @return State of the call
     */
    public CallState getCallState(String telNumber, boolean isIncomingCall);

    /**
     * Returns the type of call.
     *
     * @param telNumber Party to which get state for
     * @return True if incoming call, otherwise false
     */
    public boolean isIncoming(String telNumber);
}
