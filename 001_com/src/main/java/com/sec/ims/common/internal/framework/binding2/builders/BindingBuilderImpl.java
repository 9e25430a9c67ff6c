/*
 * Drives a Guice binding through a small state machine so the fluent calls reach the underlying
 * Guice builders only in a legal order. Each public method checks its argument for null, delegates
 * to the current State and stores the State it returns. The base State throws
 * IllegalStateException for every call, and AnnotatedState extends LinkedState, which extends
 * ScopedState, so each stage also allows every later stage's calls. toInstance and in lead to
 * FinishedState, which refuses everything. mKey tracks the key being bound so LinkedState can
 * reject linking a key to itself.
 */
package com.sec.ims.common.internal.framework.binding2.builders;

import com.google.common.base.Preconditions;
import com.google.inject.Binder;
import com.google.inject.Key;
import com.google.inject.Provider;
import com.google.inject.TypeLiteral;
import com.google.inject.assistedinject.Assisted;
import com.google.inject.assistedinject.AssistedInject;
import com.google.inject.binder.AnnotatedBindingBuilder;
import com.google.inject.binder.LinkedBindingBuilder;
import com.google.inject.binder.ScopedBindingBuilder;
import com.sec.ims.common.external.lifecycle.binding.builders.IBindingBuilder;
import com.sec.ims.common.internal.framework.decorators.MultiDecoratorFactory;

import java.lang.annotation.Annotation;

/**
 * Fluent API for the binding of objects similar to {@link AnnotatedBindingBuilder} in Guice.
 *
 * @param <T> type of object being bound
 */
public class BindingBuilderImpl<T> implements IBindingBuilder.Annotated<T> {
    /**
     * Used only in the constructors to start the Guice binding; later steps go through the Guice
     * builder held by the current state.
     */
    private final Binder mBinder;
    /**
     * Replaced after every successful call; when a state method throws, the assignment does not
     * happen, so a rejected call leaves the chain where it was.
     */
    private BindingBuilderImpl<T>.State mState;
    /**
     * Updated by AnnotatedState so the cycle check in LinkedState.to compares against the
     * annotated key, not just the bare type.
     */
    private Key<T> mKey;

    @AssistedInject
    public BindingBuilderImpl(@Assisted TypeLiteral<T> type, @Assisted MultiDecoratorFactory decoratorFactory, @Assisted Binder binder)
            throws NullPointerException {
        mBinder = Preconditions.checkNotNull(binder);
        // A bare type can still take an annotation, so the chain starts in AnnotatedState around
        // the AnnotatedBindingBuilder that Guice returns for the type.
        mState = new AnnotatedState(mBinder.bind(Preconditions.checkNotNull(type)));
        mKey = Key.get(type);
    }

    @AssistedInject
    public BindingBuilderImpl(@Assisted Key<T> key, @Assisted MultiDecoratorFactory decoratorFactory, @Assisted Binder binder) throws NullPointerException {
        mBinder = Preconditions.checkNotNull(binder);
        // A Key already fixes its annotation, so this constructor skips AnnotatedState and starts
        // in LinkedState; mKey is assigned inside the bind argument, so it holds the checked key.
        mState = new LinkedState(mBinder.bind(mKey = Preconditions.checkNotNull(key)));
    }

    @Override
    public IBindingBuilder.Linked<T> annotatedWith(Class<? extends Annotation> annotation) throws NullPointerException {
        // For example, after the type constructor, annotatedWith(Named.class) moves AnnotatedState
        // to LinkedState; a second annotatedWith call then reaches the base State and throws
        // IllegalStateException.
        mState = mState.annotatedWith(Preconditions.checkNotNull(annotation));
        return this;
    }

    @Override
    public IBindingBuilder.Linked<T> annotatedWith(Annotation annotation) throws NullPointerException {
        mState = mState.annotatedWith(Preconditions.checkNotNull(annotation));
        return this;
    }

