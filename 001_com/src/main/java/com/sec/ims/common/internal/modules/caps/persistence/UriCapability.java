/*
 * ORMLite entity with one row per URI, holding its online, RCS-enabled and discovery-by-presence
 * flags plus a timestamp. The public constants name each column for use in queries.
 */
package com.sec.ims.common.internal.modules.caps.persistence;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.sec.ims.android.ormlite.URIDataType;
import com.sec.ims.android.ormlite.caps.dao.UriCapabilityDao;

import java.net.URI;

@DatabaseTable(tableName = "uri_capability", daoClass = UriCapabilityDao.class)
public class UriCapability implements IUriCapability {

    public static final String ID = "id";
    public static final String URI = "uri";
    public static final String ONLINE = "online";
    public static final String RCS_ENABLED = "rcs_enabled";
    public static final String DISCOVERY_BY_PRESENCE = "discovery_by_presence";
    public static final String TIMESTAMP = "timestamp";

    @DatabaseField(generatedId = true, columnName = ID)
    private Long id;
    /**
     * Non-null and unique, so inserting a second row with an equal URI fails at the database. The
     * value is stored through the URIDataType persister.
     */
    @DatabaseField(canBeNull = false, unique = true, columnName = UriCapability.URI, persisterClass = URIDataType.class)
    private URI uri;
    /**
     * The column definitions of all three flags default to 0, which reads back as false.
     */
    @DatabaseField(columnName = UriCapability.ONLINE, defaultValue = "0")
    private boolean online;
    @DatabaseField(columnName = UriCapability.RCS_ENABLED, defaultValue = "0")
    private boolean rcsEnabled;
    @DatabaseField(columnName = UriCapability.DISCOVERY_BY_PRESENCE, defaultValue = "0")
    private boolean discoveryByPresence;
    /**
     * Boxed Long with no default, so it can be null. Unboxing it without a check can throw
     * NullPointerException.
     */
    @DatabaseField(columnName = TIMESTAMP)
    private Long timestamp;

    @Override
    public Long getId() {
        return this.id;
    }

    /**
     * Not declared in IUriCapability, so only code that holds the concrete class can set the id.
     */
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public URI getUri() {
        return this.uri;
    }

    @Override
    public void setUri(URI uri) {
        this.uri = uri;
    }

    @Override
    public boolean isOnline() {
        return this.online;
    }

    @Override
    public void setOnline(boolean online) {
        this.online = online;
    }

    @Override
    public boolean isRcsEnabled() {
        return this.rcsEnabled;
    }

    @Override
    public void setRcsEnabled(boolean rcsEnabled) {
        this.rcsEnabled = rcsEnabled;
    }

    @Override
    public boolean isDiscoveryByPresence() {
        return this.discoveryByPresence;
    }

    @Override
    public void setDiscoveryByPresence(boolean discoveryByPresence) {
        this.discoveryByPresence = discoveryByPresence;
    }

    @Override
    public Long getTimestamp() {
        return this.timestamp;
    }

    @Override
    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }
}
