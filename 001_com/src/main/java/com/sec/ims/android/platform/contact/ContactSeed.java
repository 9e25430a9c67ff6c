/*
 * Carries one phone-number row of a contact: id, display name, number, its order index and a
 * primary marker. ContactBuilder groups seeds by contactId and uses index and primary to choose
 * the primary number. The comparison methods tell whether a row's content matches or only its id.
 */
package com.sec.ims.android.platform.contact;

import com.google.common.base.Preconditions;

public class ContactSeed {

    final String contactId;
    final String displayName;
    final String cachedNumber;
    final int index; // an order of number, can be abstract
    final int primary; // if the best primary option?

    /**
     * @param idx - an order of number, can be abstract
     * @param num - the number as it came
     * @param cid - contact Id
     * @param dn - display name
     * @param prim - is the best primary option? */
    public ContactSeed(int idx, String num, String cid, String dn, int prim) {
        this.contactId = Preconditions.checkNotNull(cid);
        // Boxing an int never yields null, so this check and the one for prim always pass.
        this.index = Preconditions.checkNotNull(Integer.valueOf(idx));
        this.displayName = Preconditions.checkNotNull(dn);
        this.cachedNumber = Preconditions.checkNotNull(num);
        this.primary = Preconditions.checkNotNull(Integer.valueOf(prim));
    }

    /**
     * Compares display name, number and primary marker, but neither index nor contactId.
     */
    public boolean equalContactData(ContactSeed contactBlob) {
        return displayName.equals(contactBlob.displayName) && cachedNumber.equals(contactBlob.cachedNumber)
                && primary == contactBlob.primary;
    }

    /**
     * Matches rows of the same contact regardless of number or name; it is the same test
     * ContactBuilder applies before appending.
     */
    public boolean equalContactId(ContactSeed contactBlob) {
        return contactId.equals(contactBlob.contactId);
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o == null)
            return result;
        if (o instanceof ContactSeed) {
            // The same row: a contact's other numbers share its id but are not equal to it.
            ContactSeed in = (ContactSeed) o;
            result = equalContactId(in) && index == in.index && equalContactData(in);
        } else if (o instanceof ContactBuilder) {
            ContactBuilder in = (ContactBuilder) o;
            if (contactId.equals(in.contactId))
                result = true;
        }
        return result;
    }

    @Override
    public int hashCode() {
        return contactId.hashCode();
    }

    @Override
    public String toString() {
        return "Contact dump:[ cache: {" + cachedNumber + "}; " + "contact id: " + contactId + "; " + "display name: "
                + displayName + "; " + "index: " + index + "; " + "primaryFlag: " + primary + "]";
    }
}
