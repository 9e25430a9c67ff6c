/*
 * Holds persister factories keyed by their factory type, each wrapped in a
 * PersisterFactoryContainer, and lets callers look them up or iterate over the containers.
 * Factories can be added only until seal is called. After that the set is fixed, though each
 * container can still be changed through setInjector. Each type can be added once. Duplicates and
 * lookups of absent types throw exceptions instead of returning null.
 */
package com.sec.ims.common.internal.framework;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.google.inject.Singleton;
import com.sec.ims.common.external.lifecycle.IPersisterFactory;
import com.sec.ims.common.internal.framework.lifecycle.IPersisterFactoryCollection;

import java.util.Iterator;
import java.util.Map;

/**
 * Default implementation for persister factory collection
 *
 *
 */
@Singleton
public class PersisterFactoryCollection implements IPersisterFactoryCollection {
    /**
     * Changes from false to true once, in seal, and never changes back.
     */
    private boolean mSealed = false;

    private final Map<Class<? extends IPersisterFactory<?>>, PersisterFactoryContainer> mFactories =
            Maps.newHashMap();

    @Override
    public Iterator<PersisterFactoryContainer> iterator() {
        // Iteration order follows the HashMap and does not match insertion order.
        return mFactories.values().iterator();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.sec.ims.common.internal.framework.lifecycle.
     * IPersisterFactoryCollection#add(java.lang.Class,
     * com.sec.ims.common.external.lifecycle.IPersisterFactory)
     */
    @Override
    public <F extends IPersisterFactory<?>> void add(Class<F> persisterFactoryType,
            F persisterFactory) throws NullPointerException, IllegalStateException {
        Preconditions.checkNotNull(persisterFactoryType, "persisterFactoryType");
        Preconditions.checkNotNull(persisterFactory, "persisterFactory");

        // The seal check comes before the duplicate check. After seal, every add throws with the
        // sealed message, whether or not the type is a duplicate.
        Preconditions.checkState(!mSealed, "collection has been sealed, no new items can be added");

        Preconditions
                .checkState(!mFactories.containsKey(persisterFactoryType),
                        "factory of type " + persisterFactoryType.getName()
                                + " already in the collection");

        PersisterFactoryContainer pair = new PersisterFactoryContainer(persisterFactoryType, persisterFactory);
        mFactories.put(persisterFactoryType, pair);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.sec.ims.common.internal.framework.lifecycle.
     * IPersisterFactoryCollection#get(java.lang.Class)
     */
    @Override
    public <F extends IPersisterFactory<?>> F get(Class<F> persisterFactoryType)
            throws NullPointerException, IllegalArgumentException {
        Preconditions.checkNotNull(persisterFactoryType, "persisterFactoryType");
        Preconditions.checkArgument(mFactories.containsKey(persisterFactoryType),
                "no factory of type " + persisterFactoryType.getName() + " in the collection");

        // Class.cast checks the type at runtime. add's generics make the stored factory an F, so
        // the cast succeeds for entries added through add.
        return persisterFactoryType.cast(mFactories.get(persisterFactoryType).getFactory());
    }

    /*
     * (non-Javadoc)
     *
     * @see com.sec.ims.common.internal.framework.lifecycle.
     * IPersisterFactoryCollection#seal()
     */
    @Override
    public void seal() throws IllegalStateException {
        // Sealing happens once. A second seal call throws IllegalStateException.
        Preconditions.checkState(!mSealed, "this collection has already been sealed");
        mSealed = true;
    }

	@Override
	public <F extends IPersisterFactory<?>> PersisterFactoryContainer getContainer(Class<F> persisterFactoryType) {
        Preconditions.checkNotNull(persisterFactoryType, "persisterFactoryType");
        Preconditions.checkArgument(mFactories.containsKey(persisterFactoryType),
                "no factory of type " + persisterFactoryType.getName() + " in the collection");
        // Returns the shared container itself, so an injector set on it is seen by every later
        // caller.
        return mFactories.get(persisterFactoryType);
	}
}
