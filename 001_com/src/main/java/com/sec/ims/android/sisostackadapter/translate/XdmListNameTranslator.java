/*
 * Maps an XDM list name string to its ListType by comparing it with each candidate's toString
 * value in turn.
 */
package com.sec.ims.android.sisostackadapter.translate;

import com.google.inject.Singleton;
import com.sec.ims.common.internal.modules.presence.Constants.ListType;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;

@Singleton
public class XdmListNameTranslator implements ITypeTranslator<String, ListType> {

    @Override
    public ListType translate(String value) throws TranslationException {
        ListType listName = null;

        // A null name returns null without any comparison.
        if (value == null) return null;

        // Matching is exact and case-sensitive through equals. A string that matches none of the
        // checked names falls through and also returns null rather than throwing.
        if (value.equals(ListType.RCS_BASIC_SPI_ONLY_LIST.toString())) {
            listName = ListType.RCS_BASIC_SPI_ONLY_LIST;
        } else if (value.equals(ListType.RCS_BLOCKEDCONTACTS_LIST.toString())) {
            listName = ListType.RCS_BLOCKEDCONTACTS_LIST;
        } else if (value.equals(ListType.RCS_LIST.toString())) {
            listName = ListType.RCS_LIST;
        } else if (value.equals(ListType.RCS_POLL_BASIC_SPI_ONLY_LIST.toString())) {
            listName = ListType.RCS_POLL_BASIC_SPI_ONLY_LIST;
        } else if (value.equals(ListType.RCS_POLL_LIST.toString())) {
            listName = ListType.RCS_POLL_LIST;
        } else if (value.equals(ListType.RCS_REVOKEDCONTACTS_LIST.toString())) {
            listName = ListType.RCS_REVOKEDCONTACTS_LIST;
        }

        return listName;
    }
}
