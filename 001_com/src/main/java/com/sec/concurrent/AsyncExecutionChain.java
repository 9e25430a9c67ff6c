/*
 * Runs a fixed, ordered list of elements one after another. Each element may finish asynchronously
 * and signals completion through its end callback, which starts the next element. Builder collects
 * the elements and, on build, returns a chain whose run() walks a fresh iterator over that same
 * list, so each run keeps its own position. Every element of one run receives the same state
 * reference that was given to run(). The listener sees chain start, then each element's start and
 * end, then chain end.
 */
package com.sec.concurrent;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

import java.util.Iterator;
import java.util.List;

import javax.annotation.Nullable;

/**
 * Execution of set of tasks, that need to be executed in same order.
 * The tasks can be executed asynchronously, this abstraction only guarantees that their
 * IEndCallback will be completed before next task in chain is started. 
 * The chain can be used by multiple threads, in this case multiple concurrent execution 
 * of chain is possible and works fine (unless underlivig tasks don't have concurrency problems). 
 * Each execution of chain or it's element has it's own private state shared between callbacks, 
 * callbacks are executed sequentally.
 *
 * @param <T> Type of state, object is of type T and is passed between tasks in the chain
 */
public abstract class AsyncExecutionChain<T> {
	
	/**
	 * Element of chain
	 * @param <T> Type of state, it is of type T and is passed between tasks in chain Run 
	 */
	public interface IChainElement<T> {
		/**
		 * Implementations must call taskEnded exactly once when done. Until then the next element
		 * is not started, and a second call throws IllegalStateException.
		 */
		public void run( @Nullable T state, IEndCallback endCallback );
	}
	
	/**
	 * Chain task finish notification 
	 */
	public interface IEndCallback {
		/**
		 * Signalize that task is finished
		 * @throws IllegalStateException if called more than once
		 */
		public void taskEnded() throws IllegalStateException;
	}
	
	/**
	 * Interface for chain activity listener
	 *
	 * @param <T> Type of state. It is of type T and is passed between tasks in chain Run
	 * @param <E> Element type
	 */
	public interface IChainListener<T, E extends IChainElement<T>> {
		/**
		 * Called once per run, before the first element's onElementStart.
		 */
		public void onChainStart();
		public void onElementStart( E element );
		public void onElementEnd( E element );
		/**
		 * Called once per run, after the last element's onElementEnd; never called if some element
		 * never signals its end.
		 */
		public void onChainEnd();
	}
	
	/**
	 * Start execution of tasks in chain
	 * @param arg Initial state
	 */
	public abstract void run( @Nullable T arg );

	public static <T, E extends IChainElement<T>> Builder<T, E> builder(){
		return new Builder<T, E>();
	}

	/**
	 * Protected so that only subclasses, such as the anonymous one build() creates, can create a
	 * chain.
	 */
	protected AsyncExecutionChain(){
		/* do nothing */
	}

	public static class Builder<T, E extends IChainElement<T>> {

		/**
		 * Insertion order is execution order. build() does not copy this list, so the built chain
		 * iterates it directly.
		 */
		private final List<E> mElements = Lists.newLinkedList();
        /**
         * Also serves as the "built" flag: it stays null until build() succeeds, after which
         * addElement and a second build are rejected.
         */
        private IChainListener<T, E> mListener = null;

		protected Builder(){
			/* do nothing */
		}

		/**
		 * Add element to chain (do not use instance after build() call)
		 * @param task Element to add
		 * @throws NullPointerException Null element passed
		 * @throws IllegalStateException Element added after build() execution
		 */
		public void addElement( E task ) throws NullPointerException, IllegalStateException {
            // The state check comes before the null check, so after build even a null element
            // yields IllegalStateException.
            Preconditions.checkState( mListener == null, "execution chain already built" );
			mElements.add( Preconditions.checkNotNull(task, "element") );
		}

		/**
		 * Build the chain (do not use instance after build() call)
		 * @param listener Chain listener
		 * @return AsyncExecutionChain composed of tasks
		 * @throws IllegalStateException Chain already built or no elements added
		 * @throws NullPointerException Null listener passed
		 */
		public AsyncExecutionChain<T> build( IChainListener<T, E> listener ) throws IllegalStateException, NullPointerException {
			Preconditions.checkState( mListener == null, "execution chain already built" );
			// An empty chain is rejected because runFirstElement calls iterator.next()
			// unconditionally.
			Preconditions.checkState( mElements.size() > 0, "no chain elements added" );
            // checkNotNull throws before the assignment, so a null listener leaves the builder
            // unbuilt and still usable.
            mListener = Preconditions.checkNotNull( listener, "listener" );

            return new AsyncExecutionChain<T>() {
                @Override
                public void run( @Nullable T arg ) {
                    // A new iterator per call lets several runs progress independently. The first
                    // element starts synchronously on the calling thread.
                    runFirstElement( arg, mElements.iterator() );
                }
            };
		}

