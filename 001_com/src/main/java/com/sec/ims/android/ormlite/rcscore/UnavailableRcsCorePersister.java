/*
 * Implements IRcsCorePersistence with every operation throwing PersisterUnavailableException. The
 * factory's loader returns it when the persister was released before the Lazy was first loaded, so
 * any read or write raises a PersistenceException subtype instead of touching a closed database.
 */
package com.sec.ims.android.ormlite.rcscore;

import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.common.PersisterUnavailableException;
import com.sec.ims.common.internal.modules.rcscore.business.persistance.EUCState;
import com.sec.ims.common.internal.modules.rcscore.business.persistance.IDialogData;
import com.sec.ims.common.internal.modules.rcscore.business.persistance.IEUCData;
import com.sec.ims.common.internal.modules.rcscore.business.persistance.IRcsCorePersistence;

import java.util.List;

/**
 * Has no state, so any number of instances behave the same.
 */
public class UnavailableRcsCorePersister implements IRcsCorePersistence {
    @Override
    public void deleteEUC(String eucId) throws PersistenceException {
        throw new PersisterUnavailableException();
    }

    @Override
    public void updateEUC(String eucId, EUCState state) throws PersistenceException {
        throw new PersisterUnavailableException();
    }

    @Override
    public void insertEUC(IEUCData eucData) throws PersistenceException {
        throw new PersisterUnavailableException();
    }

    @Override
    public void insertDialogs(Iterable<? extends IDialogData> dialogs)
            throws PersistenceException {
        throw new PersisterUnavailableException();
    }

    /**
     * Throws instead of returning an empty list, so callers cannot mistake a missing persister for
     * a database with no entries.
     */
    @Override
    public List<? extends IEUCData> getAllEUCs() throws PersistenceException {
        throw new PersisterUnavailableException();
    }

    @Override
    public List<? extends IDialogData> getAllDialogs(String language)
            throws PersistenceException {
        throw new PersisterUnavailableException();
    }

    @Override
    public List<? extends IDialogData> getDialogsForId(List<String> eucID,
                                                       String language) throws PersistenceException {
        throw new PersisterUnavailableException();
    }

    /**
     * Throws instead of returning null or false, so an unavailable persister is never read as a
     * stored answer.
     */
    @Override
    public Boolean readEulaAcceptedValue() throws PersistenceException {
        throw new PersisterUnavailableException();
    }

    @Override
    public void writeEulaAcceptedValue(boolean accepted)
            throws PersistenceException {
        throw new PersisterUnavailableException();
    }
}
