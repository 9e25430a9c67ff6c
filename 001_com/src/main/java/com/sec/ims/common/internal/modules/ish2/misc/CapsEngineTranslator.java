/*
 * Translates a pair of one-way and bidirectional service statuses into a boolean. The result is
 * true exactly when the one-way status is ONE_WAY_READY, whatever the bidirectional status. Only
 * four combinations are registered, all built with the injected tuple factory.
 */
package com.sec.ims.common.internal.modules.ish2.misc;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.engine.ish.IshServiceStatus;
import com.sec.ims.common.internal.modules.ish2.interfaces.IServiceStatusTupleFactory;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.enums.MappingTranslator;

@Singleton
public class CapsEngineTranslator implements ITypeTranslator<ServiceStatusTuple, Boolean> {
    private final MappingTranslator<ServiceStatusTuple, Boolean> mMappingTranslator;

    @Inject
    public CapsEngineTranslator(IServiceStatusTupleFactory tupleFactory) {
        Preconditions.checkNotNull(tupleFactory);

        final IshServiceStatus IOS = IshServiceStatus.ONE_WAY_NOT_READY;
        final IshServiceStatus IOR = IshServiceStatus.ONE_WAY_READY;
        final IshServiceStatus IDPS = IshServiceStatus.BIDIRECTIONAL_NOT_READY;
        final IshServiceStatus IDR = IshServiceStatus.BIDIRECTIONAL_READY;

        // @formatter:off
        mMappingTranslator = new MappingTranslator.Builder<ServiceStatusTuple, Boolean>()
            .map(tupleFactory.create(IOS, IDPS),    false)
            .map(tupleFactory.create(IOR, IDPS),     true)
            .map(tupleFactory.create(IOS, IDR),     false)
            .map(tupleFactory.create(IOR, IDR),      true)
            .buildTranslator();
        // @formatter:on
    }

    @Override
    public Boolean translate(ServiceStatusTuple value) throws TranslationException {
        return mMappingTranslator.translate(value);
    }
}
