package com.sec.ims.android.ormlite.eab;

import com.sec.ims.android.ormlite.IDatabaseHelper;
import com.sec.ims.android.ormlite.eab.dao.IContactDao;
import com.sec.ims.android.ormlite.eab.dao.IPhoneNumberDao;
import com.sec.ims.android.ormlite.eab.dao.IUriDao;

import java.sql.SQLException;

/**
 * EAB database
 */
public interface IEabDatabaseHelper extends IDatabaseHelper {
    /**
     * Gets PhoneNumberDao instance
     * 
     * @return PhoneNumberDao instance
     * @throws SQLException SQLException
     */
    IPhoneNumberDao getPhoneNumberDao() throws SQLException;

    /**
     * Gets UriDao instance
     * 
     * @return UriDao instance
     * @throws SQLException SQLException
     */
    IUriDao getUriDao() throws SQLException;

    /**
     * Gets ContactDao instance
     * 
     * @return ContactDao instance
     * @throws SQLException SQLException
     */
    IContactDao getContactDao() throws SQLException;
}
