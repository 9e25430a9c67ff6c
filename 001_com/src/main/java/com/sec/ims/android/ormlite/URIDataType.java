/*
 * Stores URI fields in a string column for ORMLite, writing toString() and reading the string back
 * through the injected IUriFactory. The injector builds the single instance, and the constructor
 * publishes it as the static that getSingleton returns. getSingleton therefore yields null until
 * injection has run.
 */
package com.sec.ims.android.ormlite;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.field.types.BaseDataType;
import com.j256.ormlite.support.DatabaseResults;
import com.sec.ims.common.internal.utils.IUriFactory;

import java.net.URI;
import java.net.URISyntaxException;
import java.sql.SQLException;

/**
 * Specifies persistance data type for URI property
 */
@Singleton
public class URIDataType extends BaseDataType {

    private static URIDataType sInstance;
    private final IUriFactory mUriFactory;

    public static URIDataType getSingleton() {
        return sInstance;
    }

    @Inject
    public URIDataType(IUriFactory uriFactory) {
        // Associates java.net.URI with a STRING column.
        super(SqlType.STRING, new Class[]{URI.class});
        mUriFactory = Preconditions.checkNotNull(uriFactory);
        sInstance = this;
    }

    @Override
    public Object parseDefaultString(FieldType fieldType, String defaultStr) throws SQLException {
        // Any default value configured on a URI field fails here.
        throw new UnsupportedOperationException("Default string parameter not supported for persisting URI data type");
    }

    @Override
    public Object resultToSqlArg(FieldType fieldType, DatabaseResults results, int columnPos) throws SQLException {
        return results.getString(columnPos);
    }

    @Override
    public Object sqlArgToJava(FieldType fieldType, Object sqlArg, int columnPos) throws SQLException {
        Object result = sqlArg;
        // With no field type, the raw string is returned unchanged.
        if (fieldType != null) {
            String source = (String) sqlArg;
            try {
                result = mUriFactory.createUri(source);
            } catch (URISyntaxException e) {
                // A malformed stored value is treated as fatal and wrapped in an Error, which is
                // not caught by SQLException handlers.
                throw new Error(String.format("Invalid URI field value '%s' in database", source), e);
            }
        }
        return result;
    }

    @Override
    public Object javaToSqlArg(FieldType fieldType, Object javaObject) {
        // Null stays SQL NULL.
        return javaObject == null ? null : javaObject.toString();
    }

}
