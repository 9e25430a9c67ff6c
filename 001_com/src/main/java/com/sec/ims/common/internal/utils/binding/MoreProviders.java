/*
 * Builds Guice providers that put off choosing or creating an instance until get() is called. They
 * can pick between two providers by RunMode, look up a Key, call through a lazily loaded proxy, or
 * gather several keys into a list. Most of them receive the Injector through an @Inject method, so
 * Guice must inject members into the provider before get() is called. Until then their fields are
 * null and get() fails with a NullPointerException.
 */
package com.sec.ims.common.internal.utils.binding;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.google.common.reflect.Reflection;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.Provider;
import com.google.inject.TypeLiteral;
import com.google.inject.spi.Dependency;
import com.google.inject.spi.ProviderWithDependencies;
import com.sec.ims.common.internal.framework.RunMode;
import com.sec.ims.common.internal.utils.Lazy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * Extra utilities for working with providers.
 *
 */
public class MoreProviders {

    /**
     * Makes a provider dependent on the application run mode.
     *
     * @param strictMode Provider used in strict mode
     * @param productionMode Provider used in production mode
     * @param <T> The type of provider
     * @return A composite that will result in the relevant provider at runtime
     */
    public static <T> Provider<T> runModeDependent(final Provider<T> strictMode,
            final Provider<T> productionMode) {
        // When Guice injects this provider, initialize passes injection on to both wrapped
        // providers. This is needed because typeProvider instances get their Injector only through
        // their own @Inject method.
        return new Provider<T>() {
            private RunMode mRunMode;

            @Inject
            public void initialize(Injector injector, RunMode runMode) {
                injector.injectMembers(strictMode);
                injector.injectMembers(productionMode);
                mRunMode = runMode;
            }

            @Override
            public T get() {
                // The mode is checked on every call and never cached; any value other than STRICT
                // picks the production provider.
                return mRunMode == RunMode.STRICT ? strictMode.get() : productionMode.get();
            }
        };
    }

    public static <T> Provider<T> runModeDependent(final Class<? extends T> strict,
                                                   final Class<? extends T> production) {
        // The Class and TypeLiteral overloads turn each type into a Key without an annotation and
        // pass it to the Key overload, which wraps both keys in typeProvider.
        return runModeDependent(Key.get(strict), Key.get(production));
    }

    public static <T> Provider<T> runModeDependent(final TypeLiteral<? extends T> strict,
                                                   final TypeLiteral<? extends T> production) {
        return runModeDependent(Key.get(strict), Key.get(production));
    }

    public static <T> Provider<T> runModeDependent(final Key<? extends  T> strictKey,
                                                   final Key<? extends T> productionKey) {
        return runModeDependent(typeProvider(strictKey), typeProvider(productionKey));
    }

    public static <T> Provider<T> typeProvider(final Key<? extends T> key) {
        return new Provider<T>() {
            private Injector mInjector;

            @Inject
            public void initialize(Injector injector) {
                mInjector = injector;
            }

            @Override
            public T get() {
                // The key is looked up again on every call, so whether the same instance comes
                // back depends on the scope of the key's binding.
                return mInjector.getInstance(key);
            }
        };
    }

