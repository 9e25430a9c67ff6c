/*
 * The kinds of end-user confirmation: a persistent request, stored until the user answers; a
 * volatile request, which times out; and any other EUC, an acknowledgement or notification shown
 * with a single button.
 */
package com.sec.ims.common.internal.modules.rcscore.business.euc;

public enum EUCType {
    REQUEST_PERSISTENT,
    REQUEST_VOLATILE,
    OTHER
}
