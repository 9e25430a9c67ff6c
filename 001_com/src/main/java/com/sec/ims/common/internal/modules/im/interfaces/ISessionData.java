/*
 * Describes the stored form of a session: string constants naming its fields, getters and setters
 * for each field, and two enums, State and Type. Each enum carries an explicit integer id for
 * storage. Each enum also resolves ids back to constants through a static ReverseEnumMap built
 * from its own class.
 */
package com.sec.ims.common.internal.modules.im.interfaces;

import com.sec.ims.common.internal.modules.common.IEnumerationWithId;
import com.sec.ims.common.internal.modules.common.ReverseEnumMap;

import java.net.URI;

public interface ISessionData {
    String CHAT_ID = "chat_id";
    String SUBJECT = "subject";
    String UPDATED_TIMESTAMP = "updated_timestamp";
    String CONTRIBUTION_ID = "contribution_id";
    String TYPE = "type";
    String STATUS = "status";
    String URI = "uri";
    String MESSAGE_COUNT = "message_count";
    String UNREAD_MESSAGE_COUNT = "unread_message_count";
    String LAST_MESSAGE = "last_message";
    public static final String ID = "id";

    String getChatId();

    Long getId();

    String getContributionId();

    URI getUri();

    Long getUpdatedTimestamp();

    Long getLastMessage();

    String getSubject();

    long getUnreadMessageCount();

    long getMessageCount();

    void setId(long id);

    void setChatId(String chatId);

    void setContributionId(String contributionId);

    void setSubject(String subject);

    void setUri(URI uri);

    void setUpdatedTimestamp(Long updatedTimestamp);

    void setType(Type type);

    void setStatus(State status);

    Type getType();

    State getStatus();

    /**
     * Ids are set explicitly and do not follow ordinal(), so reordering the constants does not
     * change stored values. INITIAL is 0 and PAUSED is 10.
     */
    public enum State implements IEnumerationWithId<State> {
        INITIAL(0),

        STARTING(1),

        STARTED(2),

        ESTABLISHED(3),

        PENDING_INVITE(4),

        ACCEPTING(5),

        CLOSING(6),

        CLOSED_BY_REMOTE(7),

        CLOSED_BY_USER(8),

        REJOINING(9),

        PAUSED(10);

        /**
         * This is INITIAL's id, 0, in string form.
         */
        public static final String defaultValue = "0";
        /**
         * For an id outside 0 to 10, the result is whatever ReverseEnumMap.get gives for a missing
         * key.
         */
        public static State fromId(int id)
        {
            return map.get(id);
        }

        private final int id;
        /**
         * Enum static fields initialise only after every constant exists, so the map built from
         * State.class sees all eleven constants.
         */
        private static final ReverseEnumMap<State> map = new ReverseEnumMap<>(State.class);

        State(int id)
        {
            this.id = id;
        }

        @Override
        public int getId() {
            return id;
        }

        /**
         * This is the instance form of fromId and ignores the receiver's own value:
         * State.INITIAL.getFromId(3) returns ESTABLISHED.
         */
        @Override
        public State getFromId(int id)
        {
            return map.get(id);
        }
    }

    /**
     * It has four explicit ids, 0 to 3, and resolves them through its own map just as State does.
     */
    public enum Type implements IEnumerationWithId<Type> {
        SINGLE(0),

        GROUP(1),

        SINGLE_SF(2),

        GROUP_SF(3);

        public static Type fromId(int id)
        {
            return map.get(id);
        }
        private final int id;

        private static final ReverseEnumMap<Type> map = new ReverseEnumMap<>(Type.class);
        Type(int id)
        {
            this.id = id;
        }

        @Override
        public int getId() {
            return id;
        }

        /**
         * Like State.getFromId, it ignores the receiver: Type.SINGLE.getFromId(1) returns GROUP.
         */
        @Override
        public Type getFromId(int id)
        {
            return map.get(id);
        }
    }
}
