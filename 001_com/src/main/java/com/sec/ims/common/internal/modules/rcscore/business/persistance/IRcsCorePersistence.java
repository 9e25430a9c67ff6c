/*
 * Declares the storage calls for EUC records, their dialog texts and a single EULA-accepted flag,
 * and every call can fail with PersistenceException.
 */
package com.sec.ims.common.internal.modules.rcscore.business.persistance;

import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.util.List;

/**
 * The annotation marks these calls for the RESOURCE thread type rather than the caller's thread.
 */
@InvokableIn(thread = ThreadType.RESOURCE)
public interface IRcsCorePersistence {

    void insertEUC(IEUCData eucData) throws PersistenceException;

    /**
     * Changes only the state of an existing EUC, looked up by its id.
     */
    void updateEUC(String eucId, EUCState state) throws PersistenceException;

    void deleteEUC(String eucId) throws PersistenceException;

    List<? extends IEUCData> getAllEUCs() throws PersistenceException;

    void insertDialogs(Iterable<? extends IDialogData> dialog) throws PersistenceException;

    List<? extends IDialogData> getAllDialogs(String language) throws PersistenceException;

    List<? extends IDialogData> getDialogsForId(List<String> id, String language) throws PersistenceException;

    /**
     * Returns a Boolean, so the reader may get null, while the writer takes a primitive boolean.
     */
    Boolean readEulaAcceptedValue() throws PersistenceException;

    void writeEulaAcceptedValue(boolean value) throws PersistenceException;
}
