/*
 * Stores a configuration tree of named internal and leaf nodes as rows of a configuration table,
 * one row per node keyed by its slash-separated path, and rebuilds the tree from those rows.
 * Internal nodes are stored with a marker string in place of a value. Each operation installs its
 * own corruption handler through the helper before it touches the database. Problems reported to
 * that handler are collected in a local list and turned into a PersistenceException. The handler
 * is always removed again in a finally block.
 */
package com.sec.ims.android.sqlite.autoconfiguration;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.IMoNodeVisitor;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.IMoNode;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.MoInternalNode;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.MoLeafNode;
import com.sec.ims.common.internal.modules.autoconfiguration2.persistence.IAutoConfigurationPersister;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.utils.Log;

import java.util.Arrays;
import java.util.List;
import java.util.Stack;

public class AutoConfigurationSQLitePersister implements IAutoConfigurationPersister {

    /**
     * Special string value when saving internal nodes to SQLite DB
     */
    private static final String INTERNAL_NODE_MARKER = "<<<INTERNAL>>>";

    /**
     * For logging purpose
     */
    private final static String TAG = AutoConfigurationSQLitePersister.class.getSimpleName();

    /**
     * Database helper (not owned)
     */
    private final IAutoConfigurationDbAccessHelper mDbHelper;

    /**
     * Constructor
     *
     * @param dbHelper Database helper to be used
     */
    @Inject
    public AutoConfigurationSQLitePersister(IAutoConfigurationDbAccessHelper dbHelper) {
        mDbHelper = Preconditions.checkNotNull(dbHelper, "dbHelper");
    }

