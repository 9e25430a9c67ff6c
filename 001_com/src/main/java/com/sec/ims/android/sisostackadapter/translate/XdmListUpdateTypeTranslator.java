/*
 * Converts the stack's EAB list update type enum into the presence module's ListUpdateType through
 * an explicit comparison chain.
 */
package com.sec.ims.android.sisostackadapter.translate;

import com.google.inject.Singleton;
import com.samsung.rcs.enablers.RcsXdm.ImsSvcEABListUpdateType;
import com.sec.ims.common.internal.modules.presence.Constants.ListUpdateType;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;

@Singleton
public class XdmListUpdateTypeTranslator implements ITypeTranslator<ImsSvcEABListUpdateType, ListUpdateType> {
    @Override
    public ListUpdateType translate(ImsSvcEABListUpdateType value) throws TranslationException {
        ListUpdateType listUpdateType = null;

        // Null input returns null, and so does any constant other than UPDATE_ELEMENT or
        // UPDATE_DOCUMENT. Callers must therefore handle a null result, because no
        // TranslationException is raised here.
        if (value == null) return null;

        if (value == ImsSvcEABListUpdateType.IMS_SVC_EAB_UPDATE_ELEMENT) {
            listUpdateType = ListUpdateType.UPDATE_ELEMENT;
        } else if (value == ImsSvcEABListUpdateType.IMS_SVC_EAB_UPDATE_DOCUMENT) {
            listUpdateType = ListUpdateType.UPDATE_DOCUMENT;
        }

        return listUpdateType;
    }
}
