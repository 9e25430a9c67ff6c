/*
 * ORMLite entity for a join-table row tying one UriCapability to one CapabilityService, with
 * public constants naming its columns.
 */
package com.sec.ims.common.internal.modules.caps.persistence;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.sec.ims.android.ormlite.caps.dao.UriCapabilityServiceDao;

@DatabaseTable(tableName = "uri_capability_service", daoClass = UriCapabilityServiceDao.class)
public class UriCapabilityService implements IUriCapabilityService {

    public static final String ID = "id";
    public static final String URI_CAPABILITY = "uri_capability_id";
    public static final String CAPABILITY_SERVICE = "capability_service_id";

    @DatabaseField(generatedId = true, columnName = ID)
    private Long id;
    /**
     * Both foreign keys are non-null, so a row can only be created once both references are set.
     * Only their ids are written to these columns.
     */
    @DatabaseField(canBeNull = false, columnName = URI_CAPABILITY, foreign = true)
    private UriCapability uriCapability;
    @DatabaseField(canBeNull = false, columnName = CAPABILITY_SERVICE, foreign = true)
    private CapabilityService capabilityService;

    /**
     * Package-private no-argument constructor for ORMLite to instantiate rows loaded from the
     * table.
     */
    UriCapabilityService() {
    }

    /**
     * The ids of these objects are what get stored, so pass objects that have already been
     * inserted and carry a generated id.
     */
    public UriCapabilityService(UriCapability uc, CapabilityService cs) {
        this.uriCapability = uc;
        this.capabilityService = cs;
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
    public UriCapability getUriCapability() {
        return this.uriCapability;
    }

    @Override
    public void setUriCapability(UriCapability uriCapability) {
        this.uriCapability = uriCapability;
    }

    @Override
    public CapabilityService getCapabilityService() {
        return this.capabilityService;
    }

    @Override
    public void setCapabilityService(CapabilityService serviceTag) {
        this.capabilityService = serviceTag;
    }

}
