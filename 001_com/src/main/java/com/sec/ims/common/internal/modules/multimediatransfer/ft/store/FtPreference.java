/*
 * One persisted file-transfer setting: the setting enum, stored by name as the primary key of
 * table ft_settings, and its int value. Typed values go in through setValue, which validates them
 * for the setting and encodes them to the int. They come out either raw or rebuilt into a
 * requested class.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft.store;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.sec.ims.android.ormlite.ft.dao.FtPreferenceDao;

@DatabaseTable(daoClass = FtPreferenceDao.class, tableName = "ft_settings")
public class FtPreference implements IFtPreference
{
    public static final String NAME = "name";
    public static final String VALUE = "value";

    @DatabaseField(columnName = NAME, dataType = DataType.ENUM_STRING, id = true)
    private FtSetting setting;

    @DatabaseField(canBeNull = false, columnName = VALUE)
    private int value;

    /**
     * No-argument constructor left for ORMLite, which builds rows reflectively.
     */
    public FtPreference() {
    }

    /**
     * Seeds the value with the setting's default, so a new preference never starts unset.
     */
    public FtPreference(FtSetting setting) {
        this.setting = setting;
        this.value = setting.getDefaultValue();
    }

    @Override
    public FtSetting getSetting()
    {
        return setting;
    }

    @Override
    public void setSetting(FtSetting setting)
    {
        this.setting = setting;
    }

    @Override
    public int getValue()
    {
        return value;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getValue( Class<T> type )
    {
        try {
            // Boolean.class gives true for any non-zero value. Other types are rebuilt through the
            // type's String constructor; for example, a stored 1 with Integer.class gives Integer
            // 1. A type without such a constructor, or a constructor that fails, surfaces as a
            // RuntimeException.
            if (type == Boolean.class) {
                return (T) Boolean.valueOf(value != 0);
            }
            return type.getConstructor(String.class).newInstance(String.valueOf(value));
        } catch (Exception e){
            throw new RuntimeException(e);
        }
    }

    @Override
    public <T> void setValue(T value) throws IllegalArgumentException
    {
        // this throws in case of a failure, leaving the stored value unchanged
        this.value = checkValue(value);
    }

    // can validate and parse the value, for now only auto accept is supported
    private <T> int checkValue(T value) throws IllegalArgumentException
    {
        // A null value throws NullPointerException here, before any check.
        Class<?> type = value.getClass();
        switch (getSetting())
        {
            case AUTO_ACCEPT_FT_STATE:
            case AUTO_ACCEPT_FT_BY_NETWORK:
                // Booleans encode as 1 or 0, Integers pass through, and Strings are parsed as
                // decimal, so '2' gives 2. Unparsable text throws NumberFormatException, itself an
                // IllegalArgumentException, and any other type falls through to the throw below.
                if (type == Boolean.class)
                {
                    return (Boolean) value == Boolean.TRUE ? 1 : 0;
                }
                else if (type == Integer.class)
                {
                    return (int) value;
                }
                else if (type == String.class)
                {
                    return Integer.valueOf((String) value);
                }
                break;
        }
        throw new IllegalArgumentException("Argument does not meet " + getSetting().toString() + " specification");
    }

    @Override
    public String toString()
    {
        return String.format("%s (%s with value %s)", getClass().getSimpleName(), setting, value);
    }

}
