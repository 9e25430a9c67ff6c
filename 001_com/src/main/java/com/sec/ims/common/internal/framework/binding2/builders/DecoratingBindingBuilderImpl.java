/*
 * Records a Guice binding whose public key resolves through a DecoratingLinkedProvider, while the
 * caller's real target is bound under a hidden internal key. Each fluent IBindingBuilder call is
 * passed to the current State held in mState, which performs the Guice step and returns the next
 * state. A call the current state does not allow throws IllegalStateException naming that state.
 * mKey tracks the public key, gains any annotation, and is used to derive the internal key, so
 * annotatedWith must come before the target.
 */
package com.sec.ims.common.internal.framework.binding2.builders;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

import com.google.inject.Binder;
import com.google.inject.BindingAnnotation;
import com.google.inject.Key;
import com.google.inject.Provider;
import com.google.inject.TypeLiteral;
import com.google.inject.assistedinject.Assisted;
import com.google.inject.assistedinject.AssistedInject;
import com.google.inject.binder.AnnotatedBindingBuilder;
import com.google.inject.binder.LinkedBindingBuilder;
import com.google.inject.binder.ScopedBindingBuilder;
import com.sec.ims.common.external.lifecycle.binding.builders.IBindingBuilder;
import com.sec.ims.common.internal.framework.binding2.providers.DecoratingLinkedProvider;
import com.sec.ims.common.internal.framework.decorators.MultiDecoratorFactory;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class DecoratingBindingBuilderImpl<T> implements IBindingBuilder.Annotated<T> {
	private final Binder mBinder;
	private final MultiDecoratorFactory mDecoratorFactory;
	/**
	 * The public key: the bare type or the given key, replaced when an annotation is added.
	 */
	private Key<T> mKey;
	private State mState;
	
	/**
	 * Marks internal keys only; Guice needs runtime retention to read a binding annotation.
	 */
	@BindingAnnotation
	@Target({ ElementType.FIELD })
	@Retention(RetentionPolicy.RUNTIME)
	private static @interface InternalBinding {
		String identifier();
	}
	
	@AssistedInject
	public DecoratingBindingBuilderImpl(
			@Assisted TypeLiteral<T> type,
			@Assisted MultiDecoratorFactory decoratorFactory,
			@Assisted Binder binder)
					throws NullPointerException {
		mBinder = checkNotNull(binder);
		mDecoratorFactory = checkNotNull(decoratorFactory);
		// A bare type may still be annotated, so the chain starts in AnnotatedState.
		mState = new AnnotatedState(mBinder.bind(checkNotNull(type)));
		mKey = Key.get(type);
	}
	
	@AssistedInject
	public DecoratingBindingBuilderImpl(
			@Assisted Key<T> key,
			@Assisted MultiDecoratorFactory decoratorFactory,
			@Assisted Binder binder)
					throws NullPointerException {
		mBinder = checkNotNull(binder);
		mDecoratorFactory = checkNotNull(decoratorFactory);
		// A Key already fixes its annotation, so the chain starts in LinkedState, where
		// annotatedWith throws.
		mState = new LinkedState(mBinder.bind(mKey = checkNotNull(key)));
	}
	
	// implementation of 'IBindingBuilder' interface methods
	@Override
	public IBindingBuilder.Linked<T> annotatedWith(Class<? extends Annotation> annotationType)
			throws NullPointerException {
		mState = mState.annotatedWith(checkNotNull(annotationType));
		return this;
	}
	
	@Override
	public IBindingBuilder.Linked<T> annotatedWith(Annotation annotation)
			throws NullPointerException {
		mState = mState.annotatedWith(checkNotNull(annotation));
		return this;
	}
	
	@Override
	public <I extends T> IBindingBuilder to(Class<I> type)
			throws NullPointerException {
		return to(TypeLiteral.get(type));
	}
	
	@Override
	public <I extends T> IBindingBuilder to(TypeLiteral<I> type)
			throws NullPointerException {
		mState = mState.to(checkNotNull(type));
		return this;
	}
	
	@Override
	public <I extends T> void toInstance(I instance)
			throws NullPointerException {
		// Returns nothing because FinishedState accepts no further call.
		mState = mState.toInstance(checkNotNull(instance));
	}
	
	@Override
	public <P extends Provider<? extends T>> IBindingBuilder toProvider(P provider)
			throws NullPointerException {
		mState = mState.toProvider(checkNotNull(provider));
		return this;
	}
	
	@Override
	public <P extends Provider<? extends T>> IBindingBuilder toProvider(TypeLiteral<P> provider)
			throws NullPointerException {
		mState = mState.toProvider(checkNotNull(provider));
		return this;
	}
	
	@Override
	public <P extends Provider<? extends T>> IBindingBuilder toProvider(Class<P> providerType)
			throws NullPointerException {
		return toProvider(TypeLiteral.get(providerType));
	}
	
	@Override
	public void in(Class<? extends Annotation> scopeAnnotation)
			throws NullPointerException, IllegalArgumentException {
		mState = mState.in(checkNotNull(scopeAnnotation));
	}
	
	/**
	 * Every method throws; subclasses override only the transitions they allow. Because of the
	 * chain AnnotatedState, LinkedState, ScopedState, State, each state also allows all later
	 * steps. For example, in() straight after construction scopes the public binding and finishes.
	 */
	private class State {
		public State annotatedWith(Class<? extends Annotation> annotationType) throws IllegalStateException {
			throw new IllegalStateException("calling #annotatedWith() not allowed in " 
					+ getClass().getSimpleName() + " state");
		}
		
		public State annotatedWith(Annotation annotation) throws IllegalStateException {
			throw new IllegalStateException("calling #annotatedWith() not allowed in " 
					+ getClass().getSimpleName() + " state");
		}
		
		public <I extends T> State to(final TypeLiteral<I> target) throws IllegalStateException {
			throw new IllegalStateException("calling #to() not allowed in " 
					+ getClass().getSimpleName() + " state");
		}
		
		public <I extends T> State toInstance(I instance) throws IllegalStateException {
			throw new IllegalStateException("calling #toInstance() not allowed in " 
					+ getClass().getSimpleName() + " state");
		}
		
		public <I extends Provider<? extends T>> State
		toProvider(TypeLiteral<I> providerType) throws IllegalStateException {
			throw new IllegalStateException("calling #toProvider() not allowed in " 
					+ getClass().getSimpleName() + " state");
		}
		
		public <I extends Provider<? extends T>> State
		toProvider(I providerInstance) throws IllegalStateException {
			throw new IllegalStateException("calling #toProvider() not allowed in " 
					+ getClass().getSimpleName() + " state");
		}
		
		public State in(Class<? extends Annotation> scopeAnnotation) throws IllegalStateException {
			throw new IllegalStateException("calling #in() not allowed in " 
					+ getClass().getSimpleName() + " state");
		}
	}

	private class AnnotatedState extends LinkedState {
		private final AnnotatedBindingBuilder<T> mAnnotatedBinder;
		
		public AnnotatedState(AnnotatedBindingBuilder<T> binder) {
			super(checkNotNull(binder));
			mAnnotatedBinder = binder;
		}
		
		@Override
		public State annotatedWith(Class<? extends Annotation> annotationType) throws IllegalStateException {
			// mKey is rebuilt before any target is set, so the internal key derived later carries
			// the annotation.
			mKey = Key.get(mKey.getTypeLiteral(), annotationType);
			return new LinkedState(mAnnotatedBinder.annotatedWith(annotationType));
		}
		
		@Override
		public State annotatedWith(Annotation annotation) throws IllegalStateException {
			mKey = Key.get(mKey.getTypeLiteral(), annotation);
			return new LinkedState(mAnnotatedBinder.annotatedWith(annotation));
		}
	}
	
	private class LinkedState extends ScopedState {
		private final LinkedBindingBuilder<T> mLinkedBinder;
		
		public LinkedState(LinkedBindingBuilder<T> binder) {
			super(checkNotNull(binder));
			mLinkedBinder = binder;
		}
		
		@Override
		public <I extends T> State to(final TypeLiteral<I> target) throws IllegalStateException {
			// For bind(Foo).to(Foo), Key.get(Foo) equals the unannotated public key. The internal
			// key would then link back to the public key, whose provider reads the internal key.
			checkArgument(!Key.get(target).equals(mKey),
					"binding cycle detected: trying to bind %s to %s", mKey.getTypeLiteral(), target);
			
			// The public key gets the decorating provider and the real target goes under the
			// internal key. The returned ScopedState wraps that internal binding, so a later in()
			// scopes the target, not the decorating provider.
			Key<T> internalKey = getInternalKey(mKey);
			mLinkedBinder.toProvider(new DecoratingLinkedProvider(internalKey, mDecoratorFactory));
			return new ScopedState(mBinder.bind(internalKey).to(target));
		}
		
		@Override
		public <I extends T> State toInstance(I instance) throws IllegalStateException {
			Key<T> internalKey = getInternalKey(mKey);
			mLinkedBinder.toProvider(new DecoratingLinkedProvider(internalKey, mDecoratorFactory));
			// Guice instance bindings take no scope, hence the jump to FinishedState.
			mBinder.bind(internalKey).toInstance(instance);
			return new FinishedState();
		}
		
		@Override
		public <I extends Provider<? extends T>> State toProvider(TypeLiteral<I> providerType) throws IllegalStateException {
			Key<T> internalKey = getInternalKey(mKey);
			mLinkedBinder.toProvider(new DecoratingLinkedProvider(internalKey, mDecoratorFactory));
			return new ScopedState(mBinder.bind(internalKey).toProvider(providerType));
		}
		
		@Override
		public <I extends Provider<? extends T>> State toProvider(I provider) throws IllegalStateException {
			Key<T> internalKey = getInternalKey(mKey);
			mLinkedBinder.toProvider(new DecoratingLinkedProvider(internalKey, mDecoratorFactory));
			return new ScopedState(mBinder.bind(internalKey).toProvider(provider));
		}
	}
	
	private class ScopedState extends State {
		/**
		 * This is the internal binding after to() or toProvider(), or the public binding when in()
		 * is called directly from the linked or annotated state.
		 */
		private final ScopedBindingBuilder mScopedBinder;
		
		public ScopedState(ScopedBindingBuilder scopedBindingBuilder) {
			mScopedBinder = checkNotNull(scopedBindingBuilder);
		}
		
		@Override
		public State in(Class<? extends Annotation> scopeAnnotation) throws IllegalStateException {
			mScopedBinder.in(scopeAnnotation);
			return new FinishedState();
		}
	}
	
	/**
	 * The terminal state inherits only throwing methods, so any call after the binding is complete
	 * fails.
	 */
	private class FinishedState extends State {}
	
	/**
	 * Annotation types with members cannot be instantiated directly, so this builds an instance by
	 * hand. Equality and hash depend only on the identifier, so two instances with the same
	 * identifier give the same Guice key.
	 */
	private static InternalBinding getInternalAnnotation(final String identifier) {
		checkNotNull(identifier, "identifier");
		return new InternalBinding() {
			@Override
			public Class<? extends Annotation> annotationType() {
				return InternalBinding.class;
			}
			
			@Override
			public String identifier() {
				return identifier;
			}
			
			@Override
			public boolean equals(Object obj) {
				if (obj == null) {
					return false;
				}
				// Comparing getClass means only instances made by this method can be equal.
				return this == obj || (this.getClass().equals(obj.getClass())
						&& identifier.equals(((InternalBinding) obj).identifier()));
			}
			
			@Override
			public int hashCode() {
				return identifier.hashCode();
			}
			
			@Override
			public String toString() {
				return identifier;
			}
		};
	}
	
	private static <T> Key<T> getInternalKey(Key<T> key) {
		// The identifier is the public key's toString, which includes any annotation. Foo and Foo
		// annotated @Named("a") give different strings and therefore distinct internal keys.
		return Key.get(key.getTypeLiteral(), getInternalAnnotation(key.toString()));
	}
}
