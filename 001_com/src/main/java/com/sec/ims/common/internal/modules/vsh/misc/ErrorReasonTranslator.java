/*
 * Converts the engine-level VshErrorReason into the coarser business-level VshErrorReason of the
 * same name through a fixed MappingTranslator built in the constructor. The map is many-to-one, so
 * a business value alone cannot tell which engine reason produced it. Callers needing the exact
 * cause must keep the engine value as well.
 */
package com.sec.ims.common.internal.modules.vsh.misc;

import com.google.inject.Singleton;
import com.sec.ims.common.external.engine.vsh.VshErrorReason;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.enums.MappingTranslator;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * Translator for VSH error reasons.
 * <br>
 */
@Singleton
@InvokableIn(thread = ThreadType.BUSINESS)
public class ErrorReasonTranslator
        implements ITypeTranslator<VshErrorReason, com.sec.ims.common.external.business.vsh.VshErrorReason> {

    /**
     * Built once in the constructor and only read afterwards; the class is a singleton, so every
     * caller shares this one table.
     */
    private final MappingTranslator<VshErrorReason, com.sec.ims.common.external.business.vsh.VshErrorReason> mMappingTranslator;

    public ErrorReasonTranslator() {
        // Engine, unsupported-file and bad-request faults become INTERNAL_ERROR. Request and ACK
        // timeouts, unknown user and lost bearer become NETWORK_ERROR. Busy, remote rejection and
        // temporary unavailability become REJECTED, and FORBIDDEN becomes DISALLOWED. For example
        // REQUEST_TIMED_OUT translates to NETWORK_ERROR, and CANCELED_BY_REMOTE to CANCELED.
        mMappingTranslator   =  (new MappingTranslator.Builder<VshErrorReason, com.sec.ims.common.external.business.vsh.VshErrorReason>())
                .map(VshErrorReason.NORMAL,                 com.sec.ims.common.external.business.vsh.VshErrorReason.NORMAL)
                .map(VshErrorReason.UNKNOWN,                com.sec.ims.common.external.business.vsh.VshErrorReason.UNKNOWN)
                .map(VshErrorReason.CANCELED_BY_REMOTE,     com.sec.ims.common.external.business.vsh.VshErrorReason.CANCELED)
                .map(VshErrorReason.ENGINE_ERROR,           com.sec.ims.common.external.business.vsh.VshErrorReason.INTERNAL_ERROR)
                .map(VshErrorReason.FILE_NOT_SUPPORTED,     com.sec.ims.common.external.business.vsh.VshErrorReason.INTERNAL_ERROR)
                .map(VshErrorReason.BAD_REQUEST,            com.sec.ims.common.external.business.vsh.VshErrorReason.INTERNAL_ERROR)
                .map(VshErrorReason.REQUEST_TIMED_OUT,      com.sec.ims.common.external.business.vsh.VshErrorReason.NETWORK_ERROR)
                .map(VshErrorReason.USER_NOT_FOUND,         com.sec.ims.common.external.business.vsh.VshErrorReason.NETWORK_ERROR)
                .map(VshErrorReason.ACK_TIMED_OUT,          com.sec.ims.common.external.business.vsh.VshErrorReason.NETWORK_ERROR)
                .map(VshErrorReason.BEARER_LOST,            com.sec.ims.common.external.business.vsh.VshErrorReason.NETWORK_ERROR)
                .map(VshErrorReason.USER_BUSY,              com.sec.ims.common.external.business.vsh.VshErrorReason.REJECTED)
                .map(VshErrorReason.REMOTE_USER_REJECTED,   com.sec.ims.common.external.business.vsh.VshErrorReason.REJECTED)
                .map(VshErrorReason.USER_TEMP_NOT_AVAILABLE, com.sec.ims.common.external.business.vsh.VshErrorReason.REJECTED)
                .map(VshErrorReason.FORBIDDEN,              com.sec.ims.common.external.business.vsh.VshErrorReason.DISALLOWED)

            .buildTranslator();
    }

    /**
     * Delegates wholly to the table; an engine reason absent from it is left to MappingTranslator,
     * and any TranslationException reaches the caller unchanged.
     */
    @Override
    public com.sec.ims.common.external.business.vsh.VshErrorReason translate(VshErrorReason value)
            throws TranslationException {
        return mMappingTranslator.translate(value);
    }

}