    @Override
    public IMoNode read() throws PersistenceException {
        // Filled by the corruption callback while the database is in use, and checked once all
        // rows have been consumed.
        final List<String> errors = Lists.newLinkedList();
        final DatabaseErrorHandler errorHandler = new DatabaseErrorHandler() {

            @Override
            public void onCorruption(SQLiteDatabase dbObj) {
                errors.add("data corruption detected");
            }
        };
        final SQLiteDatabase db = mDbHelper.getDb(errorHandler);
        final IMoNode rootNode = new MoInternalNode("ROOT");
        // Sorting by path puts each parent row before its children, because a parent path is a
        // prefix of every child path, so getNode(parentPath) below always finds a node that has
        // already been built.
        final Cursor c;
        try {
            c = db.rawQuery("SELECT * FROM configuration ORDER BY path", null);
        } catch (RuntimeException e) {
            mDbHelper.removeErrorHandler(errorHandler);
            throw e;
        }
        try {
            if (c.getCount() > 0) {
                for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                    String value = c.getString(c.getColumnIndex("value"));
                    String fullPath = c.getString(c.getColumnIndex("path"));

                    // A path without a slash is a top-level node and is attached directly to the
                    // fresh root. Otherwise the part after the last slash is the node name and the
                    // rest locates the parent, e.g. "A/B/x" gives name "x" and parent path "A/B".
                    final int lastSlashIndex = fullPath.lastIndexOf('/');
                    if (lastSlashIndex == -1) {
                        if (value.equals(INTERNAL_NODE_MARKER)) {
                            rootNode.addChild(new MoInternalNode(fullPath));
                        } else {
                            rootNode.addChild(new MoLeafNode(fullPath, value));
                        }
                    } else {
                        String name = fullPath.substring(lastSlashIndex + 1, fullPath.length());
                        String parentPath = fullPath.substring(0, lastSlashIndex);

                        if (value.equals(INTERNAL_NODE_MARKER)) {
                            rootNode.getNode(parentPath).addChild(new MoInternalNode(name));
                        } else {
                            rootNode.getNode(parentPath).addChild(new MoLeafNode(name, value));
                        }
                    }
                }
                // Corruption reported during the read discards the rebuilt tree and raises an
                // exception instead.
                if (errors.size() != 0) {
                    throw new PersistenceException("database operation failed\n" + Arrays.toString(errors.toArray()));
                }
            }
        } finally {
            // Runs on success and on exceptions, so the handler installed by getDb never outlives
            // this call; the cursor is closed here too.
            mDbHelper.removeErrorHandler(errorHandler);
            c.close();
        }
        return rootNode;
    }

    @Override
    public void write(final IMoNode root) throws PersistenceException {
        final List<String> errors = Lists.newLinkedList();
        final DatabaseErrorHandler errorHandler = new DatabaseErrorHandler() {

            @Override
            public void onCorruption(SQLiteDatabase dbObj) {
                errors.add("data corruption detected");
            }
        };
        // All inserts of this call run in one transaction, so a failure rolls back every row
        // written by this call.
        final SQLiteDatabase db = mDbHelper.getDb(errorHandler);
        try {
            db.beginTransaction();
        } catch (RuntimeException e) {
            mDbHelper.removeErrorHandler(errorHandler);
            throw e;
        }
        try {
            // The visitor keeps the path of the open branches in currentPath, which ends with a
            // slash whenever it is non-empty. A stack records how much each openBranch appended,
            // so closeBranch can strip exactly that segment.
            root.acceptChildren(new IMoNodeVisitor() {

                private final StringBuilder currentPath = new StringBuilder();
                private final Stack<Integer> segmentsLengths = new Stack<Integer>();

                @Override
                public void visitLeaf(MoLeafNode node) {
                    // Example: inside branches A and B, currentPath is "A/B/", so leaf x is saved
                    // as "A/B/x".
                    String pathToSave = currentPath + node.getName();
                    Log.v(TAG, "Leaf node: " + pathToSave);
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("path", pathToSave);
                    contentValues.put("value", node.getValue());
                    // CONFLICT_REPLACE replaces a row that clashes with a constraint instead of
                    // failing. A result of -1 means the row still could not be inserted; it is
                    // recorded and later aborts the whole transaction.
                    if (db.insertWithOnConflict("configuration", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE) == -1) {
                        errors.add("failed to insert " + contentValues + "=" + node.getValue());
                    }
                }

                @Override
                public void openBranch(MoInternalNode node) {
                    final String name = node.getName();
                    // Pushes the name length plus one for the slash appended after the insert,
                    // e.g. 2 for "A", so closeBranch turns "A/" back into "".
                    segmentsLengths.push(name.length() + 1);
                    currentPath.append(name);
                    ContentValues contentValues = new ContentValues();
                    // The branch row itself is saved without the trailing slash, e.g. "A/B".
                    contentValues.put("path", currentPath.toString());
                    contentValues.put("value", INTERNAL_NODE_MARKER);
                    if (db.insertWithOnConflict("configuration", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE) == -1) {
                        errors.add("failed to insert " + contentValues + "=" + node.getValue());
                    }
                    Log.v(TAG, "Internal node: " + currentPath + " opened");
                    currentPath.append('/');
                }

                @Override
                public void closeBranch(MoInternalNode node) {
                    Log.v(TAG, "Internal node: " + currentPath + " closed");
                    // Branches close in the reverse order of opening, which the stack of segment
                    // lengths relies on.
                    currentPath.setLength(currentPath.length() - segmentsLengths.pop());
                }

            });
            // Throwing here skips setTransactionSuccessful, so endTransaction in the finally block
            // rolls back every insert made by this call.
            if (errors.size() != 0) {
                throw new PersistenceException("database transaction failed\n" + Arrays.toString(errors.toArray()));
            }
            db.setTransactionSuccessful();
        } finally {
            mDbHelper.removeErrorHandler(errorHandler);
            db.endTransaction();
        }
    }

    @Override
    public void clearStorage() throws PersistenceException {
        final List<String> errors = Lists.newLinkedList();
        final DatabaseErrorHandler errorHandler = new DatabaseErrorHandler() {

            @Override
            public void onCorruption(SQLiteDatabase dbObj) {
                errors.add("data corruption detected");
            }
        };
        final SQLiteDatabase db = mDbHelper.getDb(errorHandler);
        try {
            // A null where clause deletes every row of the table. No transaction is used here.
            db.delete("configuration", null, null);
            if (errors.size() != 0) {
                throw new PersistenceException("database operation failed\n" + Arrays.toString(errors.toArray()));
            }
        } finally {
            mDbHelper.removeErrorHandler(errorHandler);
        }
    }

}
