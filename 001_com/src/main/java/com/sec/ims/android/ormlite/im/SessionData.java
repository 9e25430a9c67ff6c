/*
 * Maps one chat session to a row of the "im_session" table, holding its chat id, type, state, URI,
 * subject, contribution id and last update time. Messages and participants refer to a session by
 * its generated id. The last message and the two message counts are readOnly columns: ORMLite
 * fills them when it reads a row but leaves them out of inserts and updates. A new session starts
 * in State.INITIAL with both counts at zero.
 */
package com.sec.ims.android.ormlite.im;

import com.google.common.base.Preconditions;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.sec.ims.android.ormlite.EnumerationWithIdType;
import com.sec.ims.android.ormlite.URIDataType;
import com.sec.ims.android.ormlite.im.dao.SessionDao;
import com.sec.ims.common.internal.modules.im.interfaces.ISessionData;

import java.net.URI;

/**
 * chat_id is indexed for lookups by chat id. It is not unique, so several rows may share one chat
 * id.
 */
@DatabaseTable(daoClass = SessionDao.class, tableName = "im_session")
public class SessionData implements ISessionData {

    /**
     * ID of ISessionData object used internally.
     */
    @DatabaseField(generatedId = true, columnName = "id")
    private Long id;

    /**
     * Chat ID of the session.
     */
    @DatabaseField(canBeNull = false, index = true, columnName = "chat_id")
    private String chatId;

    /**
     * Timestamp of the last update of this object.
     */
    @DatabaseField(columnName = "updated_timestamp")
    private Long updatedTimestamp;

    /**
     * Type of session.
     */
    @DatabaseField(canBeNull = false, columnName = "type", persisterClass = EnumerationWithIdType.class)
    private Type type;

    /**
     * Status of session.
     */
    @DatabaseField(canBeNull = false, columnName = "status", persisterClass = EnumerationWithIdType.class, defaultValue = "0")
    private State status = State.INITIAL;

    /**
     * SIP URI of the session.
     */
    @DatabaseField(columnName = "uri", persisterClass = URIDataType.class)
    private URI uri = null;

    /**
     * Subject of the session.
     */
    @DatabaseField(canBeNull = true, columnName = "subject")
    private String subject;

    /**
     * Contribution ID of the conversation.
     */
    @DatabaseField(columnName = "contribution_id")
    private String contributionId;

    /**
     * The last message in this session
     */
    @DatabaseField(canBeNull = true, columnName = "last_message", readOnly = true)
    private Long lastMessage = null;

    /**
     * The number of messages in this session
     */
    @DatabaseField(canBeNull = false, columnName = "message_count", readOnly = true, defaultValue = "0")
    private Long messageCount = 0L;

    /**
     * The number of unread messages in this session
     */
    @DatabaseField(canBeNull = false, columnName = "unread_message_count", readOnly = true, defaultValue = "0")
    private Long unreadMessageCount = 0L;

    /**
     * ORMLite uses this when it rebuilds a session from a row. The field initializers still apply
     * before the columns are copied in.
     */
    public SessionData() {
    }

    /**
     * The id stays null until the database assigns one, and status stays at INITIAL.
     */
    public SessionData(String chatId, Type type) {
        this.chatId = chatId;
        this.type = type;
    }

