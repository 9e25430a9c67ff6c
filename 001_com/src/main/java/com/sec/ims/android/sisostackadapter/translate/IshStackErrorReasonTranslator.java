/*
 * Converts the stack's ISH error reasons into the engine's IshErrorReason through a fixed table
 * built once in the constructor. This is the reverse direction of IshRejectReasonTranslator, and
 * translate is a pure lookup.
 */
package com.sec.ims.android.sisostackadapter.translate;

import com.google.inject.Singleton;
import com.samsung.rcs.enablers.RcsIsh;
import com.sec.ims.common.external.engine.ish.IshErrorReason;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator.TranslationException;
import com.sec.ims.common.internal.utils.enums.MappingTranslator;
import com.sec.ims.common.internal.utils.enums.MappingTranslator.Builder;

@Singleton
public class IshStackErrorReasonTranslator implements ITypeTranslator<RcsIsh.IshErrorReason, IshErrorReason> {
    private final MappingTranslator<RcsIsh.IshErrorReason, IshErrorReason> mMappingTranslator;

    public IshStackErrorReasonTranslator() {
        // The table is many-to-one in two places. ISH_RSN_NONE and ISH_RSN_TRANSFERCOMPLETE both
        // become NONE, so the engine sees a completed transfer as no error.
        // ISH_RSN_RSRCUNAVAILABLE and ISH_RSN_FILEIOERR both become FILE_IO, so the engine cannot
        // tell an unavailable resource from a file I/O failure. ISH_RSN_INTERNAL becomes
        // ENGINE_ERROR. Seventeen stack reasons are listed; any other gets MappingTranslator's
        // handling of an absent key.
        mMappingTranslator = new Builder<RcsIsh.IshErrorReason, IshErrorReason>()
                .map(RcsIsh.IshErrorReason.ISH_RSN_NONE, IshErrorReason.NONE)
                .map(RcsIsh.IshErrorReason.ISH_RSN_USERBUSY, IshErrorReason.USER_BUSY)
                .map(RcsIsh.IshErrorReason.ISH_RSN_TEMPNOTAVAIL, IshErrorReason.TEMPORAIRLY_NOT_AVAILABLE)
                .map(RcsIsh.IshErrorReason.ISH_RSN_REQTIMEOUT, IshErrorReason.REQUEST_TIMED_OUT)
                .map(RcsIsh.IshErrorReason.ISH_RSN_USERNOTFOUND, IshErrorReason.USER_NOT_FOUND)
                .map(RcsIsh.IshErrorReason.ISH_RSN_CANCEL, IshErrorReason.CANCELED)
                .map(RcsIsh.IshErrorReason.ISH_RSN_REJECT, IshErrorReason.REJECTED)
                .map(RcsIsh.IshErrorReason.ISH_RSN_RSRCUNAVAILABLE, IshErrorReason.FILE_IO)
                .map(RcsIsh.IshErrorReason.ISH_RSN_INTERNAL, IshErrorReason.ENGINE_ERROR)
                .map(RcsIsh.IshErrorReason.ISH_RSN_FILEIOERR, IshErrorReason.FILE_IO)
                .map(RcsIsh.IshErrorReason.ISH_RSN_REMOTECONNCLOSE, IshErrorReason.REMOTE_CONNECTION_CLOSED)
                .map(RcsIsh.IshErrorReason.ISH_RSN_TRANSFERCOMPLETE, IshErrorReason.NONE)
                .map(RcsIsh.IshErrorReason.ISH_RSN_FORMAT_NOT_SUPPORTED, IshErrorReason.FORMAT_NOT_SUPPORTED)
                .map(RcsIsh.IshErrorReason.ISH_RSN_ACKTIMEOUT, IshErrorReason.ACK_TIMEOUT)
                .map(RcsIsh.IshErrorReason.ISH_RSN_FORBIDDEN, IshErrorReason.FORBIDDEN)
                .map(RcsIsh.IshErrorReason.ISH_RSN_NOT_REACHABLE, IshErrorReason.NOT_REACHABLE)
                .map(RcsIsh.IshErrorReason.ISH_RSN_DATA_BEARER_LOST, IshErrorReason.BEARER_LOST)
                .buildTranslator();
    }

    @Override
    public IshErrorReason translate(RcsIsh.IshErrorReason in) throws TranslationException {
        // For example, ISH_RSN_DATA_BEARER_LOST yields BEARER_LOST and ISH_RSN_TRANSFERCOMPLETE
        // yields NONE.
        return mMappingTranslator.translate(in);
    }
}