    @Override
    public <I extends T> IBindingBuilder to(Class<I> toType) throws NullPointerException {
        // Wraps the class with TypeLiteral.get so the Class and TypeLiteral forms share one path,
        // including the cycle check.
        return to(TypeLiteral.get(toType));
    }

    @Override
    public <I extends T> IBindingBuilder to(TypeLiteral<I> toType) throws NullPointerException {
        mState = mState.to(Preconditions.checkNotNull(toType));
        return this;
    }

    @Override
    public <I extends T> void toInstance(I implementation) throws NullPointerException {
        // Returns nothing because the chain ends here: the state becomes FinishedState, which
        // rejects every later call, including in.
        mState = mState.toInstance(Preconditions.checkNotNull(implementation));
    }

    @Override
    public <P extends Provider<? extends T>> IBindingBuilder toProvider(P providerInstance) throws NullPointerException {
        // A provider instance can still be scoped, so LinkedState answers with ScopedState, unlike
        // toInstance.
        mState = mState.<P>toProvider(Preconditions.checkNotNull(providerInstance));
        return this;
    }

    @Override
    public <P extends Provider<? extends T>> IBindingBuilder toProvider(TypeLiteral<P> provider) throws NullPointerException {
        mState = mState.toProvider(Preconditions.checkNotNull(provider));
        return this;
    }

    @Override
    public <P extends Provider<? extends T>> IBindingBuilder toProvider(Class<P> provider) throws NullPointerException {
        return toProvider(TypeLiteral.get(provider));
    }

    @Override
    public void in(Class<? extends Annotation> scopeAnnotation) throws NullPointerException, IllegalArgumentException {
        // Allowed in AnnotatedState, LinkedState and ScopedState, since all inherit
        // ScopedState.in; for example, in(Singleton.class) right after construction scopes the
        // untargeted binding and moves to FinishedState, after which to throws.
        mState = mState.in(Preconditions.checkNotNull(scopeAnnotation));
    }

    /**
     * Base state of the fluent API; every call is rejected unless a subclass allows it.
     */
    private class State {
        /**
         * Each message names the runtime state through getClass().getSimpleName(); for example,
         * calling to after toInstance reports FinishedState.
         */
        public BindingBuilderImpl<T>.State annotatedWith(Class<? extends Annotation> annotation) throws IllegalStateException {
            throw new IllegalStateException("calling #annotatedWith() not allowed in " + getClass().getSimpleName() + " state");
        }

        public BindingBuilderImpl<T>.State annotatedWith(Annotation annotation) throws IllegalStateException {
            throw new IllegalStateException("calling #annotatedWith() not allowed in " + getClass().getSimpleName() + " state");
        }

        public <I extends T> BindingBuilderImpl<T>.State to(TypeLiteral<I> toType) throws IllegalStateException {
            throw new IllegalStateException("calling #to() not allowed in " + getClass().getSimpleName() + " state");
        }

        public <I extends T> BindingBuilderImpl<T>.State toInstance(I instance) throws IllegalStateException {
            throw new IllegalStateException("calling #toInstance() not allowed in " + getClass().getSimpleName() + " state");
        }

        public <P extends Provider<? extends T>> BindingBuilderImpl<T>.State toProvider(TypeLiteral<P> provider) throws IllegalStateException {
            throw new IllegalStateException("calling #toProvider() not allowed in " + getClass().getSimpleName() + " state");
        }

        public <P extends Provider<? extends T>> BindingBuilderImpl<T>.State toProvider(P providerInstance) throws IllegalStateException {
            throw new IllegalStateException("calling #toProvider() not allowed in " + getClass().getSimpleName() + " state");
        }

        public BindingBuilderImpl<T>.State in(Class<? extends Annotation> scopeAnnotation) throws IllegalStateException {
            throw new IllegalStateException("calling #in() not allowed in " + getClass().getSimpleName() + " state");
        }
    }

