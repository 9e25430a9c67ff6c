/*
 * Wraps one EnContactsStackInterface, created in the constructor, and forwards every call to it
 * with the arguments and results passed through unchanged. Callers use this object to set the
 * indication callback, invoke the service API, register templates, query remote capabilities and
 * publish their own.
 */
package com.sec.ims.android.sisostackadapter.enablers;

import com.samsung.rcs.enablers.EnContactsStackInterface;
import com.samsung.rcs.enablers.IEnContactsRawEventCallBack;

import java.util.List;
import java.util.Map;

public class EnContactsEnabler {

    /**
     * Set once in the constructor and used by every method without a null test, so it must stay
     * non-null for the life of the enabler.
     */
    EnContactsStackInterface mStackIntf;

    public EnContactsEnabler() {
        mStackIntf = new EnContactsStackInterface();
    }

    public void setEABIndListener(IEnContactsRawEventCallBack callback) {
        mStackIntf.setEABIndListener(callback);
    }

    public int invokeEabSvcAPI(int specId, int flowId, int phoneId, String pidf) {
        return mStackIntf.invokeEabSvcAPI(specId, flowId, phoneId, pidf);
    }

    public boolean registerServiceCapabilityAvailabilityTemplate(String capability, String template) {
        return mStackIntf.registerServiceCapabilityAvailabilityTemplate(capability, template);
    }

    public boolean getRemoteCapabilitiesAndAvailability(List<String> phoneNumbers, String capability) {
        return mStackIntf.getRemoteCapabilitiesAndAvailability(phoneNumbers, capability);
    }

    public boolean publishCapabilitiesAndAvailability(String pidfTemplate, Map<String, String> values) {
        return mStackIntf.publishCapabilitiesAndAvailability(pidfTemplate, values);
    }

    public void eabRegisterNative() {

        mStackIntf.eabRegisterNative();
    }

}
