/*
 * Opens an SQLite database through ORMLite that stores IM messages, participants, sessions,
 * file-transfer sessions and file-transfer preferences, and hands out DAOs for each of them. On
 * first creation it builds the tables, installs triggers that keep each session's message_count,
 * unread_message_count and last_message in step with its messages, and seeds default preferences.
 * Older schemas are brought to version 5 by cumulative steps in onUpgrade. A single availability
 * flag, cleared once by close, gates every DAO getter and getConnectionSource. After close the DAO
 * getters throw PersisterUnavailableException and getConnectionSource throws
 * DatabaseClosedException.
 */
package com.sec.ims.android.ormlite.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.field.DataPersisterManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.sec.ims.android.ormlite.EnumerationWithIdType;
import com.sec.ims.android.ormlite.URIDataType;
import com.sec.ims.android.ormlite.common.dao.ChatItemHierarchyDao;
import com.sec.ims.android.ormlite.common.dao.IChatItemHierarchyDao;
import com.sec.ims.android.ormlite.ft.dao.IFtPreferenceDao;
import com.sec.ims.android.ormlite.ft.dao.IFtSessionDao;
import com.sec.ims.android.ormlite.im.IMessageData;
import com.sec.ims.android.ormlite.im.MessageData;
import com.sec.ims.android.ormlite.im.ParticipantData;
import com.sec.ims.android.ormlite.im.SessionData;
import com.sec.ims.android.ormlite.im.dao.IMessageDao;
import com.sec.ims.android.ormlite.im.dao.IParticipantDao;
import com.sec.ims.android.ormlite.im.dao.ISessionDao;
import com.sec.ims.common.internal.modules.common.DatabaseClosedException;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.common.PersisterUnavailableException;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.store.FtPreference;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.store.FtSession;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.store.IFtPreference;

import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Binds the generic helper interface to the concrete entity classes, so callers receive DAOs typed
 * to SessionData, FtSession, ParticipantData, MessageData and FtPreference.
 */
