/*
 * A two-phase registry of persister factories keyed by their class. Factories are added while it
 * is in INIT state, and seal moves it to SEALED. Only after that may factories or their containers
 * be looked up. Iterating yields the PersisterFactoryContainer wrappers rather than the bare
 * factories.
 */
package com.sec.ims.common.internal.framework.lifecycle;

import com.sec.ims.common.external.lifecycle.IPersisterFactory;
import com.sec.ims.common.internal.framework.PersisterFactoryContainer;

public interface IPersisterFactoryCollection extends Iterable<PersisterFactoryContainer> {
    /**
     * Requires INIT state
     */
    public <F extends IPersisterFactory<?>> void add(Class<F> persisterClass, F factory)
        throws NullPointerException, IllegalStateException;

    /**
     * Requires SEALED state
     */
    public <F extends IPersisterFactory<?>> F get(Class<F> persisterClass)
        throws NullPointerException, IllegalArgumentException;

    /**
     * Requires SEALED state
     */
    public <F extends IPersisterFactory<?>> PersisterFactoryContainer getContainer(Class<F> persisterClass);

    /**
     * Requires INIT state
     */
    public void seal()
        throws IllegalStateException;

}
