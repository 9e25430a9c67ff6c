/*
 * Implements RCS core persistence on an IRcsCoreDatabaseHelper: EUC requests, their dialog texts,
 * and a EULA flag kept in the key-value table. Each method fetches the needed DAO from the helper
 * at call time. It wraps an SQLException in a PersistenceException that names the affected data. A
 * DatabaseClosedException, thrown when the helper has been closed, becomes a
 * PersisterUnavailableException. Entities passed in must be the concrete EUCData and DialogData
 * classes, because they are cast before being stored.
 */
package com.sec.ims.android.ormlite.rcscore;

import com.google.common.base.Preconditions;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.sec.ims.common.internal.modules.common.DatabaseClosedException;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.common.PersisterUnavailableException;
import com.sec.ims.common.internal.modules.rcscore.business.persistance.EUCState;
import com.sec.ims.common.internal.modules.rcscore.business.persistance.IDialogData;
import com.sec.ims.common.internal.modules.rcscore.business.persistance.IEUCData;
import com.sec.ims.common.internal.modules.rcscore.business.persistance.IRcsCorePersistence;

import java.sql.SQLException;
import java.util.List;

public class RcsCorePersister implements IRcsCorePersistence {
    /**
     * The key-value row under which the EULA flag is stored.
     */
    private static final String EULA_ACCEPTED_KEY = "eula_accepted";
    private IRcsCoreDatabaseHelper mDBHelper;

    public RcsCorePersister(IRcsCoreDatabaseHelper dbHelper) {
        mDBHelper = dbHelper;
    }

    @Override
    public void deleteEUC(String eucId) throws PersistenceException {
        Preconditions.checkNotNull(eucId);

        try {
            mDBHelper.getEUCDao().deleteById(eucId);
        } catch (SQLException e) {
            throw new PersistenceException(String.format("Deleting %s EUC failed.", eucId), e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
    }

    @Override
    public void updateEUC(String eucId, EUCState state) throws PersistenceException {
        Preconditions.checkNotNull(eucId);
        Preconditions.checkNotNull(state);

        UpdateBuilder<EUCData, String> updateBuilder;
        try {
            updateBuilder = mDBHelper.getEUCDao().updateBuilder();
            updateBuilder.updateColumnValue("state", state)
                         .where().idEq(eucId);
            mDBHelper.getEUCDao().update(updateBuilder.prepare());
        } catch (SQLException e) {
            throw new PersistenceException(String.format("Updating %s EUC to %s state failed.",
                    eucId, state.toString()), e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
    }

    @Override
    public void insertEUC(IEUCData euc) throws PersistenceException {
        Preconditions.checkNotNull(euc);

        try {
            // The cast throws ClassCastException if euc is any IEUCData implementation other than
            // EUCData.
            mDBHelper.getEUCDao().create(EUCData.class.cast(euc));
        } catch (SQLException e) {
            throw new PersistenceException(String.format("Inserting %s EUC failed.", euc.getId()), e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
    }

    @Override
    public void insertDialogs(Iterable<? extends IDialogData> dialogs) throws PersistenceException {
        Preconditions.checkNotNull(dialogs);

        try {
            for (IDialogData dialog : dialogs) {
                mDBHelper.getDialogDao().create(DialogData.class.cast(dialog));
            }
        } catch (SQLException e) {
            throw new PersistenceException("Inserting dialog data failed.", e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
    }

    @Override
    public List<? extends IEUCData> getAllEUCs() throws PersistenceException {
        try {
            return mDBHelper.getEUCDao().queryForAll();
        } catch (SQLException e) {
            throw new PersistenceException("Fetching all EUC data failed.", e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
    }

    @Override
    public List<? extends IDialogData> getAllDialogs(String language) throws PersistenceException {
        QueryBuilder<DialogData, Long> queryBuilder;

        try {
            queryBuilder = mDBHelper.getDialogDao().queryBuilder();
            // Matches the requested language or the fixed value "def". For example, "en" returns
            // the rows tagged "en" together with the rows tagged "def".
            queryBuilder.where().in("language", language, "def");

            return mDBHelper.getDialogDao().query(queryBuilder.prepare());
        } catch (SQLException e) {
            throw new PersistenceException(String.format("Fetching dialog data for " +
                    "language %s failed.", language), e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
    }

    @Override
    public List<? extends IDialogData> getDialogsForId(List<String> id, String language)
            throws PersistenceException
    {
        QueryBuilder<DialogData, Long> queryBuilder;

        try {
            queryBuilder = mDBHelper.getDialogDao().queryBuilder();
            // Unlike getAllDialogs, this matches only the exact language, with no "def" rows, and
            // only the ids in the list.
            queryBuilder.where()
                        .in("id", id)
                        .and().eq("language", language);

            return mDBHelper.getDialogDao().query(queryBuilder.prepare());
        } catch (SQLException e) {
            throw new PersistenceException(String.format("Fetching dialog data for ids %s " +
                    "and language %s failed.", id.toString(), language), e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
    }

    @Override
    public Boolean readEulaAcceptedValue() throws PersistenceException {
        try {
            KeyValuePair kv = mDBHelper.getKeyValueDao().queryForId(EULA_ACCEPTED_KEY);
            // Returns null when the flag was never written. Otherwise Boolean.valueOf yields true
            // only for the text "true" in any letter case, and false for any other text or a null
            // value.
            return (kv != null) ? Boolean.valueOf(kv.getValue()) : null;
        } catch (SQLException e) {
            throw new PersistenceException("Fetching eula accapted value failed", e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
    }

    @Override
    public void writeEulaAcceptedValue(boolean value) throws PersistenceException {
        KeyValuePair kv = new KeyValuePair();
        kv.setKey(EULA_ACCEPTED_KEY);
        kv.setValue(String.valueOf(value));

        try {
            mDBHelper.getKeyValueDao().createOrUpdate(kv);
        } catch (SQLException e) {
            throw new PersistenceException("Writing eula accapted value failed", e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
    }
}
