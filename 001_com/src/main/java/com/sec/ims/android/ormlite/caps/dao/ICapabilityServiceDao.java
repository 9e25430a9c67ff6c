/*
 * DAO contract for capability services, keyed by Long, with one extra query that lists the media
 * capabilities linked to a given service.
 */
package com.sec.ims.android.ormlite.caps.dao;

import com.j256.ormlite.dao.Dao;
import com.sec.ims.common.internal.modules.caps.persistence.CapabilityService;
import com.sec.ims.common.internal.modules.caps.persistence.MediaCapability;

import java.sql.SQLException;
import java.util.List;

public interface ICapabilityServiceDao extends Dao<CapabilityService, Long> {
    List<MediaCapability> queryAllMediaCapability(CapabilityService capabilityService) throws SQLException;
}
