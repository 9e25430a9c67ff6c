/*
 * Turns a VshErrorReason into an int code with a plain switch, where several reasons share one
 * code.
 */
package com.sec.ims.android.translation.csh.vsh.helpers;

import com.sec.ims.common.external.business.vsh.VshErrorReason;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;

/**
 * Helper for converting VshErrorReason to CSH intent extras type
 */
public class VshReasonTranslator implements ITypeTranslator<VshErrorReason, Integer> {

    @Override
    public Integer translate(VshErrorReason input) throws TranslationException {
        Integer reason;
        // A null input makes the enum switch throw NullPointerException before any case runs.
        switch (input) {
            case CANCELED: {
                reason = 2;
                break;
            }
            case REJECTED: {
                reason = 4;
                break;
            }
            // NETWORK_ERROR and INTERNAL_ERROR both give 3, and UNKNOWN and NORMAL both give 10,
            // so the resulting code cannot tell these apart.
            case NETWORK_ERROR: {
                reason = 3;
                break;
            }
            case INTERNAL_ERROR: {
                reason = 3;
                break;
            }
            case UNKNOWN: {
                reason = 10;
                break;
            }
            case NORMAL: {
                reason = 10;
                break;
            }
            case DISALLOWED: {
                reason = 13;
                break;
            }
            // Any constant not listed above yields 9.
            default: {
                reason = 9;
                break;
            }
        }
        return reason;
    }

}
