/*
 * Maps one row of the contact table: a generated row id, a required contact id, and a required
 * foreign link to a UriEntity. Because both contactId and uriEntity carry uniqueCombo, the
 * database allows each contact id to appear once per URI, but the same contact id may pair with
 * several URIs. The daoClass attribute makes ORMLite build ContactDao for this entity, and the
 * empty constructor lets it instantiate rows when reading.
 */
package com.sec.ims.android.ormlite.eab.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.sec.ims.android.ormlite.eab.dao.ContactDao;

/**
 * Contact entity
 */
@DatabaseTable(
    tableName = "contact",
    daoClass = ContactDao.class
)
public class ContactEntity {
    /****************
     * Column names
     ****************/
    /**
     * Contact row Id
     */
    public static final String ID = "id";

    /**
     * Contact Id
     */
    public static final String CONTACT_ID = "contact_id";

    /**
     * URI entity for contact
     */
    public static final String URI_ENTITY = "uri";

    /**
     * Phone number
     */
    public static final String PHONE_NUMBER = "phone_number";

    /**
     * Contact row Id
     */
    @DatabaseField(columnName = ID, generatedId = true)
    private Long id;

    /**
     * Contact Id
     */
    @DatabaseField(columnName = CONTACT_ID, uniqueCombo = true, canBeNull = false, index = true)
    private String contactId;

    /**
     * URI entity for contact
     */
    @DatabaseField(columnName = URI_ENTITY, foreign = true,
        canBeNull = false, uniqueCombo = true)
    private UriEntity uriEntity;

    /**
     * Constructor for ORMLite
     */
    public ContactEntity() {
    }

    /**
     * Constructor
     */
    public ContactEntity(String contactId, UriEntity uriEntity) {
        // The id stays null until ORMLite inserts the row and fills in the generated value.
        this.contactId = contactId;
        // Must not be null when saved, since the column is declared canBeNull = false; only the
        // foreign key of this entity is written.
        this.uriEntity = uriEntity;
    }

    /**
     * Get contact row Id
     * 
     * @return contact row Id
     */
    public Long getId() {
        // Null for a contact that has never been created in the database.
        return id;
    }

    /**
     * Set contact row Id
     * 
     * @param id contact row Id
     */
    public void setId(Long id) {
        // Changing the id makes later updates or deletes address a different row.
        this.id = id;
    }

    /**
     * Get Contact id, unique together with the URI entity.
     * 
     * @return contact id
     */
    public String getContactId() {
        // Paired with the URI entity, this value forms the unique combination of the row.
        return contactId;
    }

    /**
     * Set contact id
     * 
     * @param contactId contact id
     */
    public void setContactId(String contactId) {
        // The new value must still be unique together with the current URI entity when the row is
        // saved.
        this.contactId = contactId;
    }

    /**
     * Get URI entity of this contact
     * 
     * @return URI entity of this contact
     */
    public UriEntity getUriEntity() {
        // On a row read back by ORMLite this holds the foreign reference as loaded by the DAO.
        return uriEntity;
    }

    /**
     * Set URI entity of this contact
     * 
     * @param uriEntity URI Entity
     */
    public void setUriEntity(UriEntity uriEntity) {
        // Replacing it moves the contact to another URI; the (contact id, URI) pair must stay
        // unique.
        this.uriEntity = uriEntity;
    }
}
