/*
 * Guice provider that defers creating T until get is called. It does this by asking the injector,
 * supplied through the @Inject initialize method, for a key made of the type plus the Lazy binding
 * annotation.
 */
package com.sec.ims.common.internal.framework.binding2.providers;

import com.google.common.base.Preconditions;
import com.google.inject.BindingAnnotation;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.Provider;
import com.google.inject.TypeLiteral;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Injects instance of specified type lazily. Limitation: interface of injected
 * type must be declared explicitly somewhere in binding module or package contents module.
 * 
 * @param <T>
 */
public class LazyProvider<T> implements Provider<T> {
    
    /**
     * Binding annotation that marks the binding get resolves; RUNTIME retention lets Guice read it
     * reflectively.
     */
    @BindingAnnotation
    @Retention(RetentionPolicy.RUNTIME)
    public static @interface Lazy {};
    
    private Injector mInjector;
    private final Key<T> mKey;

    public LazyProvider(TypeLiteral<T> key) {
        // Every key built here carries the Lazy annotation, so get looks up the Lazy-annotated
        // binding of T, not the unannotated one.
        mKey = Key.get(Preconditions.checkNotNull(key), Lazy.class);
    }
    
    public LazyProvider(Class<T> key) {
        this(TypeLiteral.get(Preconditions.checkNotNull(key)));
    }
    
    @Inject
    public void initialize(Injector injector) throws NullPointerException {
        // Unlike the other providers here, initialize may be called again and simply replaces the
        // injector.
        mInjector = Preconditions.checkNotNull(injector);
    }

    @Override
    public T get() {
        return mInjector.getInstance(mKey);
    }
}
