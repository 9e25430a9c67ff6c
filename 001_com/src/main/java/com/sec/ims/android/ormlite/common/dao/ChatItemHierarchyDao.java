/*
 * Routes create, delete and query calls for ChatItem subclasses to per-class ormlite sub-DAOs,
 * each of which owns its own table, and merges their results so the tables act as one collection.
 * The constructor keys each sub-DAO by its data class. create and delete look up the sub-DAO by
 * the item's exact runtime class and call its create or delete by reflection, because the
 * wildcard-typed DAO cannot accept the item directly. IDs come from a counter shared by all
 * instances. It is seeded on the first create with one more than the largest id found in any
 * table, which keeps IDs unique across tables.
 */
package com.sec.ims.android.ormlite.common.dao;

import com.google.inject.Inject;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.sec.ims.android.ormlite.common.ChatItem;
import com.sec.ims.common.internal.modules.common.IChatItem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * This class makes it possible to query groups of ormlite DAOs that represent ChatItem subclasses, each of which
 * is mapped to its own database table.
 *
 * <p>This wrapper provides a single access point to all DAOs whose data classes inherit from ChatItem and
 * offers the cross-cutting operations of ChatItem at a single point. Queries for all entries or for the largest
 * ID are performed as if there were a single ChatItem class rather than multiple ones connected to separate tables.
 */
public class ChatItemHierarchyDao implements IChatItemHierarchyDao
{
    /**
     * Map from the java dataclass of each DAO to the actual DAO instance.
     */
    private final Map<Class<? extends ChatItem>, BaseDaoImpl<? extends ChatItem, Long>> mSubDaos = new HashMap<>();

    /**
     * Next ID to assign; static so that all instances of this DAO share the same counter.
     */
    private static AtomicLong sNextId;

    /**
     * Indicates whether or not {@link #sNextId} has been initialized.
     */
    private static Boolean sIdSet = false;

    /**
     * Initializes the ChatItemHierarchy dao wrapper with a list of DAOs that connect to database tables which
     * contain (or will contain) data from ChatItem subclasses.
     *
     * @param subDaos SubDAOs to consider for iteration
     */
    @Inject
    public ChatItemHierarchyDao(final BaseDaoImpl<? extends ChatItem, Long> ... subDaos)
    {
        // If two sub-DAOs share a data class, the later one replaces the earlier, because put
        // overwrites. An empty argument list leaves the map empty, and every create, delete and
        // typed query then fails with IllegalArgumentException.
        for (final BaseDaoImpl<? extends ChatItem, Long> subDao: subDaos)
        {
            if (subDao == null)
                throw new IllegalArgumentException("ChatItem subclass DAO cannot be null");

            // The key is the exact data class. create and delete look up by getClass(), so an
            // instance of a subclass of a registered data class does not match its parent's DAO.
            mSubDaos.put(subDao.getDataClass(), subDao);
        }
    }

    /**
     * Queries the next (as in, one higher than anything already in the database) ID to assign to an item.
     * @return the next ID to assign for a new object
     * @throws SQLException if ID cannot be assigned or retrieved
     */
    private long getNextId() throws SQLException
    {
        synchronized (ChatItemHierarchyDao.class)
        {
            // The database is read only on the first call; later calls only advance the in-memory
            // counter. For example, if the tables' highest ids are 4 and 9, the counter starts at
            // 10, this call returns 10 and the next call returns 11.
            if (!sIdSet)
            {
                sNextId = new AtomicLong(getHighestId() + 1);
                sIdSet = true;
            }
        }

        // getAndIncrement returns the current value and advances it atomically, so concurrent
        // creates receive distinct ids.
        return sNextId.getAndIncrement();
    }

    /**
     * Helper method to determine the largest ID of all items across all databases. If no database entry exists,
     * this returns 0 so as to return a valid ID for the very first entry.
     *
     * @return the largest ID currently in the table across all hierarchy tables
     */
    private long getHighestId() throws SQLException
    {
        // Starting from 0 means that when every table is empty the result is 0, and the first id
        // assigned is 1.
        long highestId = 0;
        for (final BaseDaoImpl<? extends ChatItem, Long> subDao: mSubDaos.values())
        {
            final QueryBuilder<? extends ChatItem, Long> queryBuilder = subDao.queryBuilder();
            // Descending order with a limit of 1 fetches only each table's largest id. Selecting
            // just the id column means the returned objects carry only that field.
            queryBuilder.orderBy("id", false);
            queryBuilder.limit(1L);
            queryBuilder.selectColumns("id");
            final List<? extends ChatItem> chatItems = ((BaseDaoImpl) subDao).query(queryBuilder.prepare());

            // There is at most one element
            for (final ChatItem chatItem: chatItems)
            {
                // Keeps the running maximum across tables, since each table contributes its own
                // top id.
                if (chatItem.getId() > highestId)
                    highestId = chatItem.getId();
            }
        }

        return highestId;
    }

