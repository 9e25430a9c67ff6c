/*
 * DAO contract for service-to-media join rows with Long ids; adds nothing.
 */
package com.sec.ims.android.ormlite.caps.dao;

import com.j256.ormlite.dao.Dao;
import com.sec.ims.common.internal.modules.caps.persistence.ServiceMediaCapability;

public interface IServiceMediaCapabilityDao extends Dao<ServiceMediaCapability, Long> {
}
