/*
 * Maps one chat item row to a database table through ORMLite annotations, storing the remote URI
 * and the direction through custom persisters. Setters for required fields reject null up front,
 * so a bad value fails where it is set rather than at insert. The copy constructor rebuilds each
 * field value, and equals and hashCode use the same five fields, leaving out the inserted
 * timestamp.
 */
package com.sec.ims.android.ormlite.common;

import com.google.common.base.Preconditions;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.sec.ims.android.ormlite.EnumerationWithIdType;
import com.sec.ims.android.ormlite.URIDataType;
import com.sec.ims.common.internal.modules.common.IChatItem;
import com.sec.ims.common.internal.utils.Log;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * With no table name given, ORMLite derives the table name from the class name.
 */
@DatabaseTable
public class ChatItem implements IChatItem {

    // Database table columns names.
    private static final String COLUMN_ID = "id";
    private static final String COLUMN_CHAT_ID = "chat_id";
    private static final String COLUMN_REMOTE_URI = "remote_uri";
    private static final String COLUMN_DIRECTION = "direction";
    public static final String COLUMN_CONTENT_TYPE = "content_type";
    public static final String COLUMN_INSERTED = "inserted_timestamp";

    private static final String TAG = ChatItem.class.getName();

    /**
     * With id = true, ORMLite does not generate the key, so the caller must set it before insert.
     */
    @DatabaseField(columnName = COLUMN_ID, id = true)
    Long id;

    /**
     * Indexed for lookups by chat id; canBeNull = false makes the database reject a row without
     * it.
     */
    @DatabaseField(columnName = COLUMN_CHAT_ID, index = true, canBeNull = false)
    String chatId;

    @DatabaseField(columnName = COLUMN_REMOTE_URI, persisterClass = URIDataType.class)
    URI remoteUri;

    @DatabaseField(columnName = COLUMN_DIRECTION, persisterClass = EnumerationWithIdType.class, canBeNull = false)
    Direction direction;

    /**
     * Nullable, its setter has no null check, and it is left out of equals, hashCode and toString.
     */
    @DatabaseField(columnName = COLUMN_INSERTED)
    Long insertedTimestamp;

    @DatabaseField(columnName = COLUMN_CONTENT_TYPE, canBeNull = false)
    String contentType;

    /**
     * ORMLite needs a no-argument constructor to build instances when it reads rows.
     */
    public ChatItem() {
    }

    /**
     * Copy constructor. Produces a deep copy.
     * 
     * @param source ChatItem to copy.
     */
    public ChatItem(ChatItem source) {
        Preconditions.checkNotNull(source);

        // Strings are immutable, so chatId and contentType are shared, while the Long values are
        // boxed anew.
        this.id = source.id == null ? null : new Long(source.id);
        this.direction = source.direction;
        this.chatId = source.chatId == null ? null : source.chatId;
        this.insertedTimestamp = source.insertedTimestamp == null ? null : new Long(source.insertedTimestamp);
        this.contentType = source.contentType == null ? null : source.contentType;
        try {
            // The copy gets a URI parsed from the source's string form; if parsing fails, the
            // error is logged instead of thrown and the copy's remote URI stays null.
            this.remoteUri = source.remoteUri == null ? null : new URI(source.remoteUri.toString());
        } catch (URISyntaxException ex) {
            this.remoteUri = null;
            Log.e(TAG, "ChatItem.source | URISyntaxException | message: " + ex.getMessage());
        }
    }

    @Override
    public Long getId() {
        return id;
    }

    /**
     * Unlike the other setters, this one accepts null.
     */
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public Direction getDirection() {
        return direction;
    }

    @Override
    public void setDirection(Direction direction) {
        // checkNotNull returns its argument, so one step both checks and assigns; on null it
        // throws NullPointerException and leaves the field unchanged.
        this.direction = Preconditions.checkNotNull(direction);
    }

    @Override
    public Long getInsertedTimestamp() {
        return insertedTimestamp;
    }

    @Override
    public void setInsertedTimestamp(Long insertedTimestamp) {
        this.insertedTimestamp = insertedTimestamp;
    }

    @Override
    public URI getRemoteUri() {
        return remoteUri;
    }

    @Override
    public void setRemoteUri(URI remoteUri) {
        this.remoteUri = Preconditions.checkNotNull(remoteUri);
    }

    @Override
    public String getChatId() {
        return chatId;
    }

    @Override
    public void setChatId(String chatId) {
        this.chatId = Preconditions.checkNotNull(chatId);
    }

	@Override
	public String getContentType() {
		return contentType;
	}

	@Override
	public void setContentType(String contentType) {
		this.contentType = Preconditions.checkNotNull(contentType);
	}

    @Override
    public boolean equals(Object other) {
        boolean ret;

        if (this == other) {
            ret = true;
        } else if (!(other instanceof ChatItem)) {
            ret = false;
        } else {
            ChatItem o = (ChatItem) other;

            // Fields are read from the other item through its getters, and fields are checked in
            // order until the first mismatch; two items that differ only in inserted timestamp are
            // equal.
            if (!checkEquals(this.id, o.getId())) {
                ret = false;
            } else if (!checkEquals(this.direction, o.getDirection())) {
                ret = false;
            } else if (!checkEquals(this.chatId, o.getChatId())) {
                ret = false;
            } else if (!checkEquals(this.remoteUri, o.getRemoteUri())) {
                ret = false;
            } else if (!checkEquals(this.contentType, o.getContentType())) {
				ret = false;
			} else {
                ret = true;
            }
        }

        return ret;
    }

    private boolean checkEquals(Object o1, Object o2) {
        // Null-safe comparison: both null gives true, only o1 null gives false, otherwise
        // o1.equals(o2) decides.
        return (o1 == null && o2 == null) ? true : ((o1 != null) ? o1.equals(o2) : false);
    }

    @Override
    public int hashCode() {
        // Adds the hashes of the five fields that equals compares, with null fields adding 0, so
        // equal items hash equally; the int sum may overflow and wrap.
        int hash = 0;

        //@formatter:off
        if (id != null) {hash += id.hashCode();}
        if (direction != null) {hash += direction.hashCode();}
        if (chatId != null) {hash += chatId.hashCode();}
        if (remoteUri != null) {hash += remoteUri.hashCode();}
        if (contentType != null) {hash += contentType.hashCode();}
		//@formatter:on
        return hash;
    }

    @Override
    public String toString() {
        StringBuilder output = new StringBuilder();

        //@formatter:off
		output.append("ChatItem (").append(id).append(")")
			.append(" direction: ").append(direction)
			.append(" chatId: ").append(chatId)
			.append(" remoteUri: ").append(remoteUri)
			.append(" contentType: ").append(contentType);
		//@formatter:on

        return output.toString();
    }
}
