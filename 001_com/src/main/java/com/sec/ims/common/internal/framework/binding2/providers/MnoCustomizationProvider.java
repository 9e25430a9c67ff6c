/*
 * Guice provider that chooses, on each get call, which implementation of T to return according to
 * the Mno currently bound in the injector. The constructor fixes a map from Mno to implementation
 * key, plus a fallback key. The injector is delivered once through the @Inject initialize method,
 * which must run before get.
 */
package com.sec.ims.common.internal.framework.binding2.providers;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.Provider;
import com.sec.ims.common.internal.utils.gsm.Mno;

import java.util.Map;

/**
 * Injects instance of T which is bound at run-time based on currently
 * registered MNO.
 *
 * @param <T> registered impl of T will be injected
 */
public class MnoCustomizationProvider<T> implements Provider<T> {

    private static final String ERR_NO_BINDING = "No binding for Mno class. " +
            "It may mean that you are trying to inject mno customized " +
            "implementation outside authetication period.";

    /** Key is MNO, value is an implementation to be injected */
    private Map<Mno, Key<? extends T>> mMnoImpls;

    /** Implementation injected when no MNO matches */
    private Key<? extends T> mDefaultMnoImpl;

    private Injector mInjector;

    /**
     * Creates customization provider.
     *
     * Runtime error will occur if MNO is null after authentication phase at
     * runtime.
     *
     * @param mnoImpls contains mapping between MNO and corresponding
     *        implementation of T interface
     * @param defaultImpl injected when registered MNO cannot be found in
     *        mnoImpls map
     *
     * @throws NullPointerException if one of passed parameters is null
     */
    public MnoCustomizationProvider(Map<Mno, Key<? extends T>> mnoImpls,
            Key<? extends T> defaultImpl) throws NullPointerException {
        mMnoImpls = Preconditions.checkNotNull(mnoImpls, "mnoImpls");
        mDefaultMnoImpl = Preconditions.checkNotNull(defaultImpl, "defaultImpls");
    }

    @Inject
    public void initialize(Injector injector) throws NullPointerException, IllegalStateException {
        // A second call is rejected with IllegalStateException, which keeps the injector fixed
        // after injection.
        Preconditions.checkState(mInjector == null, "#initialize() called second time");
        mInjector = Preconditions.checkNotNull(injector, "injector");
    }

    @Override
    public T get() {
        // The Mno is resolved through the injector on every call, so the chosen implementation
        // follows whatever Mno binding is active at that moment.
        Mno mno = mInjector.getProvider(Mno.class).get();

        // A null Mno makes get fail with IllegalStateException carrying ERR_NO_BINDING rather than
        // falling back to the default.
        Preconditions.checkState(mno != null, ERR_NO_BINDING);

        // Example: with a map holding only Mno A mapped to key ImplA, a current Mno of A yields
        // the ImplA instance, and any other Mno yields the instance bound to the default key.
        return mMnoImpls.containsKey(mno) ? mInjector.getProvider(mMnoImpls.get(mno)).get()
                : mInjector.getProvider(mDefaultMnoImpl).get();
    }
}
