/*
 * Lifecycle entry point for the VoLTE core module, driven by the host framework through
 * IBusinessModule callbacks. onCreate declares bindings: exposed public APIs, internal workflow
 * and broadcaster classes, a generated task factory, and a per-operator register-icon getter.
 * onStart pulls the singletons from the injector and starts them, and later callbacks mostly
 * forward to VolteCoreModule. Authentication events also attach or detach the registration
 * broadcaster and install or clear the icon getter on VolteRegistration. Every later callback uses
 * fields set in onStart, so onStart must run before any of them.
 */
package com.sec.ims.common.internal.modules.voltecore;

import com.sec.ims.common.external.business.voltecore.IVolteCore;
import com.sec.ims.common.external.business.voltecore.IVolteRegistration;
import com.sec.ims.common.external.lifecycle.IBusinessModule;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.external.platform.INetworkState;
import com.sec.ims.common.internal.modules.registericon.BaseRegisterIconGetter;
import com.sec.ims.common.internal.modules.registericon.IRegisterIconGetter;
import com.sec.ims.common.internal.modules.registericon.KoreaKTRegisterIconGetter;
import com.sec.ims.common.internal.modules.registericon.KoreaLGURegisterIconGetter;
import com.sec.ims.common.internal.modules.registericon.KoreaSKTRegisterIconGetter;
import com.sec.ims.common.internal.modules.voltecore.business.IVolteCoreBusiness;
import com.sec.ims.common.internal.modules.voltecore.business.IVolteEnablingWorkflow;
import com.sec.ims.common.internal.modules.voltecore.business.IVolteRegisterBroadCaster;
import com.sec.ims.common.internal.modules.voltecore.business.workflow.VoLTERegistrationBroadCaster;
import com.sec.ims.common.internal.modules.voltecore.business.workflow.VolteEnablingWorkflow;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.gsm.Mno;
import com.sec.ims.common.internal.utils.gsm.SubscriberIdentity;

import java.util.Map;

public class IMSCoreLifeCycleController implements IBusinessModule {

    private final static String LOG_TAG = IMSCoreLifeCycleController.class.getSimpleName();

    private VolteCoreModule mVolteCoreModule;

    private IVolteRegisterBroadCaster mVolteRegisterBroadCaster;

    private VolteRegistration mVolteRegistration;

    private IVolteCoreBusiness mVolteCoreBusiness;

    @Override
    public void onCreate(final IBusinessModule.IModuleBinder binder) {
        Log.d(LOG_TAG, "onCreate");

        // expose makes the API visible outside the module, while bind keeps the workflow and
        // broadcaster internal.
        binder.expose(IVolteCore.class).to(VolteBusinessApiImpl.class);
        binder.expose(IVolteRegistration.class).to(VolteRegistration.class);
        binder.bind(IVolteEnablingWorkflow.class).to(VolteEnablingWorkflow.class);
        binder.bind(IVolteRegisterBroadCaster.class).to(VoLTERegistrationBroadCaster.class);
        // Registers ITaskFactory so tasks are built through this factory binding.
        binder.bindFactory().build(ITaskFactory.class);

        // Picks an icon getter by operator: the three Korean operators get their own classes, and
        // all others get BaseRegisterIconGetter.
        binder.bindMnoCustomization(IRegisterIconGetter.class)
                .caseMno(Mno.KT_KOREA, KoreaKTRegisterIconGetter.class)
                .caseMno(Mno.SKT_KOREA, KoreaSKTRegisterIconGetter.class)
                .caseMno(Mno.LGU_KOREA, KoreaLGURegisterIconGetter.class)
                .defaultMno(BaseRegisterIconGetter.class);
    }

    @Override
    public void onStart(final IInjector injector) {
        Log.d(LOG_TAG, "onStart");

        // VolteBusinessApiImpl and VolteRegistration are requested by concrete class; both are
        // singletons, so these are the same instances the exposed interfaces resolve to.
        mVolteCoreModule = injector.getInstance(VolteCoreModule.class);
        mVolteRegisterBroadCaster = injector.getInstance(IVolteRegisterBroadCaster.class);
        mVolteRegistration = injector.getInstance(VolteRegistration.class);
        mVolteCoreBusiness = injector.getInstance(VolteBusinessApiImpl.class);

        // init starts the enabling workflow before the module registers on the event bus.
        mVolteCoreBusiness.init();
        mVolteCoreModule.onStart();
    }

    @Override
    public void onResume() {
        Log.d(LOG_TAG, "onResume");
        mVolteCoreModule.onResume();
    }

    @Override
    public void onAuthenticated(final IInjector injector, SubscriberIdentity subscriberIdentity) {
        Log.d(LOG_TAG, "onAuthenticated...");

        // Attaching here and detaching in onLostAuthentication keeps broadcasts limited to
        // authenticated periods.
        mVolteRegisterBroadCaster.attach();

        // The icon getter is chosen per operator, so it is resolved only once the subscriber is
        // known.
        mVolteRegistration.setRegIconGetter(injector.getInstance(IRegisterIconGetter.class));

        mVolteCoreModule.onAuthenticated();
    }

    @Override
    public void onConfigured() {
        Log.d(LOG_TAG, "onConfigured...");
        mVolteCoreModule.onConfigured();
    }

    @Override
    public void onServiceOn(
            final Map<Class<?>, INetworkState.NetInterfaceType> networkTypes) {

        Log.d(LOG_TAG, "onServiceOn...");
        mVolteCoreModule.onServiceOn();
    }

    @Override
    public void onServiceOff() {
        Log.d(LOG_TAG, "onServiceOff...");
        mVolteCoreModule.onServiceOff();
    }

    @Override
    public void onLostConfiguration() {
        Log.d(LOG_TAG, "onLostConfiguration...");
        mVolteCoreModule.onLostConfiguration();
    }

    @Override
    public void onLostAuthentication() {
        Log.d(LOG_TAG, "onLostAuthentication");
        mVolteRegisterBroadCaster.detach();
        // Clearing the getter makes getRegisterIconLocation return "FAILURE" until the next
        // authentication.
        mVolteRegistration.setRegIconGetter(null);
        mVolteCoreModule.onLostAuthentication();
    }

    @Override
    public void onPause() {
        Log.d(LOG_TAG, "onPause...");
        mVolteCoreModule.onPause();
    }

    @Override
    public void onStop() {
        Log.d(LOG_TAG, "onStop...");
        mVolteCoreModule.onStop();
    }
}
