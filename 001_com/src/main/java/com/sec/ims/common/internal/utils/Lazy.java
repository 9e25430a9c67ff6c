/*
 * Defers a computation until the first get and then keeps its result. The object starts with a
 * getter that calls the loader and replaces itself with one that returns the stored value.
 */
package com.sec.ims.common.internal.utils;

import com.google.common.base.Preconditions;

public class Lazy<T> {
    private IGetter<T> mGetter;

    public static <T> Lazy<T> createLoader(Lazy.ILoader<T> loader) throws NullPointerException {
        return new Lazy<T>(loader);
    }

    private Lazy(ILoader<T> loader) throws NullPointerException {
        Preconditions.checkNotNull(loader);
        mGetter = createLoadingGetter(loader);
    }

    public T get() {
        return mGetter.get();
    }

    private IGetter<T> createLoadingGetter(final ILoader<T> loader) {
        return new IGetter<T>() {
            @Override
            public T get() {
                T retVal = loader.load();
                // After this swap, later calls return retVal directly, even when it is null; if
                // load throws, the swap does not happen and the next get runs the loader again.
                mGetter = createDirectGetter(retVal);
                return retVal;
            }
        };
    }

    private IGetter<T> createDirectGetter(final T retVal) {
        return new IGetter<T>() {
            @Override
            public T get() {
                return retVal;
            }
        };
    }

    private interface IGetter<T> {
        public T get();
    }

    public interface ILoader<T> {
        public T load();
    }

}
