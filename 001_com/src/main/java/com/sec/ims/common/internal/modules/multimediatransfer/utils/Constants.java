/*
 * Shared constants: UNUSED and INVALID both equal -1, and SUB_TAG_FORMAT formats "A","msg" as "[A]
 * msg".
 */
package com.sec.ims.common.internal.modules.multimediatransfer.utils;

public interface Constants {
    static final int UNUSED = -1;
    static final int INVALID = -1;
    static final String SUB_TAG_FORMAT = "[" + "%s" + "] %s";
}
