package com.sec.ims.common.external.business.ish;

/**
 * Errors types of Ish operation
 * 
 */
public enum IshErrorReason {
    /* call end */
    CALL_END,
    /* remote party cancelled operation */
    CANCELED,
    /* remote party rejected operation  */
    REJECTED,
    /* error at network level */
    NETWORK_ERROR,
    /* internal implementation ISH error */
    INTERNAL_ERROR,
    /* result timeout */
    TIME_OUTED,
    /* operation is disallowed */
    DISALLOWED,
}
