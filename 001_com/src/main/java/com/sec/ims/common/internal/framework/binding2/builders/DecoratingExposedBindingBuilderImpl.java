/*
 * Starts a linked binding for a type or key through the inherited decorating builder and exposes
 * it at once from a private binder, keeping the exposed binding's annotation in step with the
 * builder's own. A small state object decides whether annotatedWith may still be called. The
 * TypeLiteral constructor begins in AnnotatedState, holding the builder that expose returned. The
 * Key constructor begins in LinkedState, since that key is exposed as it stands.
 */
package com.sec.ims.common.internal.framework.binding2.builders;

import static com.google.common.base.Preconditions.checkNotNull;

import com.google.inject.Binder;
import com.google.inject.Key;
import com.google.inject.PrivateBinder;
import com.google.inject.TypeLiteral;
import com.google.inject.assistedinject.Assisted;
import com.google.inject.assistedinject.AssistedInject;
import com.google.inject.binder.AnnotatedElementBuilder;
import com.sec.ims.common.external.lifecycle.binding.builders.IBindingBuilder.Annotated;
import com.sec.ims.common.external.lifecycle.binding.builders.IBindingBuilder.Linked;
import com.sec.ims.common.internal.framework.decorators.MultiDecoratorFactory;

import java.lang.annotation.Annotation;

public class DecoratingExposedBindingBuilderImpl<T> extends DecoratingBindingBuilderImpl<T> implements Annotated<T> {

    /**
     * Base state supplies the throwing defaults, and its message names the concrete state class,
     * for example LinkedState.
     */
    private class State {
        public State annotatedWith(Class<? extends Annotation> annotationType) throws IllegalStateException {
            throw new IllegalStateException("calling #annotatedWith() not allowed in "
                    + this.getClass().getSimpleName() + " state");
        }

        public State annotatedWith(Annotation annotation) throws IllegalStateException {
            throw new IllegalStateException("calling #annotatedWith() not allowed in "
                    + this.getClass().getSimpleName() + " state");
        }
    }

    private class AnnotatedState extends State {
        AnnotatedElementBuilder mBuilder;

        public AnnotatedState(AnnotatedElementBuilder builder) {
            mBuilder = checkNotNull(builder, "builder");
        }

        @Override
        public State annotatedWith(Class<? extends Annotation> annotationType) throws IllegalStateException {
            // Applies the same annotation to the exposed element, then moves to LinkedState so
            // that a second call throws.
            mBuilder.annotatedWith(annotationType);
            return new LinkedState();
        }

        @Override
        public State annotatedWith(Annotation annotation) throws IllegalStateException {
            mBuilder.annotatedWith(annotation);
            return new LinkedState();
        }
    }

    private class LinkedState extends State {

    }

    /**
     * Replaced on each successful annotatedWith call and never null after construction.
     */
    private State mState;

    @AssistedInject
    public DecoratingExposedBindingBuilderImpl(@Assisted TypeLiteral<T> from,
                                               @Assisted MultiDecoratorFactory decoratorFactory,
                                               @Assisted Binder binder,
                                               @Assisted PrivateBinder privateBinder) throws NullPointerException {
        super(from, decoratorFactory, binder);
        mState = new AnnotatedState(privateBinder.expose(from));
    }

    @AssistedInject
    public DecoratingExposedBindingBuilderImpl(@Assisted Key<T> from,
                                               @Assisted MultiDecoratorFactory decoratorFactory,
                                               @Assisted Binder binder,
                                               @Assisted PrivateBinder privateBinder) throws NullPointerException {
        super(from, decoratorFactory, binder);
        // The Key form of expose returns no annotation builder, so this binding can never be
        // annotated here.
        privateBinder.expose(from);
        mState = new LinkedState();
    }

    @Override
    public Linked<T> annotatedWith(Class<? extends Annotation> annotationType)
            throws NullPointerException {
        // Null is rejected before the state changes, and the state moves before
        // super.annotatedWith runs. So a second call, or any call on a builder built from a Key,
        // throws IllegalStateException without reaching the parent.
        mState = mState.annotatedWith(checkNotNull(annotationType));
        return super.annotatedWith(annotationType);
    }

    @Override
    public Linked<T> annotatedWith(Annotation annotation) throws NullPointerException {
        mState = mState.annotatedWith(checkNotNull(annotation));
        return super.annotatedWith(annotation);
    }
}
