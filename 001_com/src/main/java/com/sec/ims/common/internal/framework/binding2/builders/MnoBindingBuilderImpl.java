/*
 * Collects, for each MNO, which implementation key should satisfy a source key. On defaultMno it
 * binds the source key to a MnoCustomizationProvider, passing the collected map and the default
 * key. The caseMno overloads wrap classes and types into keys and return the builder for chaining,
 * while defaultMno ends the chain; without that call nothing is bound.
 */
package com.sec.ims.common.internal.framework.binding2.builders;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

import com.google.inject.Binder;
import com.google.inject.Inject;
import com.google.inject.Key;
import com.google.inject.TypeLiteral;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.lifecycle.binding.builders.IMnoBindingBuilder;
import com.sec.ims.common.internal.framework.binding2.providers.MnoCustomizationProvider;
import com.sec.ims.common.internal.utils.gsm.Mno;

import java.util.HashMap;
import java.util.Map;

public class MnoBindingBuilderImpl<T> implements IMnoBindingBuilder<T> {

    private final Binder mBinder;
    private final Key<T> mFromKey;
    /**
     * Holds one entry per MNO; a repeated MNO is rejected rather than overwritten.
     */
    private final Map<Mno, Key<? extends T>> mMnoImpls;

    @Inject
    public MnoBindingBuilderImpl(@Assisted Key<T> from,
                                 @Assisted Binder binder) {
        mBinder = checkNotNull(binder);
        mFromKey = checkNotNull(from);
        mMnoImpls = new HashMap<>();
    }

    @Override
    public <I extends T> IMnoBindingBuilder<T> caseMno(Mno mno, Class<I> clazz) {
        return caseMno(mno, Key.get(checkNotNull(clazz, "clazz")));
    }

    @Override
    public <I extends T> IMnoBindingBuilder<T> caseMno(Mno mno, TypeLiteral<I> type) {
        return caseMno(mno, Key.get(checkNotNull(type, "type")));
    }

    @Override
    public <I extends T> IMnoBindingBuilder<T> caseMno(Mno mno, Key<I> key) {
        // The duplicate check comes before the null check on key, so a null key throws
        // NullPointerException and leaves the map unchanged. Example: caseMno(m,
        // A.class).caseMno(m, B.class) throws IllegalArgumentException on the second call.
        checkArgument(!mMnoImpls.containsKey(mno),
                "implementation of " + mFromKey + " already bound for MNO " + mno);
        mMnoImpls.put(mno, checkNotNull(key, "key"));
        return this;
    }

    @Override
    public <I extends T> void defaultMno(Class<I> defaultImpl) {
        defaultMno(Key.get(defaultImpl));
    }

    @Override
    public <I extends T> void defaultMno(TypeLiteral<I> defaultImpl) {
        defaultMno(Key.get(defaultImpl));
    }

    @Override
    public <I extends T> void defaultMno(Key<I> defaultImpl) {
        // Uses the ordinary binder given at construction, and each call adds another binding for
        // the same source key.
        mBinder.bind(mFromKey).toProvider(new MnoCustomizationProvider<>(mMnoImpls, defaultImpl));
    }
}
