/*
 * Routes retry and abandon calls through a two-state machine supplied with work by a subclass. In
 * the idle state only retry does anything; in the active state abandon also reaches the subclass.
 * After every retry, isThereAnyPendingRetry picks the next state, and abandon returns to idle once
 * nothing is pending. Both public entry points reject null and empty sets before delegating.
 */
package com.sec.ims.common.internal.modules.caps.discovery.options.retry;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

import java.net.URI;
import java.util.Set;

/**
 * The responsibility of this class is to schedule new OPTIONS requests according to some strategy
 * in case of failure of previous OPTIONS request.
 * The responsibility of sub-class of this class is use some strategy in order to 
 * schedule new OPTIONS requests for a given set of asserted identities.
 */
public abstract class AbstractRetryManager implements IOptionsRetryManager {

    /**
     * Base behaviour shared by both states: retry always calls requestRetry and then chooses the
     * next state, while abandon is a no-op, so in the idle state requestAbandon is never called.
     */
    private class State {
        public void retry(Set<URI> someUris){
            checkNotNull(someUris);
            requestRetry(someUris);
            if(isThereAnyPendingRetry()){
                mState = new ActiveState();
            } else {
                mState = new IdleState();
            }
        }
        
        public void abandon(Set<URI> someUris){
            // Nothing to do.
        }
    }

    private class IdleState extends State {
    }

    /**
     * Only this state forwards abandon, and it stays active while the subclass still reports
     * pending retries.
     */
    private class ActiveState extends State {
        @Override
        public void abandon(Set<URI> someUris){
            checkNotNull(someUris);
            requestAbandon(someUris);
            if(isThereAnyPendingRetry() == false) {
                // State transition ActiveState -> IdleState
                mState = new IdleState();
            }
        }
    }
    
    /**
     * Starting idle means an abandon before any retry does nothing.
     */
    private State mState = new IdleState();

    @Override
    public void retry(Set<URI> someUris) throws NullPointerException, IllegalArgumentException {
        checkNotNull(someUris);
        checkArgument(someUris.isEmpty() == false, "Set of URI's should not be empty!");
        mState.retry(someUris);
    }

    @Override
    public void abandon(Set<URI> someUris) throws NullPointerException, IllegalArgumentException {
        checkNotNull(someUris);
        checkArgument(someUris.isEmpty() == false, "Set of URI's should not be empty!");
        mState.abandon(someUris);
     }

    /**
     * @return true when there are some pending retries, false otherwise.
     */
    protected abstract boolean isThereAnyPendingRetry(); 
    
    /**
     * Perform the actual retry.
     * @param someUris
     */
    protected abstract void requestRetry(Set<URI> someUris);
    
    /**
     * Perform the retry abandon procedure. Retry procedure execution further along this URI's is not continued.
     * @param someUris
     */
    protected abstract void requestAbandon(Set<URI> someUris);
}
