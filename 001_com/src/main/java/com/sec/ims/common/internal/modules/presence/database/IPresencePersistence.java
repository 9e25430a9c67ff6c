package com.sec.ims.common.internal.modules.presence.database;

import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.presence.DataPresenceInfo;
import com.sec.ims.common.internal.modules.presence.OwnPresenceInfo;

import java.net.URI;
import java.util.List;

/**
 * Interface for Persisting Presence Module's data
 */
public interface IPresencePersistence {
    /**
     * Insert a presence info record into table
     * @param presenceInfo
     * @return an integer representing the number of rows inserted
     * @throws PersistenceException
     */
    int insertPresenceInfo(DataPresenceInfo presenceInfo) throws PersistenceException;

    /**
     * Delete all existing presence info records where uri is the same
     * as the given uri
     * @param remoteUri
     * @return an integer representing the number of rows deleted
     * @throws PersistenceException
     */
    int deletePresenceInfo(URI remoteUri) throws PersistenceException;

    /**
     * Get the presence info record for the given remoteURI
     * @param remoteUri
     * @return the DataPresenceInfo for the given uri
     * @throws PersistenceException
     */
    DataPresenceInfo getPresenceInfo(URI remoteUri) throws PersistenceException;

    /**
     * Change any existing records matching the remoteUri with the given "info"
     * @param remoteUri
     * @param info
     * @return an integer representing the number of rows updated
     * @throws PersistenceException
     */
    int updatePresenceInfo(URI remoteUri, DataPresenceInfo info) throws PersistenceException;

    /**
     * Get my own (PUID) presence info
     * @param puid
     * @return the OwnPresenceInfo for the given puid
     * @throws PersistenceException
     */
    OwnPresenceInfo getOwnInfo(URI puid) throws PersistenceException;

    /**
     * Change any existing record matching the OwnPresenceInfo's puid with the
     * OwnPresenceInfo
     * @param info
     * @return an integer representing the number of rows updated
     * @throws PersistenceException
     */
    int updateOwnInfo(OwnPresenceInfo info) throws PersistenceException;

    /**
     * Delete the presence info of one's own
     * @param puid
     * @return an integer representing the number of rows deleted
     * @throws PersistenceException
     */
    int deleteOwnInfo(URI puid) throws PersistenceException;

    /**
     * Get all presence info records for all entries
     * @return List<DataPresenceInfo> if found, an empty list otherwise
     * @throws PersistenceException
     */
    List<DataPresenceInfo> getPresenceInfoAll() throws PersistenceException;

}