public class ImDatabaseHelper extends OrmLiteSqliteOpenHelper implements
        IImDatabaseHelper<SessionData, FtSession, ParticipantData, MessageData, FtPreference> {

    /**
     * The database version
     */
    private static final int DATABASE_VERSION = 5;

    /**
     * Whether the store is available
     */
    private final AtomicBoolean isAvailable = new AtomicBoolean(true);

    /**
     * The URI type data-persister
     */
    private final URIDataType mUriDataType;

    /**
     * Cache for the combined chat-item DAO, built on the first getChatItemDao call from the
     * message and file-transfer session DAOs, and then reused for the life of the helper.
     */
    private IChatItemHierarchyDao mChatItemDao = null;

    /**
     * Injected with the database name bound as "IM database"; the declared version decides whether
     * the Android open helper runs onCreate on a fresh file or onUpgrade on an older one.
     */
    @Inject
    public ImDatabaseHelper(Context ctx, @Named("IM database") String name, URIDataType uriDataType) {
        // A null cursor factory makes SQLite use its default cursors.
        super(ctx, name, null, DATABASE_VERSION);
        // A null uriDataType is rejected here with a NullPointerException instead of failing later
        // inside onCreate; the persister is kept for registration there.
        mUriDataType = Preconditions.checkNotNull(uriDataType);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {

        // The persisters are registered before any table is created, so the entity fields whose
        // types they handle can be mapped when TableUtils builds the schema.
        DataPersisterManager.registerDataPersisters(EnumerationWithIdType.getSingleton(), mUriDataType);

        // Any SQL or DAO failure from here on aborts creation through the catch blocks below, so a
        // half-built schema is never reported as success.
        try {
            // createTableIfNotExists leaves an existing table as it is, so running onCreate again
            // keeps the data.
            TableUtils.createTableIfNotExists(connectionSource, MessageData.class);
            TableUtils.createTableIfNotExists(connectionSource, ParticipantData.class);
            TableUtils.createTableIfNotExists(connectionSource, SessionData.class);
            TableUtils.createTableIfNotExists(connectionSource, FtSession.class);
            TableUtils.createTableIfNotExists(connectionSource, FtPreference.class);

            // Trigger SQL takes the table names from the DAOs, so it follows whatever names the
            // entity classes configure. These getters need the availability flag to still be set.
            // The first trigger, on sessions, deletes the session's messages and participants once
            // the session row is gone.
            final String sessionTableName = getSessionDao().getTableName();
            // The message insert trigger fails the insert if its session is missing. Otherwise it
            // adds one to message_count, adds one to unread_message_count for UNREAD messages, and
            // sets last_message unless the message is BLOCKED. Example: session 7 with counts 3
            // and 1 gets an UNREAD message with id 42, giving 4, 2 and last_message 42. The delete
            // trigger reverses these steps and recomputes last_message as the largest non-BLOCKED
            // id. The update trigger subtracts one unread when a status leaves UNREAD, and
            // recomputes last_message when a status leaves BLOCKED.
            final String messageTableName = getMessageDao().getTableName();

            // Delete any messages/ participants related to the session that was
            // deleted
            database.execSQL(String.format("create trigger if not exists %3$s after delete on %1$s "
                            + "for each row begin " + "delete from %4$s where %5$s = old.%2$s; "
                            + "delete from %6$s where %7$s = old.%2$s; " + "end",
                    /* %1$s */sessionTableName,
                    /* %2$s */"id",
                    /* %3$s */"delete_related_after_im_session_removed",
                    /* %4$s */messageTableName,
                    /* %5$s */"session_id",
                    /* %6$s */getParticipantDao().getTableName(),
                    /* %7$s */"session_id"));
            // Update the session's message_count when messages are inserted
            database.execSQL(String.format("CREATE TRIGGER IF NOT EXISTS %9$s AFTER INSERT ON %1$s "
                            + "FOR EACH ROW BEGIN " + "SELECT RAISE(FAIL, 'trigger failed, session does not exist') WHERE NOT EXISTS "
                            + "(SELECT 1 FROM %2$s WHERE %3$s = new.%4$s); "
                            + "UPDATE %2$s SET %5$s = %5$s + 1 WHERE %3$s = new.%4$s; "
                            + "UPDATE %2$s SET %6$s = %6$s + 1 "
                            + "WHERE %3$s = new.%4$s AND new.%8$s = %10$d; "
                            + "UPDATE %2$s SET %7$s = new.%3$s "
                            + "WHERE %3$s = new.%4$s AND new.%8$s != %11$d; " + "END ",
                    /* %1$s */messageTableName,
                    /* %2$s */sessionTableName,
                    /* %3$s */"id",
                    /* %4$s */"session_id",
                    /* %5$s */"message_count",
                    /* %6$s */"unread_message_count",
                    /* %7$s */"last_message",
                    /* %8$s */"status",
                    /* %9$s */"update_message_count_on_message_insert",
                    /* %10$d */IMessageData.Status.UNREAD.getId(),
                    /* %11$d */IMessageData.Status.BLOCKED.getId()));
            // Update the session's message_count/ unread_message_count when
            // messages are deleted
            database.execSQL(String.format("CREATE TRIGGER IF NOT EXISTS %9$s AFTER DELETE ON %1$s "
                            + "FOR EACH ROW BEGIN "
                            + "SELECT RAISE(IGNORE) WHERE NOT EXISTS "
                            + "(SELECT 1 FROM %2$s WHERE %3$s = old.%4$s); "
                            + "UPDATE %2$s SET %5$s = %5$s - 1 WHERE %3$s = old.%4$s; "
                            + "UPDATE %2$s SET %6$s = %6$s - 1 "
                            + "WHERE %3$s = old.%4$s AND old.%8$s = %10$d; "
                            + "UPDATE %2$s SET %7$s = (SELECT MAX(%3$s) FROM %1$s "
                            + "WHERE %4$s = old.%4$s AND %8$s != %11$d) WHERE %3$s = old.%4$s; "
                            + "END ",
                    /* %1$s */messageTableName,
                    /* %2$s */sessionTableName,
                    /* %3$s */"id",
                    /* %4$s */"session_id",
                    /* %5$s */"message_count",
                    /* %6$s */"unread_message_count",
                    /* %7$s */"last_message",
                    /* %8$s */"status",
                    /* %9$s */"update_message_count_on_message_delete",
                    /* %10$d */IMessageData.Status.UNREAD.getId(),
                    /* %11$d */IMessageData.Status.BLOCKED.getId()));
            // Update the session's unread_message_count when a message's Status
            // is updated to something other than unread
            database.execSQL(String.format(
                    "CREATE TRIGGER IF NOT EXISTS %8$s AFTER UPDATE ON %1$s "
                            + "FOR EACH ROW BEGIN "
                            + "SELECT RAISE(FAIL, 'trigger failed, session does not exist') WHERE NOT EXISTS "
                            + "(SELECT 1 FROM %2$s WHERE %3$s = new.%4$s); "
                            + "UPDATE %2$s SET %5$s = %5$s - 1 WHERE %3$s = new.%4$s "
                            + "AND old.%7$s = %9$d AND new.%7$s != %9$d; "
                            + "UPDATE %2$s SET %6$s = (SELECT MAX(%3$s) FROM %1$s "
                            + "WHERE %4$s = new.%4$s AND %7$s != %10$d) "
                            + "WHERE %3$s = new.%4$s AND old.%7$s = %10$d AND new.%7$s != %10$d; "
                            + "END ",
                    /* %1$s */messageTableName,
                    /* %2$s */sessionTableName,
                    /* %3$s */"id",
                    /* %4$s */"session_id",
                    /* %5$s */"unread_message_count",
                    /* %6$s */"last_message",
                    /* %7$s */"status",
                    /* %8$s */"update_unread_message_count_on_message_update",
                    /* %9$d */IMessageData.Status.UNREAD.getId(),
                    /* %10$d */IMessageData.Status.BLOCKED.getId()));

            // One row per setting from getAll is inserted only if none exists for it yet, so saved
            // user values survive a second onCreate.
            Dao<FtPreference, IFtPreference.FtSetting> prefDao = getFtPreferenceDao();
            // fill table with default settings
            for (IFtPreference.FtSetting setting : IFtPreference.FtSetting.getAll())
                prefDao.createIfNotExists(new FtPreference(setting));
            // AUTO_ACCEPT_FT_STATE is created explicitly on top of the loop; if getAll already
            // produced it, createIfNotExists leaves it as it is.
            prefDao.createIfNotExists(new FtPreference(IFtPreference.FtSetting.AUTO_ACCEPT_FT_STATE));
        } catch (SQLException e) {
            // onCreate cannot throw checked exceptions, so a failure is rethrown as an Error,
            // which aborts the open instead of leaving a partial schema in use.
            throw new Error("Constructing database failed", e);
        } catch (PersistenceException e) {
            // A PersistenceException can only come from the DAO getters used above, for example
            // when the helper was closed during creation.
            throw new Error("Constructing database failed", e);
        }
    }

    /**
     * The steps are cumulative and run in version order, so a version 1 database goes through
     * steps 2, 3, 4 and 5, while a version 4 database runs only step 5. Unlike onCreate, these
     * statements use the literal table names im_session, message and participant.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {

        // Step 2 adds message_count and counting triggers. The triggers only count rows written
        // from now on, so the counts for existing messages are filled in by the query that
        // follows.
        if (oldVersion < 2) {
            database.execSQL("alter table im_session add column message_count integer not null default(0)");
            database.execSQL("create trigger delete_related_after_im_session_removed after delete on im_session "
                    + "for each row begin "
                    + "delete from participant where session_id = old.id; "
                    + "delete from message where session_id = old.id; end");
            database.execSQL("create trigger update_message_count_on_message_insert after insert on message "
                    + "for each row begin " + "update im_session set message_count = message_count + 1 where id = new.session_id; "
                    + "end");
            database.execSQL("create trigger update_message_count_on_message_delete after delete on message " + "for each row begin "
                    + "update im_session set message_count = message_count - 1 where id = old.session_id; " + "end");

            // Groups existing messages by session; sessions with no messages keep the column
            // default of 0.
            Cursor cr = null;
            try {
                cr = database
                        .rawQuery("select session_id, count(*) from message group by session_id;", null);
                // An empty message table gives no rows, so moveToFirst returns false and the loop
                // is skipped.
                if (cr != null && cr.moveToFirst()) {
                    do {
                        // Column 1 is the count and column 0 is the session id; both are read with
                        // getInt, so values outside the int range are truncated.
                        database.execSQL(String.format(
                                "UPDATE im_session SET message_count = %1$d WHERE id = %2$d", cr.getInt(1), cr.getInt(0)));
                    } while (cr.moveToNext());
                }
            } finally {
                // The cursor is closed even when an UPDATE throws, and the exception still
                // propagates and aborts the upgrade.
                if (cr != null)
                    cr.close();
            }
        }
        // Step 3 rebuilds the message table, because SQLite's ALTER TABLE cannot add the
        // unique(imdn_message_id) constraint or the primary key. The table is renamed, recreated,
        // refilled and the old copy dropped.
        if (oldVersion < 3) {
            database.execSQL("alter table message rename to message_backup");
            // The two new columns, delivery_notification_status and display_notification_status,
            // get no value from the copy, so every migrated row takes their default of 0.
            database.execSQL("create table message(body VARCHAR, delivered_timestamp bigint, device_id varchar,"
                    + "displayed_timestamp bigint, imdn_message_id varchar,"
                    + "notification_disposition_mask integer default 0,"
                    + "delivery_notification_status integer default 0,"
                    + "display_notification_status integer default 0,"
                    + "sent_timestamp bigint, session_id bigint not null, status integer,"
                    + "message_type integer, chat_id varchar not null, content_type varchar not null,"
                    + "direction integer not null, id bigint, inserted_timestamp bigint,"
                    + "remote_uri varchar, unique(imdn_message_id), primary key(`id`))");
            // Only columns present in the old table are copied. If two old rows share an
            // imdn_message_id, the unique constraint fails this insert and the upgrade stops; rows
            // whose id is NULL are not affected.
            database.execSQL("insert into message(body, delivered_timestamp, device_id, displayed_timestamp,"
                    + "imdn_message_id, notification_disposition_mask, sent_timestamp,"
                    + "session_id, status, message_type, chat_id, content_type, direction,"
                    + "id, inserted_timestamp, remote_uri)" + ""
                    + "select body, delivered_timestamp, device_id, displayed_timestamp,"
                    + "imdn_message_id, notification_disposition_mask, sent_timestamp,"
                    + "session_id, status, message_type, chat_id, content_type, direction,"
                    + "id, inserted_timestamp, remote_uri from message_backup");
            // The backup is dropped only after the copy has succeeded, because an exception in the
            // insert skips this line.
            database.execSQL("drop table if exists message_backup");
        }
        // Step 4 adds unread_message_count and last_message, replaces the insert and delete
        // triggers with versions that also keep these columns, and adds the update trigger.
        if (oldVersion < 4) {
            database.execSQL("ALTER TABLE im_session ADD COLUMN unread_message_count INTEGER NOT NULL DEFAULT(0)");
            database.execSQL("ALTER TABLE im_session ADD COLUMN last_message INTEGER");

            // DROP IF EXISTS tolerates a database where the earlier trigger is absent, so the
            // CREATE that follows cannot collide with an old definition.
            database.execSQL("DROP TRIGGER IF EXISTS update_message_count_on_message_insert ");
            database.execSQL("CREATE TRIGGER update_message_count_on_message_insert AFTER INSERT ON message "
                    + "FOR EACH ROW BEGIN "
                    + "SELECT RAISE(FAIL, 'trigger failed, session does not exist') WHERE NOT EXISTS (SELECT 1 FROM im_session WHERE id = new.session_id); "
                    + "UPDATE im_session SET message_count = message_count + 1 WHERE id = new.session_id; "
                    + "UPDATE im_session SET unread_message_count = unread_message_count + 1 WHERE id = new.session_id AND new.status = 0; "
                    + "UPDATE im_session SET last_message = new.id WHERE id = new.session_id AND new.status != 6; "
                    + "END ");

            database.execSQL("DROP TRIGGER IF EXISTS update_message_count_on_message_delete ");
            database.execSQL("CREATE TRIGGER update_message_count_on_message_delete AFTER DELETE ON message "
                    + "FOR EACH ROW BEGIN "
                    + "SELECT RAISE(FAIL, 'trigger failed, session does not exist') WHERE NOT EXISTS (SELECT 1 FROM im_session WHERE id = old.session_id); "
                    + "UPDATE im_session SET message_count = message_count - 1 WHERE id = old.session_id; "
                    + "UPDATE im_session SET unread_message_count = unread_message_count - 1 WHERE id = old.session_id AND old.status = 0; "
                    + "UPDATE im_session SET last_message = (SELECT MAX(id) FROM message WHERE session_id = old.session_id AND status != 6); "
                    + "END ");

            // This trigger is new in step 4, so it is created without a prior drop.
            database.execSQL("CREATE TRIGGER update_unread_message_count_on_message_update AFTER UPDATE ON message "
                    + "FOR EACH ROW BEGIN "
                    + "SELECT RAISE(FAIL, 'trigger failed, session does not exist') WHERE NOT EXISTS (SELECT 1 FROM im_session WHERE id = new.session_id); "
                    + "UPDATE im_session SET unread_message_count = unread_message_count - 1 WHERE id = new.session_id AND old.status = 0 AND new.status != 0; "
                    + "UPDATE im_session SET last_message = (SELECT MAX(id) FROM message WHERE session_id = old.session_id AND status != 6) "
                    + "WHERE id = new.session_id AND old.status = 6 AND new.status != 6; "
                    + "END ");

            // Three backfill passes then set message_count, unread_message_count and last_message
            // for existing rows, since the new triggers only react to future changes.
            Cursor cr = null;
            try {
                cr = database.rawQuery("SELECT session_id, COUNT(*) FROM message GROUP BY session_id;", null);
                if (cr != null && cr.moveToFirst()) {
                    do {
                        database.execSQL(String.format("UPDATE im_session SET message_count = %1$d WHERE id = %2$d;", cr.getInt(1), cr.getInt(0)));
                    } while (cr.moveToNext());
                }

                // Sessions with no messages of status 0 keep the default 0 for
                // unread_message_count.
                if (cr != null)
                    cr.close();
                cr = database.rawQuery("SELECT session_id, COUNT(*) FROM message WHERE status = 0 GROUP BY session_id;", null);
                if (cr != null && cr.moveToFirst()) {
                    do {
                        database.execSQL(String.format("UPDATE im_session SET unread_message_count = %1$d WHERE id = %2$d;", cr.getInt(1), cr.getInt(0)));
                    } while (cr.moveToNext());
                }

                // last_message becomes the largest id among messages of status other than 6.
                // Example: ids 10, 11 and 12, with 12 at status 6, give 11. A session with no such
                // message keeps NULL.
                if (cr != null)
                    cr.close();
                cr = database.rawQuery("SELECT session_id, MAX(id) FROM message WHERE status != 6 GROUP BY session_id;", null);
                if (cr != null && cr.moveToFirst()) {
                    do {
                        database.execSQL(String.format("UPDATE im_session SET last_message = %1$d WHERE id = %2$d;", cr.getInt(1), cr.getInt(0)));
                    } while (cr.moveToNext());
                }
            } finally {
                if (cr != null) {
                    cr.close();
                }
            }
        }

        // Step 5 changes only the guard in the delete trigger, from RAISE(FAIL) to RAISE(IGNORE),
        // and scopes the last_message update to one session. Deleting a session fires the cascade
        // after the session row is already gone, so each message delete it causes finds no
        // session. IGNORE lets those deletes go through, whereas FAIL would abort the session
        // delete.
        if (oldVersion < 5) {
            database.execSQL("DROP TRIGGER IF EXISTS update_message_count_on_message_delete ");
            database.execSQL("CREATE TRIGGER update_message_count_on_message_delete AFTER DELETE ON message "
                    + "FOR EACH ROW BEGIN "
                    + "SELECT RAISE(IGNORE) WHERE NOT EXISTS (SELECT 1 FROM im_session WHERE id = old.session_id); "
                    + "UPDATE im_session SET message_count = message_count - 1 WHERE id = old.session_id; "
                    + "UPDATE im_session SET unread_message_count = unread_message_count - 1 WHERE id = old.session_id AND old.status = 0; "
                    + "UPDATE im_session SET last_message = (SELECT MAX(id) FROM message WHERE session_id = old.session_id AND status != 6) WHERE id = old.session_id; "
                    + "END ");
        }
    }

    /**
     * The flag is checked before any DAO work, so callers get PersisterUnavailableException after
     * close. The unchecked cast holds only if DaoManager builds an IMessageDao for MessageData.
     */
    @SuppressWarnings("unchecked")
    @Override
    public IMessageDao<MessageData> getMessageDao() throws PersistenceException {
        if (!isAvailable.get())
            throw new PersisterUnavailableException();

        try {
            // DaoManager caches DAOs per class and connection source, so repeated calls return the
            // same instance instead of building a new one.
            return (IMessageDao<MessageData>) DaoManager.createDao(connectionSource,
                    MessageData.class);
        } catch (SQLException e) {
            // SQLException is wrapped so callers deal only with the module's own
            // PersistenceException type.
            throw new PersistenceException("Failed to fetch IM message DAO", e);
        }
    }

    /**
     * Follows the same flag check, DaoManager lookup and wrapping as getMessageDao, here for
     * FtSession.
     */
    @SuppressWarnings("unchecked")
    @Override
    public IFtSessionDao<FtSession> getFtSessionDao() throws PersistenceException {
        if (!isAvailable.get())
            throw new PersisterUnavailableException();
        try {
            return (IFtSessionDao<FtSession>) DaoManager.createDao(connectionSource,
                    FtSession.class);
        } catch (SQLException e) {
            throw new PersistenceException("Failed to fetch FT session DAO", e);
        }
    }

    /**
     * Follows the same pattern for participants; onCreate also calls it to get the table name for
     * the cascade trigger.
     */
    @SuppressWarnings("unchecked")
    @Override
    public IParticipantDao<ParticipantData> getParticipantDao() throws PersistenceException {
        if (!isAvailable.get())
            throw new PersisterUnavailableException();
        try {
            return (IParticipantDao<ParticipantData>) DaoManager.createDao(
                    connectionSource, ParticipantData.class);
        } catch (SQLException e) {
            throw new PersistenceException("Failed to fetch IM participant DAO", e);
        }
    }

    /**
     * Follows the same pattern for sessions; onCreate uses its table name in all four triggers.
     */
    @SuppressWarnings("unchecked")
    @Override
    public ISessionDao<SessionData> getSessionDao() throws PersistenceException {
        if (!isAvailable.get())
            throw new PersisterUnavailableException();
        try {
            return (ISessionDao<SessionData>) DaoManager.createDao(connectionSource,
                    SessionData.class);
        } catch (SQLException e) {
            throw new PersistenceException("Failed to fetch IM session DAO", e);
        }
    }

    /**
     * The flag is checked on every call, so a cached instance is not handed out after close.
     */
    @Override
    public IChatItemHierarchyDao getChatItemDao() throws PersistenceException {
        if (!isAvailable.get()) {
            throw new PersisterUnavailableException();
        }

        if (mChatItemDao == null) {
            // Built from the message and file-transfer session DAOs; either getter can throw here,
            // and then nothing is cached and the next call tries again.
            mChatItemDao = new ChatItemHierarchyDao((BaseDaoImpl) getMessageDao(),
                    (BaseDaoImpl) getFtSessionDao());
        }

        return mChatItemDao;
    }

    /**
     * Follows the same pattern for preferences; onCreate uses it to seed the default settings.
     */
    @SuppressWarnings("unchecked")
    @Override
    public IFtPreferenceDao<FtPreference> getFtPreferenceDao() throws PersistenceException {
        if (!isAvailable.get())
            throw new PersisterUnavailableException();
        try {
            return (IFtPreferenceDao<FtPreference>) DaoManager.createDao(connectionSource,
                    FtPreference.class);
        } catch (SQLException e) {
            throw new PersistenceException("Failed fetching FT preferences DAO", e);
        }
    }

    /**
     * Synchronized with the superclass accessor, and refuses to work after close with
     * DatabaseClosedException. The DAO getters read the connectionSource field directly, so they
     * depend on their own flag check rather than this one.
     */
    @Override
    public synchronized ConnectionSource getConnectionSource() {
        if (!isAvailable.get())
            throw new DatabaseClosedException();

        return super.getConnectionSource();
    }

    @Override
    public void close() {
        // getAndSet makes only the first close call reach super.close; later calls do nothing. The
        // flag is never set back, so a closed helper stays unusable.
        if (isAvailable.getAndSet(false)) {
            super.close();
        }
    }

}
