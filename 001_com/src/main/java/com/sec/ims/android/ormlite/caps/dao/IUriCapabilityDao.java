/*
 * DAO contract for URI capabilities with Long ids; adds a query that lists the capability services
 * linked to one URI capability.
 */
package com.sec.ims.android.ormlite.caps.dao;

import com.j256.ormlite.dao.Dao;
import com.sec.ims.common.internal.modules.caps.persistence.CapabilityService;
import com.sec.ims.common.internal.modules.caps.persistence.UriCapability;

import java.sql.SQLException;
import java.util.List;

public interface IUriCapabilityDao extends Dao<UriCapability, Long> {
    /**
     * A null argument fails with NullPointerException rather than giving an empty result.
     */
    List<CapabilityService> queryAllCapabilityService(UriCapability uri) throws SQLException, NullPointerException;
}
