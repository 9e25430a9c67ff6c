/*
 * Selects which view setVideoDisplay and resetVideoDisplay act on.
 */
package com.sec.ims.common.external.engine.vsh;

public enum VshViewType {
    LOCAL,
    REMOTE;
}
