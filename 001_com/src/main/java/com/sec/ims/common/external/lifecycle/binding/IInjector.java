/*
 * Resolves dependencies by type. getInstance returns an object for a Class, for a TypeLiteral when
 * the type is generic, or for a Key when a qualifier annotation is needed. getProvider offers the
 * same three lookups but returns a Provider, so creation can be deferred or repeated.
 * injectMembers fills the fields and methods of an object that already exists, without
 * constructing it, and getRunMode reports the current RunMode. Every lookup throws
 * NullPointerException on a null argument.
 */
package com.sec.ims.common.external.lifecycle.binding;

import com.google.inject.Key;
import com.google.inject.Provider;
import com.google.inject.TypeLiteral;
import com.sec.ims.common.internal.framework.RunMode;

/**
 * The lifecycle interfaces receive this type in onStart, after their onCreate has received a
 * binder.
 */
public interface IInjector {

    /**
     * Returns the appropriate instance for the given injection type.
     *
     * @throws NullPointerException if type is null
     */
    public <T> T getInstance(Class<T> aType) throws NullPointerException;

    /**
     * Returns the appropriate instance for the given injection type.
     *
     * @throws NullPointerException if type is null
     */
    public <T> T getInstance(TypeLiteral<T> aType)
            throws NullPointerException;

    /**
     * Returns the appropriate instance for the given injection key.
     *
     * @throws NullPointerException if type is null
     */
    public <T> T getInstance(Key<T> aKey)
            throws NullPointerException;

    /**
     * Returns a provider for the given class.
     *
     * @throws NullPointerException if type is null
     */
    public <T> Provider<T> getProvider(Class<T> aType)
            throws NullPointerException;

    /**
     * Returns a provider for the given type.
     *
     * @throws NullPointerException if type is null
     */
    public <T> Provider<T> getProvider(TypeLiteral<T> aType)
            throws NullPointerException;

    /**
     * Returns a provider for the type with the specified qualifier.
     *
     * @throws NullPointerException if type is null
     */
    public <T> Provider<T> getProvider(Key<T> aKey)
            throws NullPointerException;

    /**
     * Injects dependencies into the fields and methods on instance. Does not inject the instance
     * itself.
     *
     * @throws NullPointerException if instance is null
     */
    public void injectMembers(Object aInstance) throws NullPointerException;

    /**
     * Returns the current RunMode
     */
    public RunMode getRunMode();

}
