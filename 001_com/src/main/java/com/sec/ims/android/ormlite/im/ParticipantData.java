/*
 * Maps one participant of a chat session to a row of the "participant" table, holding its URI,
 * type, status and a link to its SessionData. The session column uses foreignAutoRefresh, so a
 * participant read back from the database comes with its session's fields filled in, not just the
 * id. The three-argument constructor demands a URI, a type and a status, while the setters accept
 * any value, including null.
 */
package com.sec.ims.android.ormlite.im;

import com.google.common.base.Preconditions;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.sec.ims.android.ormlite.EnumerationWithIdType;
import com.sec.ims.android.ormlite.URIDataType;
import com.sec.ims.android.ormlite.im.dao.ParticipantDao;
import com.sec.ims.common.internal.modules.im.interfaces.ISessionData;

import java.net.URI;

@DatabaseTable(daoClass = ParticipantDao.class, tableName = "participant")
public class ParticipantData implements IParticipantData {

    /**
     * ID of IParticipantData object used internally.
     */
    @DatabaseField(generatedId = true, columnName = "id")
    private Long id;

    /**
     * Session to which this participant belongs.
     */
    @DatabaseField(canBeNull = false, columnName = "session_id", foreign = true, foreignAutoRefresh=true)
    private SessionData session;

    /**
     * URI of participant.
     */
    @DatabaseField(columnName = "uri", persisterClass = URIDataType.class)
    private URI uri;

    /**
     * Type of participant.
     */
    @DatabaseField(canBeNull = false, columnName = "type", persisterClass = EnumerationWithIdType.class, defaultValue = "0")
    private Type type;

    /**
     * Status of participant.
     */
    @DatabaseField(canBeNull = false, columnName = "status", persisterClass = EnumerationWithIdType.class, defaultValue = "0")
    private Status status;

    /**
     * ORMLite needs this constructor to create instances when it reads rows.
     */
    public ParticipantData() {
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException on a null argument, so no half-built
     * participant is returned. The session must still be attached before saving, because its
     * column is not nullable.
     */
    public ParticipantData(URI uri, Type type, Status status) {
        this.uri = Preconditions.checkNotNull(uri);
        this.type = Preconditions.checkNotNull(type);
        this.status = Preconditions.checkNotNull(status);
    }

    @Override
    public Long getId() {
        return id;
    }

    /**
     * Lets a caller set the primary key directly; otherwise the database assigns it on insert.
     */
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    @Override
    public void setStatus(Status status) {
        this.status = status;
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
    public URI getUri() {
        return uri;
    }

    @Override
    public void setUri(URI uri) {
        this.uri = uri;
    }

    @Override
    public ISessionData getSession() {
        return session;
    }

    @Override
    public void setSession(ISessionData session) {
        // Only SessionData is accepted; any other ISessionData implementation causes a
        // ClassCastException.
        this.session = (SessionData)session;
    }

    @Override
    public Long getSessionId() {
        // Returns the session's id as a Long, which is null for a session that has not been saved.
        // It throws NullPointerException when no session is attached.
        return getSession().getId();
    }
}
