/*
 * Maps one row of the uri table: the URI itself as the id, stored through URIDataType, and
 * whether it is blocked. Contacts point at it through ContactEntity; a blocked URI keeps its row
 * when no contact uses it any more.
 */
package com.sec.ims.android.ormlite.eab.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.sec.ims.android.ormlite.URIDataType;
import com.sec.ims.android.ormlite.eab.dao.UriDao;

import java.net.URI;

/**
 * URI entity
 */
@DatabaseTable(
    tableName = "uri",
    daoClass = UriDao.class
)
public class UriEntity {
    /**
     * URI, the row id
     */
    public static final String URI = "uri";

    /**
     * Blocked flag
     */
    public static final String BLOCKED = "blocked";

    @DatabaseField(columnName = URI, id = true, persisterClass = URIDataType.class)
    private URI uri;

    @DatabaseField(columnName = BLOCKED, canBeNull = false, defaultValue = "0", index = true)
    private boolean blocked;

    /**
     * Constructor for ORMLite
     */
    public UriEntity() {
    }

    public UriEntity(URI uri) {
        this.uri = uri;
    }

    public URI getUri() {
        return uri;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }
}
