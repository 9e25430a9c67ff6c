/*
 * Database helper contract for the RCS core database. It adds accessors for the EUC, dialog and
 * key-value DAOs, each of which throws PersistenceException when the DAO cannot be supplied.
 */
package com.sec.ims.android.ormlite.rcscore;

import com.sec.ims.android.ormlite.IDatabaseHelper;
import com.sec.ims.android.ormlite.rcscore.dao.IDialogDao;
import com.sec.ims.android.ormlite.rcscore.dao.IEUCDao;
import com.sec.ims.android.ormlite.rcscore.dao.IKeyValueDao;
import com.sec.ims.common.internal.modules.common.PersistenceException;

public interface IRcsCoreDatabaseHelper extends IDatabaseHelper {
    IEUCDao getEUCDao() throws PersistenceException;
    IDialogDao getDialogDao() throws PersistenceException;
    IKeyValueDao getKeyValueDao() throws PersistenceException;
}
