/*
 * DAO contract for URI-to-service join rows with Long ids; adds nothing.
 */
package com.sec.ims.android.ormlite.caps.dao;

import com.j256.ormlite.dao.Dao;
import com.sec.ims.common.internal.modules.caps.persistence.UriCapabilityService;

public interface IUriCapabilityServiceDao extends Dao<UriCapabilityService, Long> {
}
