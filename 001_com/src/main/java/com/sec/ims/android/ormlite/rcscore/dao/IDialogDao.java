/*
 * The Dao contract for DialogData keyed by Long, plus access to its table name.
 */
package com.sec.ims.android.ormlite.rcscore.dao;

import com.j256.ormlite.dao.Dao;
import com.sec.ims.android.ormlite.rcscore.DialogData;

public interface IDialogDao extends Dao<DialogData, Long> {
    public String getTableName();
}
