package com.sec.ims.android.ormlite.common;

import com.sec.ims.android.ormlite.IDatabaseHelper;
import com.sec.ims.android.ormlite.common.dao.IChatItemHierarchyDao;
import com.sec.ims.android.ormlite.ft.dao.IFtPreferenceDao;
import com.sec.ims.android.ormlite.ft.dao.IFtSessionDao;
import com.sec.ims.android.ormlite.im.IMessageData;
import com.sec.ims.android.ormlite.im.IParticipantData;
import com.sec.ims.android.ormlite.im.dao.IMessageDao;
import com.sec.ims.android.ormlite.im.dao.IParticipantDao;
import com.sec.ims.android.ormlite.im.dao.ISessionDao;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.im.interfaces.ISessionData;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.store.IFtPreference;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.store.IFtSession;

/**
 * Interface that defines methods that allow to access data defined by
 * persisted objects.
 *
 */
public interface IImDatabaseHelper<TImSession extends ISessionData, TFtSession extends IFtSession, // NOSONAR
        TParticipant extends IParticipantData,
        TMessage extends IMessageData, TPreference extends IFtPreference> extends IDatabaseHelper {

    /**
     * Gets DAO for {@link SessionData} table.
     *
     * @return Session DAO.
     * @throws PersistenceException Thrown if Session DAO call fails.
     */
    ISessionDao<TImSession> getSessionDao() throws PersistenceException;

    /**
     * Gets DAO for {@link FtSession} table.
     *
     * @return File transfer session DAO.
     * @throws PersistenceException Thrown if FT Session DAO call fails.
     */
    IFtSessionDao<TFtSession> getFtSessionDao() throws PersistenceException;

    /**
     * Gets DAO for {@link MessageData} table.
     *
     * @return Message DAO.
     * @throws PersistenceException Thrown if Message DAO call fails.
     */
    IMessageDao<TMessage> getMessageDao() throws PersistenceException;

    /**
     * Gets DAO for {@link ParticipantData} table.
     *
     * @return Participant DAO.
     * @throws PersistenceException Thrown if Participant DAO call fails.
     */
    IParticipantDao<TParticipant> getParticipantDao() throws PersistenceException;

    /**
     * Gets DAO for {@link FtPreference} table.
     *
     * @return File transfer preference DAO.
     * @throws PersistenceException Thrown if FT Preference DAO call fails.
     */
    IFtPreferenceDao<TPreference> getFtPreferenceDao() throws PersistenceException;

    /**
     * Gets DAO for common {@link ChatItem} table.
     *
     * @return Chat item DAO.
     * @throws PersistenceException Thrown if Chat item DAO call fails.
     */
    IChatItemHierarchyDao getChatItemDao() throws PersistenceException;
}
