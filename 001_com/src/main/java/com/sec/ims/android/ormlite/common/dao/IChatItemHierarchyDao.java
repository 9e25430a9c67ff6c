package com.sec.ims.android.ormlite.common.dao;

import com.sec.ims.common.internal.modules.common.IChatItem;

import java.sql.SQLException;
import java.util.List;

/**
 * Interface defining the methods provided by the ChatItem hierarchy wrapper.
 */
public interface IChatItemHierarchyDao
{
    /**
     * Creates and persists a  {@link IChatItem} into the appropriate database table depending on its type.
     * @param persistedItem The item to persist
     * @return the number of rows created
     * @throws SQLException on database errors
     * @see com.j256.ormlite.dao.Dao#create(Object) for a detailed description
     */
    int create(IChatItem persistedItem) throws SQLException;

    /**
     * Deletes a {@link IChatItem} from the appropriate database table depending on its type.
     * @param persistedItem The item to delete
     * @return the number of rows deleted
     * @throws SQLException on database errors
     * @see com.j256.ormlite.dao.Dao#delete(Object) for a detailed description
     */
    int delete(IChatItem persistedItem) throws SQLException;

    /**
     * Query for all {@link IChatItem} instances stored in any database table.
     *
     * @return a list containing all entries of any database table.
     */
    List<IChatItem> queryForAll() throws SQLException;

    /**
     * Query for all {@link IChatItem} instances stored in the database table of the indicated class type.
     * The passed class must be the data class of one of the known sub-DAOs, or the ChatItem base class to
     * query all tables.
     *
     * @param chatItemClass The chatItemClass subclass whose database table we want to query.
     * @return a list containing all entries of the matching database table(s)
     * @throws IllegalArgumentException if an unknown subclass is passed
     */
    List<IChatItem> queryForAll(Class<? extends IChatItem> chatItemClass) throws SQLException;
}
