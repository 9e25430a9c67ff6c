package com.sec.ims.common.external.lifecycle.binding.builders;

import com.google.inject.Key;
import com.google.inject.TypeLiteral;
import com.sec.ims.common.internal.utils.gsm.Mno;

/**
 * The <tt>IMnoBindingBuilder</tt> interface used for binding configuration.
 * It's main purpose is to keep our internal structure of bindings
 */
public interface IMnoBindingBuilder<T> {

    /**
     * Bind the binded type with specified MNO during the creation of the map
     *
     * @param mno key for the binded map
     * @param key through Key
     * @param <I> the type of the binded key.
     * @return MNO builder
     */
    <I extends T> IMnoBindingBuilder<T> caseMno(Mno mno, Key<I> key);

    /**
     * Bind the binded type with specified MNO during the creation of the map
     *
     * @param mno key for the binded map
     * @param key through TypeLiteral
     * @param <I> the type of the binded key.
     * @return MNO builder
     */
    <I extends T> IMnoBindingBuilder<T> caseMno(Mno mno, TypeLiteral<I> key);

    /**
     * Bind the binded type with specified MNO during the creation of the map
     *
     * @param mno key for the binded map
     * @param key through class type
     * @param <I> the type of the binded key.
     * @return MNO builder
     */
    <I extends T> IMnoBindingBuilder<T> caseMno(Mno mno, Class<I> key);

    /**
     * Bind a default MNO which will be the one bind when none of the MNO matched.
     *
     * @param default_ through Key
     * @param <I> the type of the binded key.
     */
    <I extends T> void defaultMno(Key<I> default_);

    /**
     * Bind a default MNO which will be the one bind when none of the MNO matched.
     *
     * @param default_ can be through TypeLiteral
     * @param <I> the type of the binded key.
     */
    <I extends T> void defaultMno(TypeLiteral<I> default_);

    /**
     * Bind a default MNO which will be the one bind when none of the MNO matched.
     *
     * @param default_ can be through Class instance
     * @param <I> the type of the binded key.
     */
    <I extends T> void defaultMno(Class<I> default_);

}
