/*
 * Hands callers a one-shot builder that gathers string pairs in insertion order. On commit, the
 * builder queues those pairs on the shared update queue, either as a replacement or as a merge.
 * The queue reports back through an adapter made by bindCallbacks, which forwards each queue
 * outcome to the matching commit callback method. Each builder accepts setValue calls only until
 * its first commit, and afterwards every call fails with IllegalStateException.
 */
package com.sec.ims.common.internal.modules.autoconfiguration2.api;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.configurationmanager.IConfigUpdate;
import com.sec.ims.common.external.business.configurationmanager.IConfigurationManager;
import com.sec.ims.common.external.business.configurationmanager.IValidationError;
import com.sec.ims.common.internal.modules.autoconfiguration2.queue.IConfigUpdateQueue;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Implementation of {@link IConfigurationManager}.
 */
@Singleton
public class AutoConfigBusinessApiImpl implements IConfigurationManager {
	/** Queue for storing config update requests of {@link IConfigUpdate}. */
	private final IConfigUpdateQueue mConfigUpdateQueue;
	
	
	/**
	 * Constructor.
	 * 
	 * @param configUpdateQueue Queue for storing config update requests of {@link IConfigUpdate}.
	 * @throws NullPointerException if parameter is null
	 */
	@Inject
	public AutoConfigBusinessApiImpl(IConfigUpdateQueue configUpdateQueue) throws NullPointerException {
		mConfigUpdateQueue = Preconditions.checkNotNull(configUpdateQueue);
	}
	
	
	@Override
	public IConfigUpdate updateConfig() {
		// Every call returns a fresh builder with its own map and flag, so separate updates never
		// share state.
		return new IConfigUpdate() {
			/** Parameters collected for this update. */
			private final Map<String, String> mParams = new LinkedHashMap<>();
			// Becomes true only after the queue call returns; if enqueueing throws, the builder
			// stays open and can be committed again.
			private boolean mCommitFlag = false;
			
			
			@Override
			public IConfigUpdate setValue(String value, String path) throws NullPointerException, IllegalStateException {
				Preconditions.checkState(!mCommitFlag, "Already commited");
				// The first argument is the map key, so repeating it overwrites the earlier entry
				// while keeping its original position in the LinkedHashMap.
				mParams.put(
					Preconditions.checkNotNull(value, "value"),
					Preconditions.checkNotNull(path, "path")
				);
				return this;
			}
			
			@Override
			public void commitReplace(IConfigUpdate.ICommitCallback callback) throws NullPointerException, IllegalStateException {
				Preconditions.checkState(!mCommitFlag, "Already commited");
				// The callback null check runs before enqueueing, so a null callback leaves
				// nothing queued. The map itself is handed over, and the flag stops this builder
				// from changing it afterwards.
				mConfigUpdateQueue.enqueueReplace(mParams, bindCallbacks(Preconditions.checkNotNull(callback, "callback")));
				mCommitFlag = true;
			}

			@Override
			public void commitMerge(IConfigUpdate.ICommitCallback callback) throws NullPointerException, IllegalStateException {
				Preconditions.checkState(!mCommitFlag, "Already commited");
				mConfigUpdateQueue.enqueueMerge(mParams, bindCallbacks(Preconditions.checkNotNull(callback, "callback")));
				mCommitFlag = true;
			}
		};
	}
	
	
	/**
	 * Helps to bridge between {@link IConfigUpdateQueue.IUpdateCallback} and {@link IConfigUpdate.ICommitCallback}.
	 * 
	 * @param callback callback passed to commitReplace or commitMerge
	 */
	private IConfigUpdateQueue.IUpdateCallback bindCallbacks(final IConfigUpdate.ICommitCallback callback) {
		return new IConfigUpdateQueue.IUpdateCallback() {
			@Override
			public void onUpdateSuccess() {
				callback.onConfigurationAccepted();
			}
			
			@Override
			public void onUpdateDiscarded() {
				callback.onConfigurationDiscarded();
			}
			
			@Override
			public void onInvalidUpdate(Iterable<IValidationError> errors) {
				callback.onValidationFailure(errors);
			}
		};
	}
}
