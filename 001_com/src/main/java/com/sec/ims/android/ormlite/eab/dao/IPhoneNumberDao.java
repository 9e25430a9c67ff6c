package com.sec.ims.android.ormlite.eab.dao;

import com.j256.ormlite.dao.Dao;
import com.sec.ims.android.ormlite.eab.entity.PhoneNumberEntity;

/**
 * Data Access Object for PhoneNumberEntity
 */
public interface IPhoneNumberDao extends Dao<PhoneNumberEntity, Long> {
}
