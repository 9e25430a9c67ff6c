/*
 * Values returned by IVshSession.getRemoteResolution, each format with a portrait variant.
 */
package com.sec.ims.common.external.engine.vsh;

public enum VshResolution {
    NONE,
    QCIF,
    QVGA,
    VGA,
    CIF,
    QCIF_PORTRAIT,
    QVGA_PORTRAIT,
    VGA_PORTRAIT,
    CIF_PORTRAIT;
}
