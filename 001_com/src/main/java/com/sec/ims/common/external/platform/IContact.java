/*
 * Describes one device contact by its id, display name and phone numbers. The primary number is
 * the first entry of the list that getPhoneNumbers returns.
 */
package com.sec.ims.common.external.platform;

import java.util.List;

public interface IContact {

    public String getContactId();

    public String getDisplayedName();

    /**
     * Returns first of the phone numbers for this contact.
     * All contacts have one at least phone number
     *
     * @return  Primary contact number
     */
    public String getPrimaryNumber();


    /**
     * Returns all contact numbers.
     *
     * @return  A list of contact numbers
     */
    public List<String> getPhoneNumbers();

}
