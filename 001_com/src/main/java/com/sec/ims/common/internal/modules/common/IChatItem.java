package com.sec.ims.common.internal.modules.common;

import java.net.URI;

/**
 * Accessor contract for a stored chat entry: database ID, chat ID, remote URI, direction, content
 * type and insertion timestamp, all but the ID settable. Direction gives each constant a fixed
 * integer ID and resolves IDs back through a ReverseEnumMap, while the string constants hold a
 * snake_case key for each property.
 */
public interface IChatItem
{
    /**
     * Getter for ID
     *
     * @return ID
     */
    Long getId();

    /**
     * Getter for chat ID
     *
     * @return chat ID
     */
    String getChatId();

    /**
     * Setter for chat ID
     *
     * @param chatId
     *            the chat ID
     */
    void setChatId(String chatId);

    /**
     * Getter for remote URI
     *
     * @return remote URI
     */
    URI getRemoteUri();

    /**
     * Setter for remote URI
     *
     * @param uri
     *            remote URI
     */
    void setRemoteUri(URI uri);

    /**
     * Getter for item direction
     *
     * @return direction
     */
    Direction getDirection();

    /**
     * Setter for item direction
     *
     * @param direction
     *            the direction
     */
    void setDirection(Direction direction);

    /**
     * Getter for content type
     *
     * @return content type
     */
    String getContentType();

    /**
     * Setter for content type
     *
     * @param contentType
     *            content type
     */
    void setContentType(String contentType);

    /**
     * Getter for inserted timestamp
     *
     * @return inserted timestamp
     */
    Long getInsertedTimestamp();

    /**
     * Setter for inserted timestamp
     *
     * @param insertedTimestamp
     *            inserted timestamp
     */
    void setInsertedTimestamp(Long insertedTimestamp);

    /**
     * All chat items messages direction
     *
     */
    public enum Direction implements IEnumerationWithId<Direction> {
        /**
         * IDs must stay unique, or building the reverse map throws IllegalStateException while
         * Direction is initialised.
         */
        INCOMING(0),
        OUTGOING(1),
        IRRELEVANT(2);

        /**
         * Built during enum class initialisation after all constants exist, so getFromId can
         * resolve any of them.
         */
        private static final ReverseEnumMap<Direction> map = new ReverseEnumMap<Direction>(Direction.class);

        private final int id;

        private Direction(int id) {
            this.id = id;
        }

        @Override
        public int getId() {
            return id;
        }

        @Override
        public Direction getFromId(int id) {
            // Being an instance method, it needs some constant to call on: INCOMING.getFromId(1)
            // returns OUTGOING, while an unknown ID such as 5 throws IllegalArgumentException.
            return map.get(id);
        }

    }

    public static final String ID = "id";

    public static final String DIRECTION = "direction";

    public static final String REMOTE_URI = "remote_uri";

    public static final String CHAT_ID = "chat_id";

    public static final String CONTENT_TYPE = "content_type";

    public static final String INSERTED_TIMESTAMP = "inserted_timestamp";
}
