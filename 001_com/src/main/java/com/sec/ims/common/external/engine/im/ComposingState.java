/*
 * Typing state sent in composing notifications, either ACTIVE or IDLE.
 */
package com.sec.ims.common.external.engine.im;

public enum ComposingState {
    ACTIVE,
    IDLE
}
