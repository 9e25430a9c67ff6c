/*
 * ORMLite entity for one stored capability: the feature tag and the service tuple's id and
 * version of a CapabilityIndicator. Its media capabilities are linked through
 * ServiceMediaCapability, and the URIs that have it through UriCapabilityService.
 */
package com.sec.ims.common.internal.modules.caps.persistence;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.sec.ims.android.ormlite.caps.dao.CapabilityServiceDao;

/**
 * ORMLite maps this class to the capability_service table and builds its DAO from
 * CapabilityServiceDao.
 */
@DatabaseTable(tableName = "capability_service", daoClass = CapabilityServiceDao.class)
public class CapabilityService implements ICapabilityService {

    /**
     * The columnName attributes below use these constants, so changing a value renames the column
     * in the schema and in every query that names it.
     */
    public static final String ID = "id";
    public static final String TAG = "tag";
    public static final String SERVICE_ID = "service_id";
    public static final String VERSION = "version";

    /**
     * generatedId makes the database assign the id when the row is created; it stays null until
     * then.
     */
    @DatabaseField(generatedId = true, columnName = ID)
    private Long id;
    /**
     * Unlike MediaCapability's name, these columns carry no unique or canBeNull constraint, so
     * duplicate or null values are stored as given.
     */
    @DatabaseField(columnName = TAG)
    private String tag;
    @DatabaseField(columnName = SERVICE_ID)
    private String serviceId;
    @DatabaseField(columnName = VERSION)
    private String version;

    /**
     * ORMLite needs a no-argument constructor to build entities from rows; it is package-private,
     * so other packages use the three-argument constructor.
     */
    CapabilityService() {
    }

    /**
     * The id is left null here for the database to fill when the row is stored.
     */
    public CapabilityService(String tag, String serviceId, String version) {
        this.tag = tag;
        this.serviceId = serviceId;
        this.version = version;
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
    public String getServiceId() {
        return this.serviceId;
    }

    @Override
    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    @Override
    public String getVersion() {
        return this.version;
    }

    @Override
    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String getTag() {
        return this.tag;
    }

    @Override
    public void setTag(String tag) {
        this.tag = tag;
    }
}
