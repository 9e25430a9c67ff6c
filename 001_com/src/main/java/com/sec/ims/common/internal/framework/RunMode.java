/*
 * Two run modes, STRICT and PRODUCTION, with no behavior of their own.
 */
package com.sec.ims.common.internal.framework;

public enum RunMode {
    STRICT,
    PRODUCTION;
}
