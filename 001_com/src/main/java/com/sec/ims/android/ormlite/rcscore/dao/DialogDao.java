/*
 * ORMLite DAO for DialogData rows keyed by Long, which also exposes the table name the library
 * resolved.
 */
package com.sec.ims.android.ormlite.rcscore.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.sec.ims.android.ormlite.rcscore.DialogData;

import java.sql.SQLException;

public class DialogDao extends BaseDaoImpl<DialogData, Long> implements IDialogDao {

    /**
     * Derives the table layout from the annotations on DialogData.
     */
    public DialogDao(ConnectionSource cs)
            throws SQLException {
        super(cs, DialogData.class);
    }

    /**
     * Uses a table config supplied by the caller instead of reading annotations.
     */
    public DialogDao(ConnectionSource cs,
                     DatabaseTableConfig<DialogData> config) throws SQLException {
        super(cs, config);
    }

    @Override
    public String getTableName() {
        // Returns the name from the resolved table info, which reflects whichever constructor
        // configured the table.
        return super.getTableInfo().getTableName();
    }

}