    /**
     * This takes a primitive long, so the id set here is never null. getId, by contrast, returns
     * null before an insert.
     */
    @Override
    public void setId(long id) {
        this.id = id;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public String getChatId() {
        return chatId;
    }

    @Override
    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    @Override
    public Long getUpdatedTimestamp() {
        return updatedTimestamp;
    }

    @Override
    public void setUpdatedTimestamp(Long insertedTimestamp) {
        // Preconditions.checkNotNull rejects null, so once a time has been set it cannot be
        // cleared through this setter.
        this.updatedTimestamp = Preconditions.checkNotNull(insertedTimestamp);
    }

    @Override
    public Type getType() {
        return type;
    }

    @Override
    public void setType(Type type) {
        this.type = type;
    }

    @Override
    public void setStatus(State state) {
        status = state;
    }

    @Override
    public State getStatus() {
        return status;
    }

    @Override
    public String getSubject() {
        return subject;
    }

    @Override
    public void setSubject(String subject) {
        this.subject = subject;
    }

    @Override
    public URI getUri() {
        return uri;
    }

    @Override
    public void setUri(URI uri) {
        this.uri = uri;
    }

    @Override
    public String getContributionId() {
        return this.contributionId;
    }

    @Override
    public void setContributionId(String contributionId) {
        this.contributionId = contributionId;
    }

    /**
     * Compares id, chat id, type, status, subject, URI and contribution id. The update time and
     * the read-only columns are ignored, so a row read again after new messages arrive still
     * equals the earlier copy. Two unsaved sessions with null ids and the same fields are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj == this) {
            return true;
        }

        if (!(obj instanceof SessionData)) {
            return false;
        }

        SessionData sessionData = (SessionData)obj;

        if(!checkEquals(id, sessionData.getId())) return false;
        if(!checkEquals(chatId, sessionData.getChatId())) return false;
        if(!checkEquals(type, sessionData.getType())) return false;
        if(!checkEquals(status, sessionData.getStatus())) return false;
        if(!checkEquals(subject, sessionData.getSubject())) return false;
        if(!checkEquals(uri, sessionData.getUri())) return false;
        if(!checkEquals(contributionId, sessionData.getContributionId())) return false;
        return true;
    }

    /**
     * The comparison tolerates null: (null, null) gives true, (null, x) gives false, and any other
     * pair is decided by the first object's equals.
     */
    private boolean checkEquals(Object obj1, Object obj2) {
        if(obj1 == null && obj2 == null) return true;
        if(obj1 != null) return obj1.equals(obj2);
        return false;
    }

    /**
     * Adds up the hashes of the same seven fields that equals compares, each only when it is
     * non-null, so equal sessions always hash alike. An int overflow wraps silently.
     */
    @Override
    public int hashCode() {
        int hashCode = 0;

        if(id != null) {
            hashCode += id.hashCode();
        }

        if(chatId != null) {
            hashCode += chatId.hashCode();
        }

        if(type != null) {
            hashCode += type.hashCode();
        }

        if(uri != null) {
            hashCode += uri.hashCode();
        }

        if(status != null) {
            hashCode += status.hashCode();
        }

        if(subject != null) {
            hashCode += subject.hashCode();
        }

        if(contributionId != null) {
            hashCode += contributionId.hashCode();
        }
        return hashCode;
    }

    /**
     * Unlike equals, this output includes updatedTimestamp, and a null field prints as "null".
     */
    @Override
    public String toString() {
        StringBuilder out = new StringBuilder();
        out.append(SessionData.class.getSimpleName()).append(" (").append(id).append(")").append(":")
        .append(" chatId: ").append(chatId)
        .append(" type: ").append(type)
        .append(" status: ").append(status)
        .append(" URI: ").append(uri)
        .append(" subject: ").append(subject)
        .append(" contributionId: ").append(contributionId)
        .append(" updatedTimestamp: ").append(updatedTimestamp);
        return out.toString();
    }

    @Override
    public Long getLastMessage() {
        return this.lastMessage;
    }

    /**
     * Changes only the value in memory; ORMLite does not write the readOnly column back on update.
     */
    public void setLastMessage(Long lastMessage) {
        this.lastMessage = lastMessage;
    }

    @Override
    public long getMessageCount() {
        return this.messageCount;
    }

    /**
     * Like setLastMessage, this changes only the in-memory count; the value is boxed into the Long
     * field.
     */
    public void setMessageCount(long messageCount) {
        this.messageCount = messageCount;
    }

    @Override
    public long getUnreadMessageCount() {
        return this.unreadMessageCount;
    }

    public void setUnreadMessageCount(long unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }
}
