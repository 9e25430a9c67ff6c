/*
 * Contract for a business-thread queue of configuration updates. Producers add replace or merge
 * requests, and a single consumer inspects the head, validates it and reports the outcome through
 * a finisher, which in turn notifies the producer's callback.
 */
package com.sec.ims.common.internal.modules.autoconfiguration2.queue;

import com.sec.ims.common.external.business.configurationmanager.IValidationError;
import com.sec.ims.common.internal.utils.annotations.CreateableIn;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.util.Map;

@CreateableIn(thread = ThreadType.BUSINESS)
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IConfigUpdateQueue {
	/**
	 * Callbacks for single configuration item request. Exactly one of callback is gonna be called.
	 */
	@CreateableIn(thread = ThreadType.BUSINESS)
	@InvokableIn(thread = ThreadType.BUSINESS)
	public interface IUpdateCallback {
		/**
		 * Sent when the consumer finishes with removeValidRequestFromQueue; the request has by
		 * then been dequeued.
		 */
		public void onUpdateSuccess();
		/**
		 * Receives the same error list that was passed to removeInvalidRequestFromQueue.
		 */
		public void onInvalidUpdate(Iterable<IValidationError> error);
		/**
		 * Sent for each request dropped by clear without having been validated.
		 */
		public void onUpdateDiscarded();
	}

	/**
	 * Exactly one of callback is gonna be called for the request at the head of the queue.
	 */
	@InvokableIn(thread = ThreadType.BUSINESS)
	public interface IPeekCallback {
		/**
		 * This call corresponds to enqueueReplace
		 * 
		 * @param params Parameters to add to queue
		 */
		public void onNextReplace(Map<String, String> params);

		/**
		 * This call corresponds to enqueueMerge
		 * 
		 * @param params Parameters to add to queue
		 */
		public void onNextMerge(Map<String, String> params);
	}

	/**
	 * Call this interface to remove element from queue and provide result to {@link IUpdateCallback}. 
	 */
	@CreateableIn(thread = ThreadType.BUSINESS)
	@InvokableIn(thread = ThreadType.BUSINESS)
	public interface IPeekFinisher {
		/**
		 * Should be called upon validation success
		 * 
		 * @throws IllegalStateException
		 */
		public void removeValidRequestFromQueue() throws IllegalStateException;

		/**
		 * Should be called upon validation error
		 * 
		 * @throws IllegalStateException
		 */
		public void removeInvalidRequestFromQueue(Iterable<IValidationError> errors) throws IllegalStateException;

		/**
		 * Should be called upon blocked/deffered validation
		 * 
		 * @throws IllegalStateException
		 */
		public void leaveRequestInQueue() throws IllegalStateException;
		
		/**
		 * Should be called in place of {@code removeValidRequestFromQueue} or {@code removeInvalidRequestFromQueue}
		 * if user decided to stop peeking.
		 * 
		 * @throws IllegalStateException
		 */
		public void cancelPeek() throws IllegalStateException;
	}

	/**
	 * Appends to the tail; both arguments must be non-null. If a peek is already waiting with no
	 * undelivered head, the head is delivered to it during this call.
	 */
	public void enqueueReplace(Map<String, String> params, IUpdateCallback callback) throws NullPointerException;

	/**
	 * Same as enqueueReplace, except that the request is later delivered through onNextMerge.
	 */
	public void enqueueMerge(Map<String, String> params, IUpdateCallback callback) throws NullPointerException;

	/**
	 * Reads top item of queue and calls {@link IPeekCallback#onNextReplace} or
	 * {@link IPeekCallback#onNextMerge} once the queue is not empty.
	 * 
	 * @param callback
	 * @return IPeekFinisher used to finish peeking.
	 * @throws NullPointerException
	 * @throws IllegalStateException
	 */
	public IPeekFinisher peek(IPeekCallback callback) throws NullPointerException, IllegalStateException;
	
	/**
	 * Discards every pending request, each through its onUpdateDiscarded callback; throws
	 * IllegalStateException while a peek is unfinished.
	 */
	public void clear() throws IllegalStateException ;
}
