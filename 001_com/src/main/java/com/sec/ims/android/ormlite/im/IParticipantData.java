/*
 * Declares a chat participant: a row id, a URI, a Type that marks the initiator, a Status that
 * tracks the invitation from start to leaving, and the owning session with its id. Both enums use
 * explicit int ids through IEnumerationWithId, and each answers getFromId from its own static
 * ReverseEnumMap, so a number can be turned back into a constant. The string constants at the end
 * give the column names.
 */
package com.sec.ims.android.ormlite.im;

import com.sec.ims.common.internal.modules.common.IEnumerationWithId;
import com.sec.ims.common.internal.modules.common.ReverseEnumMap;
import com.sec.ims.common.internal.modules.im.interfaces.ISessionData;

import java.net.URI;

/**
 * Data interface for Participants
 */
public interface IParticipantData {

    /**
     * Get participant row id
     *
     * @return participant id
     */
    public Long getId();

    /**
     * Get participant URI
     *
     * @return participant URI
     */
    public URI getUri();

    /**
     * Get participant type
     *
     * @return participant type
     */
    public Type getType();

    /**
     * Get participant status
     *
     * @return participant status
     */
    public Status getStatus();

    /**
     * Get session entity
     *
     * @return session entity
     */
    public ISessionData getSession();

    /**
     * Get session ID
     *
     * @return session id
     */
    public Long getSessionId();

    /**
     * Set participant URI
     *
     * @param uri participant URI
     */
    public void setUri(URI uri);

    /**
     * Set participant type
     *
     * @param type participant type
     */
    public void setType(Type type);

    /**
     * Set participant status
     *
     * @param status participant status
     */
    public void setStatus(Status status);

    /**
     * Set session entity
     *
     * @param session session entity
     */
    public void setSession(ISessionData session);

    /**
     * Participant status in chat
     */
    public enum Status implements IEnumerationWithId<Status> {
        /**
         * Request not sent/received yet
         */
        INITIAL(0),

        /**
         * Participant invited
         */
        INVITED(1),

        /**
         * Participant accepted
         */
        ACCEPTED(2),

        /**
         * Participant declined
         */
        DECLINED(3),

        /**
         * Timeout waiting to join
         */
        TIMEOUT(4),

        /**
         * Participant left
         */
        GONE(5),

        /**
         * Participant to be invited
         */
        TO_INVITE(6);

        /**
         * Default as text; "0" is the id of INITIAL, the state before any request is sent or
         * received.
         */
        public static final String defaultValue = "0";

        /**
         * Static lookup over the seven status ids 0 to 6.
         */
        private static final ReverseEnumMap<Status> map
                = new ReverseEnumMap<Status>(Status.class);

        /**
         * Explicit per constant, so the number reported for a status does not depend on
         * declaration order.
         */
        private final int id;

        /**
         * INITIAL passes 0 through TO_INVITE passing 6, in declaration order.
         */
        private Status(int id) {
            this.id = id;
        }

        /**
         * E.g. ACCEPTED returns 2 and GONE returns 5.
         */
        @Override
        public int getId() {
            return id;
        }

        /**
         * The constant it is called on plays no part; only the id argument does.
         */
        @Override
        public Status getFromId(int id) {
            // For example INITIAL.getFromId(6) looks up id 6, which TO_INVITE declares.
            return map.get(id);
        }
    }

    /**
     * Participant type
     */
    public enum Type implements IEnumerationWithId<Type> {
        /**
         * Regular participant
         */
        REGULAR(0),

        /**
         * Initiator of chat
         */
        INITIATOR(1);

        /**
         * Default as text; "0" is the id of REGULAR, so a participant is regular unless marked
         * otherwise.
         */
        public static final String defaultValue = "0";

        /**
         * Static lookup for the two type ids 0 and 1.
         */
        private static final ReverseEnumMap<Type> map
                = new ReverseEnumMap<Type>(Type.class);

        /**
         * The declared number for this type; it is what getId reports.
         */
        private final int id;

        /**
         * REGULAR passes 0 and INITIATOR passes 1.
         */
        private Type(int id) {
            this.id = id;
        }

        /**
         * E.g. INITIATOR returns 1.
         */
        @Override
        public int getId() {
            return id;
        }

        /**
         * Called on any constant; only the id argument decides the answer.
         */
        @Override
        public Type getFromId(int id) {
            // For example REGULAR.getFromId(1) looks up id 1, which INITIATOR declares.
            return map.get(id);
        }
    }

    /**
     * Participant row id
     */
    public static final String ID = "id";

    /**
     * Participants session
     */
    public static final String SESSION = "session_id";

    /**
     * Participants URI
     */
    public static final String URI = "uri";

    /**
     * Participants status
     */
    public static final String STATUS = "status";

    /**
     * Participants type
     */
    public static final String TYPE = "type";
}
