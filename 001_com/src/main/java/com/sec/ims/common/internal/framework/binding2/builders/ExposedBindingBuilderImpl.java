/*
 * Starts a linked binding for a type or key through the inherited builder and exposes the same
 * type or key from a private binder in the constructor, so the exposed binding exists before any
 * target is chosen. A nested state object guards annotatedWith. Built from a TypeLiteral, it
 * starts in AnnotatedState, holding the AnnotatedElementBuilder that expose returned. Built from a
 * Key, it starts in LinkedState.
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

public class ExposedBindingBuilderImpl<T> extends BindingBuilderImpl<T> implements Annotated<T> {

    /**
     * By default every state refuses annotatedWith with an IllegalStateException that names the
     * current state class.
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

    /**
     * The only state that allows annotation; it forwards the annotation to the exposed element, so
     * that element carries the same annotation that is passed on to the parent builder.
     */
    private class AnnotatedState extends State {
        AnnotatedElementBuilder mBuilder;

        public AnnotatedState(AnnotatedElementBuilder builder) {
            mBuilder = checkNotNull(builder, "builder");
        }

        @Override
        public State annotatedWith(Class<? extends Annotation> annotationType) throws IllegalStateException {
            mBuilder.annotatedWith(annotationType);
            // Annotation is one-shot: after this the builder is in LinkedState.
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

    private State mState;

    @AssistedInject
    public ExposedBindingBuilderImpl(@Assisted TypeLiteral<T> from,
                                     @Assisted MultiDecoratorFactory decoratorFactory,
                                     @Assisted Binder binder,
                                     @Assisted PrivateBinder privateBinder) throws NullPointerException {
        super(from, decoratorFactory, binder);
        // Expose must run here, before annotatedWith can be called, because AnnotatedState needs
        // the builder it returns.
        mState = new AnnotatedState(privateBinder.expose(from));
    }

    @AssistedInject
    public ExposedBindingBuilderImpl(@Assisted Key<T> from,
                                     @Assisted MultiDecoratorFactory decoratorFactory,
                                     @Assisted Binder binder,
                                     @Assisted PrivateBinder privateBinder) throws NullPointerException {
        super(from, decoratorFactory, binder);
        privateBinder.expose(from);
        mState = new LinkedState();
    }

    @Override
    public Linked<T> annotatedWith(Class<? extends Annotation> annotationType)
            throws NullPointerException {
        // Example: for a builder made from a TypeLiteral, the first call annotates the exposed
        // element, passes the annotation to the parent and moves to LinkedState. A second call
        // throws IllegalStateException before super is reached. A null argument throws
        // NullPointerException and leaves the state alone.
        mState = mState.annotatedWith(checkNotNull(annotationType));
        return super.annotatedWith(annotationType);
    }

    @Override
    public Linked<T> annotatedWith(Annotation annotation) throws NullPointerException {
        mState = mState.annotatedWith(checkNotNull(annotation));
        return super.annotatedWith(annotation);
    }
}
