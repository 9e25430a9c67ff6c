/*
 * Holds a public remote number string and a package-private int session handle.
 */
package com.samsung.rcs.enablers;

public class VshIncomingSessionInfo {

    public  String  sRmtTelNo;
    
    int  iSessionHandle;
}