    @Override
    public int create(IChatItem chatItem) throws SQLException
    {
        if (chatItem == null)
            throw new IllegalArgumentException();

        // Rejects objects whose runtime class is ChatItem itself, because no sub-DAO is keyed by
        // it.
        if (ChatItem.class.equals(chatItem.getClass()))
        {
            throw new IllegalArgumentException("Cannot create abstract database class " +
                    ChatItem.class.getName());
        }

        // IDs are unique across all hierarchy tables, so they are assigned here rather than by the sub-DAO.
        // Callers retrieve the object's ID after creating it.
        ((ChatItem)chatItem).setId(getNextId());

        BaseDaoImpl<? extends ChatItem, Long> subDao = null;
        try
        {
            // The id is already set at this point, so an item of an unregistered class still uses
            // up a value from the counter before this lookup fails.
            subDao = mSubDaos.get(chatItem.getClass());
            if (subDao == null)
            {
                throw new IllegalArgumentException("Unknown implementation for DbChatItem subclass " +
                        chatItem.getClass().getName());
            }

            // Looks up the erased create(Object) signature, which accepts the item despite the
            // wildcard type. The Integer result is the row count.
            final Method createMethod = subDao.getClass().getMethod("create", Object.class);
            return (Integer)createMethod.invoke(subDao, chatItem);
        }
        catch (NoSuchMethodException e)
        {
            throw new Error("Could not find method \"create\" in subDAO " + subDao.getClass().getName(), e);
        }
        catch (InvocationTargetException e)
        {
            // An SQLException from the sub-DAO is unwrapped and rethrown unchanged, so callers see
            // the same exception a direct DAO call would raise. Any other cause becomes an Error.
            if (e.getCause() instanceof SQLException)
                throw (SQLException)e.getCause();
            else
                throw new Error("Could not invoke method \"create\" in subDAO " + subDao.getClass().getName(), e);
        }
        catch (IllegalAccessException e)
        {
            throw new Error("Could not access method \"create\" in subDAO " + subDao.getClass().getName(), e);
        }
    }

    @Override
    public List<IChatItem> queryForAll() throws SQLException
    {
        final List<IChatItem> chatItems = new ArrayList<>();
        // Items are appended table by table in the map's iteration order, which HashMap does not
        // define, so item order across tables is not fixed.
        for (BaseDaoImpl<? extends ChatItem, Long> subDao: mSubDaos.values())
        {
            List<? extends ChatItem> subChatItems = subDao.queryForAll();
            for (ChatItem chatItem: subChatItems)
            {
                chatItems.add(chatItem);
            }
        }

        return chatItems;
    }

    @Override
    public List<IChatItem> queryForAll(final Class<? extends IChatItem> chatItemClass) throws SQLException
    {
        // ChatItem.class itself is accepted even though it is not a key; it selects every table
        // through the untyped queryForAll.
        if (!mSubDaos.containsKey(chatItemClass) && !ChatItem.class.equals(chatItemClass))
        {
            throw new IllegalArgumentException(
                    String.format("Unknown implementation for %s subclass %s",
                            ChatItem.class.getSimpleName(),
                            chatItemClass.getName())
            );
        }

        final List<IChatItem> list;
        if (!ChatItem.class.equals(chatItemClass))
        {
            // The sub-DAO found under chatItemClass was stored under its own data class, so its
            // rows are of that class.
            @SuppressWarnings("unchecked") // the sub-DAO is keyed by its own data class
            final List<ChatItem> chatItems = (List<ChatItem>)mSubDaos.get(chatItemClass).queryForAll();
            list = translateList(chatItems);
        }
        else
        {
            list = queryForAll();
        }
        
        return list;
    }

    /**
     * Helper method to translate a list of {@link ChatItem} instances to a list of {@link IChatItem} instances.
     *
     * @param list List of {@link ChatItem} instances to translate for return
     * @return the translated list
     */
    private List<IChatItem> translateList(final List<ChatItem> list)
    {
        // Copies the same element objects into a new list typed as IChatItem, matching the
        // interface's return type.
        final List<IChatItem> output = new ArrayList<>();
        output.addAll(list);

        return output;
    }

    @Override
    public int delete(final IChatItem chatItem) throws SQLException
    {
        if (ChatItem.class.equals(chatItem.getClass()))
        { // Deleting instances of the base class by identity is not supported
            throw new IllegalArgumentException("Cannot delete abstract database type " +
                    chatItem.getClass().getName());
        }

        BaseDaoImpl<? extends ChatItem, Long> subDao = null;
        try
        {
            // The lookup uses the exact runtime class, as in create, so only registered data
            // classes can be deleted.
            subDao = mSubDaos.get(chatItem.getClass());
            if (subDao == null)
            {
                throw new IllegalArgumentException(
                        String.format("Unknown implementation for %s subclass %s",
                        ChatItem.class.getSimpleName(),
                        chatItem.getClass().getName())
                );
            }

            // The erased delete(Object) signature is used for the same wildcard reason as in
            // create. The Integer result is the number of rows deleted.
            final Method deleteMethod = subDao.getClass().getMethod("delete", Object.class);
            return (Integer)deleteMethod.invoke(subDao, chatItem);
        }
        catch (NoSuchMethodException e)
        {
            throw new Error("Could not find method \"delete\" in subDAO " + subDao.getClass().getName(), e);
        }
        catch (InvocationTargetException e)
        { // As in create, an SQLException from the sub-DAO is rethrown unchanged; any other cause is fatal
            if (e.getCause() instanceof SQLException)
                throw (SQLException)e.getCause();
            else
                throw new Error("Could not invoke method \"delete\" in subDAO " + subDao.getClass().getName(), e);
        }
        catch (IllegalAccessException e)
        {
            throw new Error("Could not access method \"delete\" in subDAO " + subDao.getClass().getName(), e);
        }
    }
}
