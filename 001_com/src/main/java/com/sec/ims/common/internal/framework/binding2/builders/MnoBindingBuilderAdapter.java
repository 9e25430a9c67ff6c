/*
 * Implements the MNO binding builder interface with no effect. Each caseMno returns the same
 * builder so chained calls still work, and each defaultMno returns without binding anything.
 */
package com.sec.ims.common.internal.framework.binding2.builders;

import com.google.inject.Key;
import com.google.inject.TypeLiteral;
import com.sec.ims.common.external.lifecycle.binding.builders.IMnoBindingBuilder;
import com.sec.ims.common.internal.utils.gsm.Mno;

public class MnoBindingBuilderAdapter<T> implements IMnoBindingBuilder<T> {

    @Override
    public <I extends T> IMnoBindingBuilder<T> caseMno(Mno mno, Class<I> clazz) {
        return this;
    }

    @Override
    public <I extends T> IMnoBindingBuilder<T> caseMno(Mno mno, TypeLiteral<I> clazz) {
        return this;
    }

    @Override
    public <I extends T> IMnoBindingBuilder<T> caseMno(Mno mno, Key<I> key) {
        return this;
    }

    /**
     * Unlike MnoBindingBuilderImpl, ending a chain here creates no binding and checks no argument,
     * so null inputs pass silently.
     */
    @Override
    public <I extends T> void defaultMno(Class<I> defaultImpl) {

    }

    @Override
    public <I extends T> void defaultMno(TypeLiteral<I> defaultImpl) {

    }

    @Override
    public <I extends T> void defaultMno(Key<I> defaultImpl) {

    }
}
