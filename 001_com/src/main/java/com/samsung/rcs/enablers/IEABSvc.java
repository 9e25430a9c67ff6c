/*
 * Entry points for invoking contact and MMSS services, each returning an int result.
 */
package com.samsung.rcs.enablers;

public interface IEABSvc {

    int invokeContactSvcAPI(int iEABServiceId, int pAction, int pMsgHdl, String strPidfXML);

    int invokeMMSSSvcApi(int pAction, int pMsgHdl, int iEABServiceId, String strAppToolBar, String strBody);
}
