/*
 * Callback delivering the generic controller's bootup result code together with an integer mask.
 */
package com.samsung.rcs.enablers;

public interface GenControllerNotification {

    void genIndicationBootup(RcsGenericController.GenResultCode resultCode, int markIndexMask);

}
