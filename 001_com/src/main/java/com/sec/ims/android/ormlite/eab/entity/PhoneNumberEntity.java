/*
 * Maps one row of the phone_number table: a phone number of a contact row, linked through its
 * contact_id foreign key to the ContactEntity, and so to the URI of that contact row.
 */
package com.sec.ims.android.ormlite.eab.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.sec.ims.android.ormlite.eab.dao.PhoneNumberDao;

/**
 * Phone number entity
 */
@DatabaseTable(
    tableName = "phone_number",
    daoClass = PhoneNumberDao.class
)
public class PhoneNumberEntity {
    public static final String ID = "id";

    /**
     * Contact row that this number belongs to
     */
    public static final String CONTACT = "contact_id";

    public static final String NUMBER = ContactEntity.PHONE_NUMBER;

    @DatabaseField(columnName = ID, generatedId = true)
    private Long id;

    @DatabaseField(columnName = CONTACT, foreign = true, canBeNull = false, index = true)
    private ContactEntity contact;

    @DatabaseField(columnName = NUMBER, canBeNull = false)
    private String number;

    /**
     * Constructor for ORMLite
     */
    public PhoneNumberEntity() {
    }

    public PhoneNumberEntity(String number, ContactEntity contact) {
        this.number = number;
        this.contact = contact;
    }

    public String getNumber() {
        return number;
    }
}
