/*
 * Accumulates ContactSeed rows for a single contact id into four lists (confirmed numbers plus
 * pending additions, removals and modifications) and turns them into a Contact. Callers create the
 * builder from a seed and feed rows through the append methods, each of which rejects a seed with
 * a different contactId. They then call computeCache to fold pending rows into the confirmed list
 * and learn what kind of change happened, and finally build. Only the confirmed list feeds build,
 * so rows still pending do not appear in the produced Contact.
 */
package com.sec.ims.android.platform.contact;

import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.sec.ims.common.external.platform.IContact;
import com.sec.ims.common.internal.utils.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ContactBuilder {

    private static final String TAG = ContactBuilder.class.getSimpleName();

    /**
     * Package-private so ContactSeed.equals can compare a seed's id against it.
     */
    String contactId;
    private String displayName;
    private String primaryNumber = null;
    /**
     * -1 means no primary chosen yet; primaryFlag keeps the chosen seed's primary value, and a
     * non-zero value stops further selection. All three survive between build calls while the
     * chosen seed stays in the list, so a later build starts from the earlier choice.
     */
    private int primaryIndex = -1;
    private int primaryFlag = 0;

    private final List<ContactSeed> cachedAddNumber = new ArrayList<ContactSeed>();
    private final List<ContactSeed> cachedRemNumber = new ArrayList<ContactSeed>();
    private final List<ContactSeed> cachedModNumber = new ArrayList<ContactSeed>();
    private final List<ContactSeed> cachedNumber = new ArrayList<ContactSeed>();

    private ContactBuilder() {
    }

    /**
     * Takes only id and display name from the seed; its number is not stored, so the caller must
     * also append the seed to a list to keep it. Throws NullPointerException if either field is
     * null.
     */
    static public ContactBuilder create(ContactSeed contactBlob) {
        ContactBuilder contact = new ContactBuilder();
        contact.contactId = Preconditions.checkNotNull(contactBlob.contactId);
        contact.displayName = Preconditions.checkNotNull(contactBlob.displayName);
        return contact;
    }

    public IContact build() {
        Contact contact = new Contact(contactId);
        List<String> array = new ArrayList<>();
        boolean primaryKept = false;
        for (ContactSeed i : this.cachedNumber)
            primaryKept |= i.index == primaryIndex && Objects.equal(i.cachedNumber, primaryNumber);
        if (!primaryKept) {
            primaryIndex = -1;
            primaryNumber = null;
            primaryFlag = 0;
        }
        // Every number is copied in list order, and the primary is picked in the same pass: a seed
        // wins if its primary is non-zero, if none is chosen yet, or if its index is lower than
        // the chosen one. Example: seeds (index 3, primary 0), (1, 0), (5, 1), (0, 0) pick index
        // 3, then 1, then 5; that sets primaryFlag, so index 0 is skipped and the primary number
        // is that of index 5.
        for (ContactSeed i : this.cachedNumber) {
            array.add(i.cachedNumber);
            if (primaryFlag != 0)
                continue;
            if (i.primary != 0 || primaryIndex == -1 || primaryIndex > i.index) {
                primaryIndex = i.index;
                primaryNumber = i.cachedNumber;
                primaryFlag = i.primary;
            }
        }
        contact.cachedNumber = array;
        contact.primaryNumber = primaryNumber;
        contact.displayName = displayName;
        Log.df(TAG, "Contact building has finished:\t%s", contact);
        return contact;
    }

    private static void appendList(List<ContactSeed> target, ContactSeed source) {
        target.add(source);
    }

    /**
     * Returns ADDED only when the confirmed list is empty and only additions are pending, and
     * REMOVED when it is empty and only removals are pending. It returns MOD in every other case
     * with pending rows, and null when nothing is pending. In every case all three pending lists
     * end up empty.
     */
    public ContactListEventTypes computeCache() {
        Log.df(TAG, "Contact cache computing:\t%s", this);
        boolean emptyAddStack = cachedAddNumber.isEmpty();
        boolean emptyRemStack = cachedRemNumber.isEmpty();
        boolean emptyModStack = cachedModNumber.isEmpty();
        boolean emptyStack = cachedNumber.isEmpty();

        ContactListEventTypes types = null;

        if (emptyModStack && ((emptyAddStack && emptyRemStack) || emptyStack)) {
            // Reached only with an empty confirmed list and no modifications, so the confirmed
            // list becomes the pending additions.
            if (!emptyAddStack && !emptyRemStack) {
                types = ContactListEventTypes.CONTACT_LIST_EVENT_MOD;
                cachedNumber.removeAll(cachedRemNumber);
                cachedRemNumber.clear();
                cachedNumber.addAll(cachedModNumber);
                cachedModNumber.clear();
                cachedNumber.addAll(cachedAddNumber);
                cachedAddNumber.clear();
            } else if (!emptyRemStack && emptyModStack && emptyAddStack && emptyStack) {
                // With nothing confirmed, the pending removal rows themselves are moved into the
                // confirmed list.
                cachedNumber.addAll(cachedRemNumber);
                cachedRemNumber.clear();
                types = ContactListEventTypes.CONTACT_LIST_EVENT_REMOVED;
            } else if (!emptyAddStack && emptyModStack && emptyRemStack && emptyStack) {
                cachedNumber.addAll(cachedAddNumber);
                cachedAddNumber.clear();
                types = ContactListEventTypes.CONTACT_LIST_EVENT_ADDED;
            } else {
                cachedAddNumber.clear();
                cachedRemNumber.clear();
                cachedModNumber.clear();
            }
        } else {
            // Order is removals, then modifications, then additions; modification rows are
            // appended like additions, and each pending list is cleared once used.
            types = ContactListEventTypes.CONTACT_LIST_EVENT_MOD;
            cachedNumber.removeAll(cachedRemNumber);
            cachedRemNumber.clear();
            cachedNumber.addAll(cachedModNumber);
            cachedModNumber.clear();
            cachedNumber.addAll(cachedAddNumber);
            cachedAddNumber.clear();
        }
        return types;
    }

    /**
     * Only the display name is taken; the seed's number and primary marker are ignored.
     */
    public void updateInfo(ContactSeed data) {
        this.displayName = data.displayName;
    }

    /**
     * All four append methods check the id first, so a seed for another contact raises
     * IllegalStateException and leaves the lists unchanged; duplicate seeds are kept.
     */
    public void appendRemCache(ContactSeed contactSeed) {
        if (!contactId.equals(contactSeed.contactId))
            throw new IllegalStateException("Appending wrong contacts.");
        appendList(cachedRemNumber, contactSeed);
    }

    public void appendAddCache(ContactSeed contactSeed) {
        if (!contactId.equals(contactSeed.contactId))
            throw new IllegalStateException("Appending wrong contacts.");
        appendList(cachedAddNumber, contactSeed);
    }

    public void appendCache(ContactSeed contactSeed) {
        if (!contactId.equals(contactSeed.contactId))
            throw new IllegalStateException("Appending wrong contacts.");
        appendList(cachedNumber, contactSeed);
    }

    public void appendModCache(ContactSeed contactSeed) {
        if (!contactId.equals(contactSeed.contactId))
            throw new IllegalStateException("Appending wrong contacts.");
        appendList(cachedModNumber, contactSeed);
    }

    @Override
    public String toString() {
        return "Builder dump:[ add cache: {" + Arrays.toString(cachedAddNumber.toArray()) + "}; "
                + "rem cache: {" + Arrays.toString(cachedRemNumber.toArray()) + "}; " + "mod cache: {"
                + Arrays.toString(cachedModNumber.toArray()) + "}; " + "cache: {"
                + Arrays.toString(cachedNumber.toArray()) + "}; " + "contact id: " + contactId + "; "
                + "display name: " + displayName + "; " + "primaryNumber: " + primaryNumber + "; " + "primaryFlag: "
                + primaryFlag + "]";
    }
}
