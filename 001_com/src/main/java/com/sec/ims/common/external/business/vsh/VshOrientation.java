/*
 * Four orientations for video share: landscape and portrait, each also in flipped or reversed
 * form.
 */
package com.sec.ims.common.external.business.vsh;

public enum VshOrientation {
    LANDSCAPE,
    PORTRAIT,
    FLIPPED_LANDSCAPE,
    REVERSE_PORTRAIT
}
