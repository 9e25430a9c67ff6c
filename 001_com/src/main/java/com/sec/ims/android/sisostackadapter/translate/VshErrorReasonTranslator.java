/*
 * Converts the stack's VshErrorReason into the engine's VshErrorReason using a fixed table built
 * once per instance. Both types have the same simple name, so the imported name always means the
 * stack enum and the engine type is always written fully qualified. translate only looks the value
 * up in the table.
 */
package com.sec.ims.android.sisostackadapter.translate;

import com.google.inject.Singleton;
import com.samsung.rcs.enablers.RcsVsh.VshErrorReason;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.enums.MappingTranslator;

@Singleton
public class VshErrorReasonTranslator implements ITypeTranslator<VshErrorReason, com.sec.ims.common.external.engine.vsh.VshErrorReason> {
    /**
     * The table is many-to-one. VSH_RELRSN_NONE, VSH_RELRSN_SESSFAIL and VSH_RELRSN_NOT_REACHABLE
     * all become UNKNOWN, so the engine cannot tell those three apart and the mapping cannot be
     * reversed. The other entries are one-to-one, for example VSH_RELRSN_USERDECLINE to
     * REMOTE_USER_REJECTED, VSH_RELRSN_CANCELLED to CANCELED_BY_REMOTE and
     * VSH_RELRSN_DATA_BEARER_LOST to BEARER_LOST.
     */
    private final MappingTranslator<VshErrorReason, com.sec.ims.common.external.engine.vsh.VshErrorReason> mMappingTranslator =
            new MappingTranslator.Builder<VshErrorReason, com.sec.ims.common.external.engine.vsh.VshErrorReason>()
                    .map(VshErrorReason.VSH_RELRSN_NONE, com.sec.ims.common.external.engine.vsh.VshErrorReason.UNKNOWN)
                    .map(VshErrorReason.VSH_RELRSN_NORMAL, com.sec.ims.common.external.engine.vsh.VshErrorReason.NORMAL)
                    .map(VshErrorReason.VSH_RELRSN_USERBUSY, com.sec.ims.common.external.engine.vsh.VshErrorReason.USER_BUSY)
                    .map(VshErrorReason.VSH_RELRSN_USERDECLINE, com.sec.ims.common.external.engine.vsh.VshErrorReason.REMOTE_USER_REJECTED)
                    .map(VshErrorReason.VSH_RELRSN_TEMPNOTAVAIL, com.sec.ims.common.external.engine.vsh.VshErrorReason.USER_TEMP_NOT_AVAILABLE)
                    .map(VshErrorReason.VSH_RELRSN_USERNOTFOUND, com.sec.ims.common.external.engine.vsh.VshErrorReason.USER_NOT_FOUND)
                    .map(VshErrorReason.VSH_RELRSN_REQTIMEOUT, com.sec.ims.common.external.engine.vsh.VshErrorReason.REQUEST_TIMED_OUT)
                    .map(VshErrorReason.VSH_RELRSN_FORBIDDEN, com.sec.ims.common.external.engine.vsh.VshErrorReason.FORBIDDEN)
                    .map(VshErrorReason.VSH_RELRSN_ACKTIMEOUT, com.sec.ims.common.external.engine.vsh.VshErrorReason.ACK_TIMED_OUT)
                    .map(VshErrorReason.VSH_RELRSN_CANCELLED, com.sec.ims.common.external.engine.vsh.VshErrorReason.CANCELED_BY_REMOTE)
                    .map(VshErrorReason.VSH_RELRSN_SESSFAIL, com.sec.ims.common.external.engine.vsh.VshErrorReason.UNKNOWN)
                    .map(VshErrorReason.VSH_RELRSN_INTERNAL, com.sec.ims.common.external.engine.vsh.VshErrorReason.ENGINE_ERROR)
                    .map(VshErrorReason.VSH_RELRSN_BADREQ, com.sec.ims.common.external.engine.vsh.VshErrorReason.BAD_REQUEST)
                    .map(VshErrorReason.VSH_RELRSN_FILE_NOT_SUPPORTED, com.sec.ims.common.external.engine.vsh.VshErrorReason.FILE_NOT_SUPPORTED)
                    .map(VshErrorReason.VSH_RELRSN_NOT_REACHABLE, com.sec.ims.common.external.engine.vsh.VshErrorReason.UNKNOWN)
                    .map(VshErrorReason.VSH_RELRSN_DATA_BEARER_LOST, com.sec.ims.common.external.engine.vsh.VshErrorReason.BEARER_LOST)
                    .buildTranslator();

    @Override
    public com.sec.ims.common.external.engine.vsh.VshErrorReason translate(VshErrorReason value)
            throws TranslationException {
        return mMappingTranslator.translate(value);
    }
}
