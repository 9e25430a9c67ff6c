/*
 * Orientation values for setPhoneOrientation, displays and remote orientation reports.
 */
package com.sec.ims.common.external.engine.vsh;

public enum VshOrientation {
    LANDSCAPE,
    PORTRAIT,
    FLIPPED_LANDSCAPE,
    REVERSE_PORTRAIT;
}
