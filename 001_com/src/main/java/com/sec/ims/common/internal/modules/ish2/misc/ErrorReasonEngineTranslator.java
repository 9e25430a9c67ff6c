/*
 * Maps the engine's detailed error reasons onto the smaller set of business error reasons through
 * a fixed table built once. Both enums share the simple name IshErrorReason, so the engine type is
 * written fully qualified throughout.
 */
package com.sec.ims.common.internal.modules.ish2.misc;

import com.google.inject.Singleton;
import com.sec.ims.common.external.business.ish.IshErrorReason;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.enums.MappingTranslator;

@Singleton
public class ErrorReasonEngineTranslator
        implements ITypeTranslator<com.sec.ims.common.external.engine.ish.IshErrorReason, IshErrorReason> {

    private final MappingTranslator<com.sec.ims.common.external.engine.ish.IshErrorReason, IshErrorReason> mMappingTranslator;

    //@formatter:off
    public ErrorReasonEngineTranslator() {
        // Groups: CANCELED and REMOTE_CONNECTION_CLOSED give CANCELED; ENGINE_ERROR, FILE_IO and
        // FORMAT_NOT_SUPPORTED give INTERNAL_ERROR; USER_NOT_FOUND, BEARER_LOST and NONE give
        // NETWORK_ERROR; REJECTED, USER_BUSY, TEMPORAIRLY_NOT_AVAILABLE and NOT_REACHABLE give
        // REJECTED; REQUEST_TIMED_OUT and ACK_TIMEOUT give TIME_OUTED; FORBIDDEN gives DISALLOWED.
        // For example, an engine USER_BUSY reaches the business layer as REJECTED. NONE is not a
        // success here.
        mMappingTranslator = new MappingTranslator.Builder<com.sec.ims.common.external.engine.ish.IshErrorReason, IshErrorReason>()
        .map(com.sec.ims.common.external.engine.ish.IshErrorReason.CANCELED,                      IshErrorReason.CANCELED)
        .map(com.sec.ims.common.external.engine.ish.IshErrorReason.REMOTE_CONNECTION_CLOSED,      IshErrorReason.CANCELED)
        .map(com.sec.ims.common.external.engine.ish.IshErrorReason.ENGINE_ERROR,                  IshErrorReason.INTERNAL_ERROR)
        .map(com.sec.ims.common.external.engine.ish.IshErrorReason.FILE_IO,                       IshErrorReason.INTERNAL_ERROR)
        .map(com.sec.ims.common.external.engine.ish.IshErrorReason.FORMAT_NOT_SUPPORTED,          IshErrorReason.INTERNAL_ERROR)
        .map(com.sec.ims.common.external.engine.ish.IshErrorReason.USER_NOT_FOUND,                IshErrorReason.NETWORK_ERROR)
        .map(com.sec.ims.common.external.engine.ish.IshErrorReason.BEARER_LOST,                   IshErrorReason.NETWORK_ERROR)
        .map(com.sec.ims.common.external.engine.ish.IshErrorReason.NONE,                          IshErrorReason.NETWORK_ERROR)
        .map(com.sec.ims.common.external.engine.ish.IshErrorReason.REJECTED,                      IshErrorReason.REJECTED)
        .map(com.sec.ims.common.external.engine.ish.IshErrorReason.USER_BUSY,                     IshErrorReason.REJECTED)
        .map(com.sec.ims.common.external.engine.ish.IshErrorReason.TEMPORAIRLY_NOT_AVAILABLE,     IshErrorReason.REJECTED)
        .map(com.sec.ims.common.external.engine.ish.IshErrorReason.NOT_REACHABLE,                 IshErrorReason.REJECTED)
        .map(com.sec.ims.common.external.engine.ish.IshErrorReason.REQUEST_TIMED_OUT,             IshErrorReason.TIME_OUTED)
        .map(com.sec.ims.common.external.engine.ish.IshErrorReason.ACK_TIMEOUT,                   IshErrorReason.TIME_OUTED)
        .map(com.sec.ims.common.external.engine.ish.IshErrorReason.FORBIDDEN,                     IshErrorReason.DISALLOWED)
        .buildTranslator();
    }
    //@formatter:on

    @Override
    public IshErrorReason translate(com.sec.ims.common.external.engine.ish.IshErrorReason value) throws TranslationException {
        // The lookup goes only through the table, so an engine reason that is added later and left
        // out of the table gets no business reason.
        return mMappingTranslator.translate(value);
    }
}
