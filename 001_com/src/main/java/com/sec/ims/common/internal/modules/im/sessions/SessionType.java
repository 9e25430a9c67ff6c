/*
 * Enumerates session types; NONE is its only constant.
 */
package com.sec.ims.common.internal.modules.im.sessions;

public enum SessionType {
    NONE
}
