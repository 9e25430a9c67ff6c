/*
 * Values returned by IVshSession.getRemoteScreenRotation for the remote side.
 */
package com.sec.ims.common.external.engine.vsh;

public enum VshRotationDirection {
    NONE,
    CLOCKWISE,
    ANTI_CLOCKWISE;
}
