/*
 * Runs a task object as a chain of its own public methods, each on the thread pool a classifier
 * picks for it, in the order set by an injected comparator. For each task class the chain is built
 * once, validated so that every return value feeds the next method's single parameter, and cached.
 * Execution is asynchronous: each call runs on its pool, and when it returns, its callback submits
 * the next method with the previous return value, if there is one. The listener sees each call's
 * start, its result or exception, and the end of the whole chain.
 */
package com.sec.concurrent;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MultiPoolReflectiveExecutor {

	/**
	 * Callbacks run on the pool threads that execute the methods, not on the thread that called
	 * execute.
	 */
	public interface IExecutionListener {

		/**
		 * Method is going to start
		 * @param method Method which about to execute
		 * @param callArgs Arguments of method
		 */
		public void onPreExecute( Method method, Object... callArgs );
		/**
		 * Result is returned
		 * @param value Returned value
		 */
		public void onPostExecute( Object value );
		/**
		 * Exception is thrown on method execution
		 * @param pool Thread pool that trowed the exception
		 * @param e Exception thrown
		 */
		public void onExeption( IThreadPool pool, Exception e );
		/**
		 * Last method has finished execution
		 */
		public void onTaskEnd();

	}

	/**
	 * Tells execute0 that a call returned so it can schedule the next one; it is not invoked when
	 * the method threw.
	 */
	private static interface InvokeCallback {

		/**
		 * Called after method execute returned
		 * @param isVoid True if the method return value is void
		 * @param returnValue Returned value of method (or null if method returned void)
		 */
		void onReturnValue( boolean isVoid, Object returnValue );

	}


	private static class Call {

		private final IThreadPool mPool;

		private final Method mMethod;

		public Call( IThreadPool threadPool, Method method  ){
			assert threadPool != null;
			assert method != null;
			mPool = threadPool;
			mMethod = method;
		}

		/**
		 * Submits the work to this call's pool and returns at once; everything inside the Runnable
		 * runs wherever the pool runs it.
		 */
		public void invokeOnProperPool( final IExecutionListener listener, final InvokeCallback callback, final Object task, final Object... args ){
			mPool.run( new Runnable() {

				@Override
				public void run() {
					listener.onPreExecute( mMethod, args );
					Object retVal;
					boolean returnsVoid = returnsVoid( mMethod );
					try {
						// Runtime exceptions thrown by the listener or the callback are not caught
						// here and propagate out of the Runnable.
						retVal = mMethod.invoke( task, args );
						listener.onPostExecute( retVal );
						callback.onReturnValue( returnsVoid, retVal );
					} catch ( InvocationTargetException e ) {
						Throwable targetException = e.getTargetException();
						// Only Exception subclasses reach the listener; an Error or other
						// Throwable from the method is rethrown wrapped in Error on the pool
						// thread.
						if ( !(targetException instanceof Exception) ){
							throw new Error( "exception of unknown type thrown", targetException );
						}
						// The chain stops here: the callback is not called, so neither later
						// methods nor onTaskEnd run.
						listener.onExeption( mPool, (Exception) targetException );
					} catch ( IllegalAccessException e ) {
						throw new Error( ERR_ONLY_ACCESSIBLE );
					}
				}
			} );
		}

	}

	private static final String ERR_ONLY_ACCESSIBLE = "should not happen because we have only accessible methods";
	/**
	 * Format templates for checkArgument; each %s is filled in argument order with the offending
	 * method and the related method or type.
	 */
	private static final String ERR_NO_ARG_FOR_METHOD = "method %s should take no arguments, because previous method doesn't return nothing (%s)";
	private static final String ERR_METHOD_ARG_COUNT = "method %s should take exactly one argument because return type of previuos method is non-void: %s";
	private static final String ERR_METHOD_ARG_TYPE = "method %s should take argument of type compatible with type %s to match the return type of previuos method: %s";
	private static final String ERR_FIRST_METHOD_ARGS = "first executed method should take no arguments: %s";
	private static final String ERR_NO_METHODS_IN_TYPE = "no methods for execution found in type: %s";

	private static final String ERR_LAST_VALUE_IS_LOST = "value returned from method is lost (last executed method should return no value): %s";

	/**
	 * Keyed by the task's runtime class. A class whose chain fails validation is never stored, so
	 * it is checked again on every execute.
	 */
	private final Map<Class<?>, List<Call>> mCallChainCache = new HashMap<Class<?>, List<Call>>();
	private final IMethodClassifier mClassifier;
	/**
	 * Sorts Call objects by delegating to the method comparator.
	 */
	private final Comparator<Call> mComparator;

	@Inject
	public MultiPoolReflectiveExecutor( IMethodClassifier classifier, final Comparator<Method> callOrder ) throws NullPointerException {
		mClassifier = Preconditions.checkNotNull( classifier, "classifier" );
		Preconditions.checkNotNull( callOrder, "callOrder" );
		mComparator = new Comparator<Call>() {
			@Override
			public int compare( Call lhs, Call rhs ) {
				return callOrder.compare( lhs.mMethod, rhs.mMethod );
			}
		};
	}

	public void execute( Object task, final IExecutionListener listener ) throws NullPointerException, IllegalArgumentException {
		// A null task fails here with NullPointerException before the listener is checked.
		Class<?> taskType = task.getClass();
		Preconditions.checkNotNull( listener, "listener" );
		final List<Call> chain;
		if ( mCallChainCache.containsKey( taskType ) ){
			chain = mCallChainCache.get( taskType );
		} else {
			// IllegalArgumentException from validation, or PoolChooseException from the
			// classifier, propagates to the caller, and nothing runs.
			chain = computeChain( taskType );
			mCallChainCache.put( taskType, chain );
		}
		execute0( chain.iterator(), listener, task );
	}

	private List<Call> computeChain( Class<?> type ){
		// getMethods returns public methods including inherited ones, such as those of Object, so
		// the classifier decides which of them take part.
		Method[] taskMethods = type.getMethods();
		List<Call> chain = new LinkedList<Call>();
		for ( Method m : taskMethods ){
			IThreadPool pool = mClassifier.classify( m );
			if ( pool != null ){
				chain.add( new Call( pool, m ) );
			}
		}

		Preconditions.checkArgument( chain.size() > 0, ERR_NO_METHODS_IN_TYPE, type.getName() );
		Call[] callArray = chain.toArray( new Call[ chain.size() ] );
		// Example: a():String, b(String):void and c():void sorted as a, b, c pass every check. a
		// takes nothing, b takes the String that a returns, c takes nothing because b is void, and
		// c returns void.
		Arrays.sort( callArray, mComparator );
		Method previousMethod = checkFirstMethod( callArray[0].mMethod );
		for ( int i = 1; i < callArray.length; ++i ){
			previousMethod = checkMiddleMethod( previousMethod, callArray[i].mMethod );
		}
		checkLastMethod( callArray[ callArray.length - 1 ].mMethod );
		// The cached list is a fixed-size view over the sorted array; it is only iterated.
		return Arrays.asList( callArray );
	}

	/**
	 * Each invocation consumes one element of the iterator; after the first call, it is advanced
	 * only from the callback of the previous call.
	 */
	private void execute0( final Iterator<Call> it, final IExecutionListener listener, final Object task, final Object... args ){
		it.next().invokeOnProperPool( listener, new InvokeCallback() {
			@Override
			public void onReturnValue( boolean isVoid, Object returnValue ) {
				// The last method is void by validation, so ending here drops no value.
				if ( !it.hasNext() ){
					listener.onTaskEnd();
				} else if ( isVoid ){
					execute0( it, listener, task );
				} else {
					// A non-void result becomes the sole argument of the next method, matching
					// what checkMiddleMethod enforced.
					execute0( it, listener, task, returnValue );
				}
			}
		}, task, args );
	}

	private Method checkFirstMethod( Method method ){
		Class<?>[] argTypes = method.getParameterTypes();
		// The first method gets no input because execute0 starts with an empty argument array.
		Preconditions.checkArgument( 0 == argTypes.length, ERR_FIRST_METHOD_ARGS, method );
		return method;
	}

	/*
	 * If previous methods returns void this method must take no arguments. If previous methods returns value, tis meathod only take
	 * one arguments compatible with return type of previous method
	 */
	private Method checkMiddleMethod( Method previousMethod, Method method ){
		Class<?>[] actualArgTypes = method.getParameterTypes();
		if ( returnsVoid( previousMethod ) ){
			Preconditions.checkArgument( 0 == actualArgTypes.length, ERR_NO_ARG_FOR_METHOD, method, previousMethod );
		} else{
			Class<?> expectedArgType = previousMethod.getReturnType();
			Preconditions.checkArgument( 1 == actualArgTypes.length, ERR_METHOD_ARG_COUNT, method, previousMethod );
			// The parameter type must accept the previous return type: an Object parameter accepts
			// a returned String, but not the reverse.
			Preconditions.checkArgument( actualArgTypes[0].isAssignableFrom( expectedArgType ), ERR_METHOD_ARG_TYPE, method, expectedArgType, previousMethod );
		}
		return method;
	}

	private void checkLastMethod( Method method ){
		Class<?> returnType = method.getReturnType();
		Preconditions.checkArgument( void.class.equals( returnType ), ERR_LAST_VALUE_IS_LOST, method );
	}

	private static boolean returnsVoid( Method m ){
		// Only void.class is assignable to void.class, so this is true exactly for void methods; a
		// method returning Void counts as returning a value.
		return void.class.isAssignableFrom( m.getReturnType() );
	}


}
