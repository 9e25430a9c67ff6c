/*
 * The Dao contract for KeyValuePair keyed by String, plus access to its table name.
 */
package com.sec.ims.android.ormlite.rcscore.dao;

import com.j256.ormlite.dao.Dao;
import com.sec.ims.android.ormlite.rcscore.KeyValuePair;

public interface IKeyValueDao extends Dao<KeyValuePair, String> {
    String getTableName();
}
