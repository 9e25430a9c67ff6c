/*
 * Exposes the current UATI as a raw byte array.
 */
package com.sec.ims.common.external.platform;

public interface ITelephonyExtension {
    public byte[] getCurrentUATI();
}
