/*
 * Maps the engine's VshRejectionReason to the stack's VshRejectReason using a fixed table built
 * once per instance. translate only forwards the value to that table.
 */
package com.sec.ims.android.sisostackadapter.translate;

import com.google.inject.Singleton;
import com.samsung.rcs.enablers.RcsVsh.VshRejectReason;
import com.sec.ims.common.external.engine.vsh.VshRejectionReason;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.enums.MappingTranslator;

@Singleton
public class VshRejectReasonTranslator implements ITypeTranslator<VshRejectionReason, VshRejectReason> {
    /**
     * A plain USER rejection maps to VSH_REJECT_REASON_DEFAULT, not to a code of its own.
     * DEVICE_FAILED, NO_ANSWER and USER_BUSY each have a matching stack value, and no other reason
     * is listed.
     */
    private final MappingTranslator<VshRejectionReason, VshRejectReason> mMappingTranslator =
            new MappingTranslator.Builder<VshRejectionReason, VshRejectReason>()
                    .map(VshRejectionReason.DEVICE_FAILED, VshRejectReason.VSH_REJECT_REASON_DVC_FAILED)
                    .map(VshRejectionReason.NO_ANSWER, VshRejectReason.VSH_REJECT_REASON_NOANSWER)
                    .map(VshRejectionReason.USER, VshRejectReason.VSH_REJECT_REASON_DEFAULT)
                    .map(VshRejectionReason.USER_BUSY, VshRejectReason.VSH_REJECT_REASON_USR_BUSY)
                    .buildTranslator();

    @Override
    public VshRejectReason translate(VshRejectionReason value) throws TranslationException {
        return mMappingTranslator.translate(value);
    }
}
