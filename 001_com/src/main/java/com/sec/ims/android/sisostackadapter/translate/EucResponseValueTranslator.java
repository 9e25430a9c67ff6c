/*
 * Converts the engine's accept or reject answer into the stack's confirmation response type.
 */
package com.sec.ims.android.sisostackadapter.translate;

import com.google.inject.Singleton;
import com.samsung.rcs.enablers.RcsEuc.ImsSvcEUCResponseTypes;
import com.sec.ims.common.external.engine.euc.IEUCEngine.EUCResponseValue;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.enums.MappingTranslator;

@Singleton
public class EucResponseValueTranslator implements ITypeTranslator<EUCResponseValue, ImsSvcEUCResponseTypes>{
    /**
     * REJECT maps to the stack's DECLINE value, so the two sides use different words for the same
     * answer. These two entries are the only ones.
     */
    private final MappingTranslator<EUCResponseValue, ImsSvcEUCResponseTypes> mMapping = new MappingTranslator.Builder<EUCResponseValue, ImsSvcEUCResponseTypes>()
        .map(EUCResponseValue.ACCEPT, ImsSvcEUCResponseTypes.IMS_EUC_RESPONSE_VALUE_ACCEPT)
        .map(EUCResponseValue.REJECT, ImsSvcEUCResponseTypes.IMS_EUC_RESPONSE_VALUE_DECLINE)
        .buildTranslator();

    @Override
    public ImsSvcEUCResponseTypes translate(EUCResponseValue value) throws TranslationException {
        // Delegation only; the table above decides the result.
        return mMapping.translate(value);
    }
}
