package com.sec.ims.android.ormlite.eab.dao;

import com.j256.ormlite.dao.Dao;
import com.sec.ims.android.ormlite.eab.entity.ContactEntity;

/**
 * Data Access Object for ContactEntity
 */
public interface IContactDao extends Dao<ContactEntity, Long> {
}
