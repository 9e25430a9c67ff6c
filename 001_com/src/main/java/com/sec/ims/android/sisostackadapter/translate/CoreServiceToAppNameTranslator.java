/*
 * Gives each core service the application name the stack expects. A fixed table is built once and
 * every lookup delegates to it.
 */
package com.sec.ims.android.sisostackadapter.translate;

import com.google.inject.Singleton;
import com.sec.ims.common.external.engine.controller.CoreService;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.enums.MappingTranslator;

@Singleton
public class CoreServiceToAppNameTranslator implements ITypeTranslator<CoreService, String> {
    /**
     * OPTIONS and XDM are listed with a null name instead of being left out. PRESENCE and
     * ENHANCED_CONTACTS share one name, so the table cannot be inverted one-to-one. The case is
     * uneven: some names end in upper case and some in lower case, and each string must stay
     * exactly as written.
     */
    private final MappingTranslator<CoreService, String> mMappingTranslator = new MappingTranslator.Builder<CoreService, String>()
        .map(CoreService.IM, "org.jsr281.IM")
        .map(CoreService.FT, "org.jsr281.FT")
        .map(CoreService.PRESENCE, "org.jsr281.PRES")
        .map(CoreService.VSH, "org.jsr281.vsh")
        .map(CoreService.ISH, "org.jsr281.ish")
        .map(CoreService.VOLTE, "org.jsr281.vv")
        .map(CoreService.SMS, "org.jsr281.SMS")
        .map(CoreService.OPTIONS, null)
        .map(CoreService.EUC, "org.jsr281.euc")
        .map(CoreService.XDM, null)
        .map(CoreService.ENHANCED_CONTACTS, "org.jsr281.PRES")
        .map(CoreService.SSCONFIG, "org.jsr281.SSCONFIG")
        .buildTranslator();

    @Override
    public String translate(CoreService value) throws TranslationException {
        // There is no logic beyond the table, so the result for a service depends only on its
        // entry.
        return mMappingTranslator.translate(value);
    }
}
