/*
 * Links each core service to the engine interface class that serves it. The result is a Class
 * object rather than an instance, so callers can use it as a type key. The twelve services listed
 * here are the same twelve that the application-name table covers.
 */
package com.sec.ims.android.sisostackadapter.translate;

import com.google.inject.Singleton;
import com.sec.ims.common.external.engine.controller.CoreService;
import com.sec.ims.common.external.engine.enhanced.contacts.IEnContactsEngine;
import com.sec.ims.common.external.engine.euc.IEUCEngine;
import com.sec.ims.common.external.engine.ft.IFtEngine;
import com.sec.ims.common.external.engine.im.IImEngine;
import com.sec.ims.common.external.engine.ish.IIshEngine;
import com.sec.ims.common.external.engine.options.IOptionsEngine;
import com.sec.ims.common.external.engine.presence.IPresenceEngine;
import com.sec.ims.common.external.engine.presence.IXdmEngine;
import com.sec.ims.common.external.engine.sms.ISMSEngine;
import com.sec.ims.common.external.engine.ssconfig.ISSConfigEngine;
import com.sec.ims.common.external.engine.volte.IVolteEngine;
import com.sec.ims.common.external.engine.vsh.IVshEngine;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.enums.MappingTranslator;

@Singleton
public class CoreServiceTranslator implements ITypeTranslator<CoreService, Class<?>>{
    /**
     * Every value here is a distinct, non-null interface, unlike the application-name table, where
     * two services share a name and two are null. When a CoreService is added, it needs an entry
     * both here and in the application-name table, or the two lookups will disagree for that
     * service. Entry order does not matter, since each key is mapped once.
     */
    private final MappingTranslator<CoreService, Class<?>> mMappingTranslator = new MappingTranslator.Builder<CoreService, Class<?>>()
        .map(CoreService.FT, IFtEngine.class)
        .map(CoreService.IM, IImEngine.class)
        .map(CoreService.ISH, IIshEngine.class)
        .map(CoreService.EUC, IEUCEngine.class)
        .map(CoreService.OPTIONS, IOptionsEngine.class)
        .map(CoreService.PRESENCE, IPresenceEngine.class)
        .map(CoreService.XDM, IXdmEngine.class)
        .map(CoreService.VSH, IVshEngine.class)
        .map(CoreService.VOLTE, IVolteEngine.class)
        .map(CoreService.SMS, ISMSEngine.class)
        .map(CoreService.ENHANCED_CONTACTS, IEnContactsEngine.class)
        .map(CoreService.SSCONFIG, ISSConfigEngine.class)
        .buildTranslator();

    @Override
    public Class<?> translate(CoreService value) throws TranslationException {
        // The result is a wildcard Class, so callers cast it or use it to look up an engine of
        // that type.
        return mMappingTranslator.translate(value);
    }
}
