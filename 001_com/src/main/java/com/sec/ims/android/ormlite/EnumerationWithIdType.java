/*
 * Maps enum fields that implement IEnumerationWithId to an INTEGER column for ORMLite. On write
 * the constant's getId() is stored. On read the int from the column is turned back into a constant
 * by calling getFromId on the enum's first constant. Default strings and string results are parsed
 * as integers and take the same read path.
 */
package com.sec.ims.android.ormlite;

import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.field.types.BaseDataType;
import com.j256.ormlite.support.DatabaseResults;
import com.sec.ims.common.internal.modules.common.IEnumerationWithId;

import java.lang.reflect.Field;
import java.sql.SQLException;

/**
 * Persistor for generic {@link IEnumerationWithId}
 */
public class EnumerationWithIdType extends BaseDataType {

    /**
     * Returned by getSingleton, which ORMLite calls when this class is named as a field's
     * persister.
     */
    private static final EnumerationWithIdType sInstance = new EnumerationWithIdType();

    public static EnumerationWithIdType getSingleton() {
        return sInstance;
    }

    public EnumerationWithIdType(SqlType sqlType, Class<?>[] classes) {
        super(sqlType, classes);
    }

    private EnumerationWithIdType() {
        // With no associated classes, this type is used only where a field names it explicitly;
        // isValidForField then limits it to suitable enums.
        super(SqlType.INTEGER, new Class[0]);
    }

    @Override
    public Object parseDefaultString(FieldType fieldType, String defaultStr)
            throws SQLException {
        return Integer.parseInt(defaultStr);
    }

    @Override
    public Object resultToSqlArg(FieldType fieldType, DatabaseResults results, int columnPos)
            throws SQLException {
        return results.getInt(columnPos);
    }

    @Override
    public boolean isValidForField(Field field) {
        Class<?> fieldClass = field.getType();
        // The field must be both an enum and an IEnumerationWithId, because sqlArgToJava reads the
        // enum constants and casts them to that interface.
        return fieldClass.isEnum() && IEnumerationWithId.class.isAssignableFrom(fieldClass);
    }

    @Override
    public Object sqlArgToJava(FieldType fieldType, Object sqlArg, int columnPos)
            throws SQLException {
        Object result = sqlArg;
        if (fieldType != null) {
            Integer id = (Integer) sqlArg;
            // The first constant serves only as the receiver for getFromId, so the enum needs at
            // least one constant.
            Enum<?>[] enumConstants = (Enum<?>[]) fieldType.getType().getEnumConstants();
            result = ((IEnumerationWithId) enumConstants[0]).getFromId(id);
        }
        return result;
    }

    @Override
    public Object javaToSqlArg(FieldType fieldType, Object javaObject) {
        Enum<?> value = (Enum<?>)javaObject;
        // A null enum is stored as SQL NULL.
        return value == null ? null : ((IEnumerationWithId) value).getId();
    }

    @Override
    public boolean isEscapedValue() {
        return false;
    }

    @Override
    public Object resultStringToJava(FieldType fieldType, String stringValue,
                                     int columnPos) throws SQLException {
        // For example "3" becomes Integer 3 and then the constant whose id is 3.
        return sqlArgToJava(fieldType, Integer.parseInt(stringValue), columnPos);
    }

}
