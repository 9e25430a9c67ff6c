/*
 * ORMLite entity for one media capability name of a service tuple, such as "audio"; a name is
 * stored once and linked to services through ServiceMediaCapability.
 */
package com.sec.ims.common.internal.modules.caps.persistence;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.sec.ims.android.ormlite.caps.dao.MediaCapabilityDao;

@DatabaseTable(tableName = "media_capability", daoClass = MediaCapabilityDao.class)
public class MediaCapability implements IMediaCapability {

    public static final String ID = "id";
    public static final String NAME = "name";

    @DatabaseField(generatedId = true, columnName = ID)
    private Long id;
    @DatabaseField(canBeNull = false, unique = true, columnName = NAME)
    private String name;

    MediaCapability() {
    }

    public MediaCapability(String name) {
        this.name = name;
    }

    @Override
    public Long getId() {
        return this.id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }
}