    /**
     * The proxy is made at once, but the loader is reached only through lazy.get() when a proxied
     * method is first called. Guava's newProxy needs an interface as the raw type, and type
     * arguments are lost on the proxy.
     */
    public static <T> Provider<T> lazyProxy(TypeLiteral<T> literal, final Lazy.ILoader<T> loader) {
        final Lazy<T> lazy = Lazy.createLoader(loader);

        final T proxy = (T) Reflection.newProxy(literal.getRawType(), new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                T instance = lazy.get();
                try {
                    // Object methods such as toString and hashCode also reach this handler, so
                    // they are forwarded to the loaded instance too.
                    return method.invoke(instance, args);
                } catch (InvocationTargetException e) {
                    // Unwrapping the exception lets callers see the target's own exception rather
                    // than the reflection wrapper. Other reflection failures are thrown unchanged.
                    throw e.getCause();
                }
            }
        });

        return new Provider<T>() {
            @Override
            public T get() {
                // Every call returns the same proxy instance.
                return proxy;
            }
        };
    }

    /**
     * Keys keep the order of the varargs, and that order becomes the order of elements in the
     * list. The literal argument only fixes T and is never passed to ListProvider.
     */
    public static <T> Provider<List<T>> listProvider(Class<T> literal, Class<? extends T>... types) {
        final List<Key<? extends T>> keys = Lists.newLinkedList();
        for (Class<? extends T> type : types) {
            keys.add(Key.get(type));
        }
        return listProvider(TypeLiteral.get(literal), keys);
    }

    public static <T> Provider<List<T>> listProvider(TypeLiteral<T> literal, TypeLiteral<? extends T>... types) {
        final List<Key<? extends T>> keys = Lists.newLinkedList();
        for (TypeLiteral<? extends T> type : types) {
            keys.add(Key.get(type));
        }
        return listProvider(literal, keys);
    }

    public static <T> Provider<List<T>> listProvider(TypeLiteral<T> literal, Key<? extends T>... keys) {
        return listProvider(literal, Arrays.asList(keys));
    }

    public static <T> Provider<List<T>> listProvider(TypeLiteral<T> literal, Iterable<Key<? extends T>> keys) {
        return new ListProvider<T>(keys);
    }

    private static class ListProvider<T> implements ProviderWithDependencies<List<T>> {
        private final Iterable<Key<? extends T>> mKeys;
        /**
         * This set is filled only by initialize and is empty before injection. Because it is a
         * set, duplicate keys appear in it once.
         */
        private final Set<Dependency<?>> mDependencies = Sets.newHashSet();
        private Injector mInjector;

        public ListProvider(Iterable<Key<? extends T>> keys) {
            // The keys are stored by reference and walked again in initialize and in every get(),
            // so the Iterable must allow being walked more than once.
            this.mKeys = Preconditions.checkNotNull(keys);
        }

        @Inject
        void initialize(Injector injector) {
            this.mInjector = injector;
            for (Key<? extends T> key : mKeys) {
                mDependencies.add(Dependency.get(key));
            }
        }

        /**
         * A new mutable list is built on each call, and every key is resolved even when it
         * repeats. For example, keys [A, B, A] give three elements, with A looked up twice, but
         * only two dependencies.
         */
        public List<T> get() {
            final List<T> list = Lists.newLinkedList();
            for (Key<? extends T> key : mKeys) {
                list.add(mInjector.getInstance(key));
            }
            return list;
        }

        public Set<Dependency<?>> getDependencies() {
            return mDependencies;
        }
    }

    /**
     * These overloads turn classes or type literals into keys in the order given and ignore
     * literal beyond typing.
     */
    public static <T> Provider<Iterable<T>> iterableProvider(Class<T> literal, Class<? extends T>... types) {
        final List<Key<? extends T>> keys = Lists.newLinkedList();
        for (Class<? extends T> type : types) {
            keys.add(Key.get(type));
        }
        return iterableProvider(TypeLiteral.get(literal), keys);
    }

    public static <T> Provider<Iterable<T>> iterableProvider(TypeLiteral<T> literal, TypeLiteral<? extends T>... types) {
        final List<Key<? extends T>> keys = Lists.newLinkedList();
        for (TypeLiteral<? extends T> type : types) {
            keys.add(Key.get(type));
        }
        return iterableProvider(literal, keys);
    }

    public static <T> Provider<Iterable<T>> iterableProvider(TypeLiteral<T> literal, Key<? extends T>... keys) {
        return iterableProvider(literal, Arrays.asList(keys));
    }

    public static <T> Provider<Iterable<T>> iterableProvider(TypeLiteral<T> literal, Iterable<Key<? extends T>> keys) {
        return new IterableProvider<T>(keys);
    }

    /**
     * Works the same way as ListProvider, but is typed as Iterable. What it returns is still a new
     * mutable LinkedList built on each call.
     */
    private static class IterableProvider<T> implements ProviderWithDependencies<Iterable<T>> {
        private final Iterable<Key<? extends T>> mKeys;
        private final Set<Dependency<?>> mDependencies = Sets.newHashSet();
        private Injector mInjector;

        public IterableProvider(Iterable<Key<? extends T>> keys) {
            this.mKeys = Preconditions.checkNotNull(keys);
        }

        @Inject
        void initialize(Injector injector) {
            this.mInjector = injector;
            for (Key<? extends T> key : mKeys) {
                mDependencies.add(Dependency.get(key));
            }
        }

        public Iterable<T> get() {
            final List<T> list = Lists.newLinkedList();
            for (Key<? extends T> key : mKeys) {
                list.add(mInjector.getInstance(key));
            }
            return list;
        }

        public Set<Dependency<?>> getDependencies() {
            return mDependencies;
        }
    }

}
