/*
 * Handles a push-registration event for one network interface. It asks the bearer state whether
 * that interface is connected and, only if so, maps the interface's XAN network service type to a
 * SISO spec and requests a push registration for that spec's id. Nothing is stored between events,
 * so the outcome depends only on the injected bearer state and spec map at call time.
 */
package com.sec.ims.android.sisostackadapter.spec.impl;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.samsung.rcs.enablers.RcsRatController;
import com.sec.ims.android.sisostackadapter.enablers.RatControllerEnablers;
import com.sec.ims.android.sisostackadapter.spec.ISisoSpec;
import com.sec.ims.android.sisostackadapter.spec.ISisoSpecMap;
import com.sec.ims.android.sisostackadapter.util.IBearerState;
import com.sec.ims.common.external.platform.INetworkState;
import com.sec.ims.common.external.platform.IPushRegInfo;
import com.sec.ims.common.internal.utils.Log;

@Singleton
public class PushRegController implements IPushRegInfo {

    private final String LOG_TAG = PushRegController.class.getSimpleName();
    private final RatControllerEnablers mRatControllerEnablers;
    private final IBearerState mBearerState;
    private final ISisoSpecMap mSisoSpecMap;

    @Inject
    public PushRegController(IBearerState bearerState, ISisoSpecMap spcMap,
                          RatControllerEnablers ratControllerEnablers)
    {
        Preconditions.checkArgument(ratControllerEnablers != null, "ratControllerEnablers can't be NULL");
        Preconditions.checkArgument(bearerState != null, "bearerState can't be NULL!");
        Preconditions.checkArgument(spcMap != null, "Siso spec map can't be null");

        this.mRatControllerEnablers = ratControllerEnablers;
        this.mBearerState = bearerState;
        this.mSisoSpecMap = spcMap;
    }

    @Override
    public void onPushRegEvent(INetworkState.NetInterfaceType interfaceType) {
        Log.i(LOG_TAG, "onPushRegEvent - event received with InterfaceType " + interfaceType );

        // This check gates everything below: while the interface reports disconnected, the event
        // is only logged, with no spec lookup and no registration.
        boolean isConnected = mBearerState.getConnected(interfaceType);
        Log.d(LOG_TAG,"onPushRegEvent - State: Connected := " + isConnected);

        if(isConnected){
            RcsRatController.XANNwkSvcType type = mBearerState.getXanNwkSvcType(interfaceType);
            // The spec is chosen by network service type, not by interface, so two interfaces that
            // map to the same type register the same spec id.
            ISisoSpec sisoSpec = mSisoSpecMap.get(type);
            Log.d(LOG_TAG,"onPushRegEvent  - SpecId := " + sisoSpec.getSpecId());
            mRatControllerEnablers.svcPushRegister(sisoSpec.getSpecId());
        }

    }

}
