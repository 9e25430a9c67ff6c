/*
 * Distinguishes one-to-one from group sessions, as returned by getType.
 */
package com.sec.ims.common.external.engine.im;

public enum ImEngineSessionType {
    SINGLE, CONFERENCE
}