    /**
     * State that allows use of {@code annotatedWith()}
     */
    private class AnnotatedState extends BindingBuilderImpl<T>.LinkedState {
        private final AnnotatedBindingBuilder<T> mAnnotatedBinder;

        public AnnotatedState(AnnotatedBindingBuilder<T> binder) {
            // The same Guice builder object goes up the chain, so LinkedState and ScopedState
            // store it as their linked and scoped builders too.
            super(Preconditions.checkNotNull(binder));
            mAnnotatedBinder = binder;
        }

        @Override
        public BindingBuilderImpl<T>.State annotatedWith(Class<? extends Annotation> annotation) throws IllegalStateException {
            // Rebuilds mKey with the annotation before delegating; for example, Foo annotated with
            // Named and then linked to Foo is not a cycle, because Key(Foo, Named) differs from
            // Key(Foo).
            mKey = Key.get(mKey.getTypeLiteral(), annotation);
            // Guice's annotatedWith returns a LinkedBindingBuilder, and the new LinkedState no
            // longer allows annotatedWith.
            return new LinkedState(mAnnotatedBinder.annotatedWith(annotation));
        }

        @Override
        public BindingBuilderImpl<T>.State annotatedWith(Annotation annotation) throws IllegalStateException {
            mKey = Key.get(mKey.getTypeLiteral(), annotation);
            return new LinkedState(mAnnotatedBinder.annotatedWith(annotation));
        }
    }

    /**
     * State that allows use of {@code to()}, {@code toInstance()}, or {@code toProvider()}
     */
    private class LinkedState extends BindingBuilderImpl<T>.ScopedState {
        private final LinkedBindingBuilder<T> mLinkedBinder;

        public LinkedState(LinkedBindingBuilder<T> binder) {
            super(Preconditions.checkNotNull(binder));
            mLinkedBinder = binder;
        }

        @Override
        public <I extends T> BindingBuilderImpl<T>.State to(TypeLiteral<I> toType) throws IllegalStateException {
            // Key.get(toType) never carries an annotation, so to(Foo) on an unannotated Foo
            // binding throws IllegalArgumentException, while an annotated Foo binding may link to
            // plain Foo.
            Preconditions.checkArgument(!Key.get(toType).equals(mKey), "binding cycle detected: trying to bind %s to %s", mKey.getTypeLiteral(), toType);
            return new ScopedState(mLinkedBinder.to(toType));
        }

        @Override
        public <I extends T> BindingBuilderImpl<T>.State toInstance(I instance) throws IllegalStateException {
            mLinkedBinder.toInstance(instance);
            // Guice's toInstance returns void, leaving nothing to scope, so the chain ends in
            // FinishedState.
            return new FinishedState();
        }

        @Override
        public <P extends Provider<? extends T>> BindingBuilderImpl<T>.State toProvider(TypeLiteral<P> provider) throws IllegalStateException {
            // Provider targets are not compared with mKey; only to performs the cycle check.
            return new ScopedState(mLinkedBinder.toProvider(provider));
        }

        @Override
        public <P extends Provider<? extends T>> BindingBuilderImpl<T>.State toProvider(P providerInstance) throws IllegalStateException {
            return new ScopedState(mLinkedBinder.toProvider(providerInstance));
        }
    }

    /**
     * State that allows use of {@code in()}
     */
    private class ScopedState extends BindingBuilderImpl<T>.State {
        private final ScopedBindingBuilder mScopedBinder;

        public ScopedState(ScopedBindingBuilder scopedBindingBuilder) {
            super();
            mScopedBinder = Preconditions.checkNotNull(scopedBindingBuilder);
        }

        @Override
        public BindingBuilderImpl<T>.State in(Class<? extends Annotation> scopeAnnotation) throws IllegalStateException {
            mScopedBinder.in(scopeAnnotation);
            // Scoping is the last possible step, so every later call throws.
            return new FinishedState();
        }
    }

    /**
     * Final state.
     */
    private class FinishedState extends BindingBuilderImpl<T>.State {

    }
}
