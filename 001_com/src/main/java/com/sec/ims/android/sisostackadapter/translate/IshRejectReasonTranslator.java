/*
 * Converts the engine's reason for rejecting an ISH session into the stack's reason through a
 * fixed table built once. Both enums share the simple name IshRejectReason, so the stack one is
 * always written out in full as RcsIsh.IshRejectReason.
 */
package com.sec.ims.android.sisostackadapter.translate;

import com.google.inject.Singleton;
import com.samsung.rcs.enablers.RcsIsh;
import com.sec.ims.common.external.engine.ish.IshRejectReason;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator.TranslationException;
import com.sec.ims.common.internal.utils.enums.MappingTranslator;
import com.sec.ims.common.internal.utils.enums.MappingTranslator.Builder;

@Singleton
public class IshRejectReasonTranslator implements ITypeTranslator<IshRejectReason, RcsIsh.IshRejectReason> {
    private final MappingTranslator<IshRejectReason, RcsIsh.IshRejectReason> mMappingTranslator;

    public IshRejectReasonTranslator() {
        // A plain user rejection (USER) maps to the stack's ISH_REJECT_REASON_DEFAULT, not to a
        // user-specific code. NO_ANSWER, USER_BUSY and DEVICE_FAILED each have a direct
        // counterpart, and any other engine reason has no entry.
        mMappingTranslator = new Builder<IshRejectReason, RcsIsh.IshRejectReason>()
                .map(IshRejectReason.USER, RcsIsh.IshRejectReason.ISH_REJECT_REASON_DEFAULT)
                .map(IshRejectReason.NO_ANSWER, RcsIsh.IshRejectReason.ISH_REJECT_REASON_NOANSWER)
                .map(IshRejectReason.USER_BUSY, RcsIsh.IshRejectReason.ISH_REJECT_REASON_USR_BUSY)
                .map(IshRejectReason.DEVICE_FAILED, RcsIsh.IshRejectReason.ISH_REJECT_REASON_DVC_FAILED)
                .buildTranslator();
    }

    @Override
    public RcsIsh.IshRejectReason translate(IshRejectReason in) throws TranslationException {
        return mMappingTranslator.translate(in);
    }
}
