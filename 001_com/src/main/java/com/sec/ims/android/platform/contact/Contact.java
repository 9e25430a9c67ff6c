/*
 * Holds one contact's id, display name, primary number and phone numbers as produced by
 * ContactBuilder.build, which fills the package-private fields directly after construction;
 * callers read them only through the IContact getters.
 */
package com.sec.ims.android.platform.contact;

import com.sec.ims.common.external.platform.IContact;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Contact implements IContact {

    final String contactId;

    String displayName;
    String primaryNumber;
    /**
     * Set to an empty list by the constructor and replaced by ContactBuilder.build with the
     * collected numbers.
     */
    List<String> cachedNumber;

    Contact(String contactId) {
        this.contactId = contactId;
        this.cachedNumber = new ArrayList<>();
    }

    @Override
    public String getContactId() {
        return contactId;
    }

    @Override
    public String getDisplayedName() {
        return displayName;
    }

    @Override
    public String getPrimaryNumber() {
        return primaryNumber;
    }

    @Override
    public List<String> getPhoneNumbers() {
        // Returns a read-only view of the current list, so callers cannot change the cache, but a
        // view already handed out keeps wrapping the old list if the builder later replaces the
        // field.
        return Collections.unmodifiableList(cachedNumber);
    }

    /**
     * Contacts are equal when their contactIds are equal */
    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o == null)
            return result;
        if (o instanceof Contact) {
            Contact in = (Contact) o;
            if (contactId.equals(in.contactId))
                result = true;
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Hashes only contactId, matching equals, so two Contacts with the same id hash alike.
        return contactId.hashCode();
    }

    @Override
    public String toString() {
        return "Contact dump:[ cache: {" + Arrays.toString(cachedNumber.toArray()) + "}; " + "contact id: "
                + contactId + "; " + "display name: " + displayName + "; " + "primaryNumber: " + primaryNumber + "; "
                + "]";
    }
}
