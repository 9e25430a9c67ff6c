/*
 * The direction of a rotation, with NONE meaning no rotation.
 */
package com.sec.ims.common.external.business.vsh;

public enum VshRotationDirection {
    NONE,
    CLOCKWISE,
    ANTICLOCKWISE
}
