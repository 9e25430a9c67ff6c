package com.sec.ims.android.ormlite.eab.dao;

import com.j256.ormlite.dao.Dao;
import com.sec.ims.android.ormlite.eab.entity.UriEntity;

import java.net.URI;

/**
 * Data Access Object for UriEntity
 */
public interface IUriDao extends Dao<UriEntity, URI> {
}
