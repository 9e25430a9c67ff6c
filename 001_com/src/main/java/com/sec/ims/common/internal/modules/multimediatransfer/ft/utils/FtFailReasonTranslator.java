/*
 * Maps engine-level file transfer failure reasons onto the cancel reasons used by the session
 * layer, through a fixed table built once in the constructor. Several distinct failures collapse
 * into one value. Engine, file I/O, invalid request, network, invalid remote user and oversize
 * failures all become ERROR. A remote close and a remote cancel both become CANCELED_BY_REMOTE.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft.utils;

import com.google.inject.Singleton;
import com.sec.ims.common.external.engine.ft.FtFailReason;
import com.sec.ims.common.internal.modules.multimediatransfer.ISession;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.enums.MappingTranslator;

@Singleton
public class FtFailReasonTranslator implements ITypeTranslator<FtFailReason, ISession.CancelReason> {

    private final MappingTranslator<FtFailReason, ISession.CancelReason> mMappingTranslator;

    public FtFailReasonTranslator() {

        // Only authorization failure, remote rejection and timeout keep a dedicated cancel reason;
        // any FtFailReason not listed here has no mapping.
        mMappingTranslator = new MappingTranslator.Builder<FtFailReason, ISession.CancelReason>()
                .map(FtFailReason.ENGINE_ERROR, ISession.CancelReason.ERROR)
                .map(FtFailReason.FILE_IO_ERROR, ISession.CancelReason.ERROR)
                .map(FtFailReason.INVALID_REQUEST, ISession.CancelReason.ERROR)
                .map(FtFailReason.NETWORK_ERROR, ISession.CancelReason.ERROR)
                .map(FtFailReason.NOT_AUTHORIZED, ISession.CancelReason.NOT_AUTHORIZED)
                .map(FtFailReason.REMOTE_PARTY_CLOSED, ISession.CancelReason.CANCELED_BY_REMOTE)
                .map(FtFailReason.REMOTE_PARTY_CANCELED, ISession.CancelReason.CANCELED_BY_REMOTE)
                .map(FtFailReason.REMOTE_PARTY_REJECTED, ISession.CancelReason.REJECTED_BY_REMOTE)
                .map(FtFailReason.REMOTE_USER_INVALID, ISession.CancelReason.ERROR)
                .map(FtFailReason.SESSION_TIMED_OUT, ISession.CancelReason.TIME_OUT)
                .map(FtFailReason.MAX_SIZE_EXCEEDED, ISession.CancelReason.ERROR)
                .buildTranslator();
    }

    @Override
    public ISession.CancelReason translate(FtFailReason value) throws TranslationException {

        // The declared TranslationException is not caught, so a reason missing from the table
        // reaches the caller as an exception.
        return mMappingTranslator.translate(value);
    }

}