		/**
		 * Build the chain (do not use instance after build() call)
		 * @return AsyncExecutionChain composed of tasks
		 * @throws IllegalStateException Chain already built or no elements added
		 */
		public AsyncExecutionChain<T> build() throws IllegalStateException {
			return build( new IChainListener<T, E>() {

                @Override
                public void onElementStart( E element ) {
                    // do nothing
                }

                @Override
                public void onElementEnd( E element ) {
                    // do nothing
                }

                @Override
                public void onChainStart() {
                    // do nothing
                }

                @Override
                public void onChainEnd() {
                    // do nothing
                }
            } );
		}

        /**
         * Chooses the first-element variant: for a one-element list [A], hasNext() is false after
         * next(), so A runs with the variant that also ends the chain.
         */
        private void runFirstElement( T arg, final Iterator<E> iterator ){
            E task = iterator.next();
            Runnable runnable = iterator.hasNext() ? createFirstTaskRunnable( task, arg, iterator ) : createFirstLastTaskRunnable( task, arg );
            runnable.run();
        }

        /**
         * Runs on whichever thread called taskEnded. If elements signal their end synchronously,
         * each step nests inside the previous call, so stack depth grows with chain length.
         */
        private void runNextElement( T arg, Iterator<E> iterator ){
            E task = iterator.next();
            Runnable runnable = iterator.hasNext() ? createNextTaskRunnable( task, arg, iterator ) : createLastTaskRunnable( task, arg );
            runnable.run();
        }

        /**
         * The iterator is advanced only when this task's end callback fires, so within one run it
         * moves strictly in sequence.
         */
        private Runnable createNextTaskRunnable( final E task, final T arg, final Iterator<E> iterator ){
            return new Runnable() {
                @Override
                public void run() {
                    mListener.onElementStart( task );
                    task.run( arg, createEndCallback( task, new Runnable() {
                        @Override
                        public void run() {
                            runNextElement( arg, iterator );
                        }
                    } ) );
                }
            };

        }

        /**
         * For the final element, the end callback reports onChainEnd instead of advancing.
         */
        private Runnable createLastTaskRunnable( final E task, final T arg ){
            return new Runnable() {
                @Override
                public void run() {
                    mListener.onElementStart( task );
                    task.run( arg, createEndCallback( task, new Runnable() {
                        @Override
                        public void run() {
                            mListener.onChainEnd();
                        }
                    } ) );
                }
            };
        }

        /**
         * Same as the middle variant, but it also reports onChainStart before the first element's
         * start.
         */
        private Runnable createFirstTaskRunnable( final E task, final T arg, final Iterator<E> iterator ){
            return new Runnable() {
                @Override
                public void run() {
                    mListener.onChainStart();
                    mListener.onElementStart( task );
                    task.run( arg, createEndCallback( task, new Runnable() {
                        @Override
                        public void run() {
                            runNextElement( arg, iterator );
                        }
                    } ) );
                }
            };
        }

        /**
         * Single-element chain: it reports chain start, and chain end once the element ends.
         */
        private Runnable createFirstLastTaskRunnable( final E task, final T arg ){
            return new Runnable() {
                @Override
                public void run() {
                    mListener.onChainStart();
                    mListener.onElementStart( task );
                    task.run( arg, createEndCallback( task, new Runnable() {
                        @Override
                        public void run() {
                            mListener.onChainEnd();
                        }
                    } ) );
                }
            };

        }

        /**
         * Each task invocation gets its own callback instance, so the once-only flag applies per
         * element per run.
         */
        private IEndCallback createEndCallback( final E task, final Runnable onEnd ){
            return new IEndCallback() {

                private boolean mTaskEndedCalled = false;

                @Override
                public void taskEnded() throws IllegalStateException {
                    // A repeated call throws before touching the listener, so the next element
                    // cannot be started twice.
                    Preconditions.checkState( !mTaskEndedCalled, "task completion already signalized" );
                    mTaskEndedCalled = true;

                    // Element end is reported before onEnd runs, so the listener sees this element
                    // end before the next one starts or the chain ends.
                    mListener.onElementEnd( task );
                    onEnd.run();
                }
            };
        }

	}

}
