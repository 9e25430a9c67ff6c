/*
 * Kinds of synchronous call whose outcome IVshSyncCallResultMessage reports through getType.
 */
package com.sec.ims.common.external.business.vsh;

public enum VshSyncCallType {
    SET_VIDEO_DISPLAY,
    RESET_VIDEO_DISPLAY,
    SWITCH_CAMERAS
}
