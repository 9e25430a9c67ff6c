/*
 * Passes SS config requests straight through to one SSConfigStackInterface that each enabler
 * creates for itself, logging each call first. Registration data, generic service calls and the
 * indication listener all go to that same stack object. The integer returned by mmSS_Svc_Api is
 * handed back unchanged.
 */
package com.sec.ims.android.sisostackadapter.enablers;

import com.samsung.rcs.enablers.ISSConfigRawEventCallBack;
import com.samsung.rcs.enablers.SSConfigStackInterface;
import com.sec.ims.common.internal.utils.Log;

/**
 * This Java wrapper class is a enabler that forwards SS config requests to the stack interface.
 */
public class SSConfigEnabler {
    /** The Constant LOG_TAG. */
    private static final String LOG_TAG = "SSConfigEnabler";

    /** The stack interface. */
    SSConfigStackInterface mStackIntf = new SSConfigStackInterface();

    /**
     * set SS config app register.
     *
     * @param  ss_config_acc registration data
     */
    public void setSSConfigRegApp(String ss_config_acc) {
        // The registration string is written to the debug log in full before it reaches the stack.
        Log.d(LOG_TAG, "inside Enabler..setSSConfigRegApp....."+ ss_config_acc);
        mStackIntf.setSSconfigRegApp(ss_config_acc);
    }
    /**
    *invoke the SS service API function
    *@param mid function id
    *@param sid first integer parameter
    *@param cid second integer parameter
    *@param tag first string parameter
    *@param addrStr second string parameter
    *@return <code>int</code> result of the stack call
    */
    public int mmSS_Svc_Api(int mid, int sid, int cid,  String tag, String addrStr) 
    {
      Log.d(LOG_TAG, "inside Enabler..mmSS_Svc_Api.....");
    	// Nothing is checked or mapped here; whatever status the stack interface returns becomes
    	// this method's result.
    	return mStackIntf.mmSS_Svc_Api(mid, sid, cid, tag, addrStr);
    }


    /**
     * set SS config Indication listener.
     *
     * @param  listener SS config stack Callback
     */
    public void setSSConfigIndListener(ISSConfigRawEventCallBack listener)
    {
        Log.d(LOG_TAG, "inside Enabler..setSSConfigIndListener......."+ listener);
        // The listener goes to the stack as is; this class keeps no reference of its own.
        mStackIntf.setSSConfigIndListener(listener);
    }

}
