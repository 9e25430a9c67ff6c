/*
 * ORMLite entity for the euc_requests table, one row per EUC request keyed by its string id. The
 * state column is stored through EnumerationWithIdType and both SIP header URIs through
 * URIDataType. Every column is declared non-null. The setters for pin, external, state and the
 * headers enforce this by throwing NullPointerException on null.
 */
package com.sec.ims.android.ormlite.rcscore;

import com.google.common.base.Preconditions;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.sec.ims.android.ormlite.EnumerationWithIdType;
import com.sec.ims.android.ormlite.URIDataType;
import com.sec.ims.android.ormlite.rcscore.dao.EUCDao;
import com.sec.ims.common.internal.modules.rcscore.business.persistance.EUCState;
import com.sec.ims.common.internal.modules.rcscore.business.persistance.IEUCData;

import java.net.URI;

@DatabaseTable(daoClass=EUCDao.class, tableName="euc_requests")
public class EUCData implements IEUCData {
    /**
     * Primary key. RcsCoreDatabaseHelper's trigger deletes the dialog rows with the same id value
     * when a row here is deleted.
     */
    @DatabaseField(columnName = "id", id = true, canBeNull = false)
    private String id;

    @DatabaseField(columnName = "pin", canBeNull = false)
    private Boolean pin;

    @DatabaseField(columnName = "external", canBeNull = false)
    private Boolean external;

    /**
     * Defaults to RESPONSE_NONE, so a new request has a state before setState is called.
     */
    @DatabaseField(columnName = "state", persisterClass = EnumerationWithIdType.class, canBeNull = false)
    private EUCState state = EUCState.RESPONSE_NONE;

    @DatabaseField(columnName = "sip_to_header", persisterClass = URIDataType.class, canBeNull = false)
    private URI toHeader;

    @DatabaseField(columnName = "sip_from_header", persisterClass = URIDataType.class, canBeNull = false)
    private URI fromHeader;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public Boolean getPin() {
        return pin;
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException on null, so a null never reaches a
     * column declared canBeNull = false; the later setters follow the same rule.
     */
    @Override
    public void setPin(Boolean isPin) {
        Preconditions.checkNotNull(isPin);
        pin = isPin;
    }

    @Override
    public Boolean getExternal() {
        return external;
    }

    @Override
    public void setExternal(Boolean isExternal) {
        Preconditions.checkNotNull(isExternal);
        external = isExternal;
    }

    @Override
    public EUCState getState() {
        return state;
    }

    @Override
    public void setState(EUCState state) {
        Preconditions.checkNotNull(state);
        this.state = state;
    }

    @Override
    public URI getToHeader() {
        return toHeader;
    }

    @Override
    public void setToHeader(URI toHeader) {
        Preconditions.checkNotNull(toHeader);
        this.toHeader = toHeader;
    }

    @Override
    public URI getFromHeader() {
        return fromHeader;
    }

    @Override
    public void setFromHeader(URI fromHeader) {
        Preconditions.checkNotNull(fromHeader);
        this.fromHeader = fromHeader;
    }
}
