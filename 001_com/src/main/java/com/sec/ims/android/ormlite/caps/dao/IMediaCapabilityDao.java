/*
 * DAO contract for media capabilities with Long ids; adds nothing to Dao.
 */
package com.sec.ims.android.ormlite.caps.dao;

import com.j256.ormlite.dao.Dao;
import com.sec.ims.common.internal.modules.caps.persistence.MediaCapability;

public interface IMediaCapabilityDao extends Dao<MediaCapability, Long> {
}
