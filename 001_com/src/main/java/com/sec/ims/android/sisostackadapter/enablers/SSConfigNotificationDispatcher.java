/*
 * Receives raw SS config callbacks from the stack and passes each one to every listener registered
 * with it. The loop over listeners is posted to the business thread through IBusinessExecutor
 * rather than run inside the callback itself. Two separate sets hold the listeners: one for
 * general IMS events and one for app registration success. Listeners are added and removed through
 * synchronized methods. Each callback captures its arguments as finals so the posted Runnable can
 * carry them.
 */
package com.sec.ims.android.sisostackadapter.enablers;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.samsung.rcs.enablers.ISSConfigRawEventCallBack;
import com.samsung.rcs.enablers.SSConfigStackInterface;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The Class SSConfigNotificationDispatcher. This is singleton object will get the raw event from the stack and
 * dispatch them to all the registered listeners on the business thread.
 */
@Singleton
public class SSConfigNotificationDispatcher implements ISSConfigRawEventCallBack {

    
    /**
     * The listener interface for receiving SS config app registration events.
     */
    public interface ISSConfigAppRegListener {
        
        /**
         * On SS config app reg sucess.
         *
         * @param appHandle AppHandle
         */
        void  onSSConfigAppRegSucess(SSConfigStackInterface.SSConfigAssocHandle appHandle);

    }
    
    /**
     * The listener interface for receiving SS config events.
     */
    public interface  ISSConfigListener {
                        
        /**
         * On IMS event.
         *
         * @param event Event
         * @param sessionId session
         * @param subType subtype
         * @param oSet event data
         */
        void onImsEvent (int event, int sessionId, int subType, Object oSet);
       
    }
    
    /** The SS config registrar. */
    private Set <ISSConfigListener> mSSConfigRegistrar;
    
    /** The SS config app registrar. */
    private Set <ISSConfigAppRegListener> mSSConfigAppRegistrar;      
    
    /** The m business executor. */
    private IBusinessExecutor mBusinessExecutor;
    
    /**
     * Instantiates a new SS config notification dispatcher.
     *
     * @param businessExecutor the business executor
     */
    @Inject
    public SSConfigNotificationDispatcher(IBusinessExecutor businessExecutor) {
        // checkNotNull throws NullPointerException for a null executor, so later callbacks can
        // post work without their own null check.
        mBusinessExecutor = Preconditions.checkNotNull(businessExecutor);
          
        // A HashSet keeps one entry for a listener added twice, so that listener is notified once
        // per event; removal matches by equals and hashCode.
        mSSConfigRegistrar = new HashSet<ISSConfigListener>();
        mSSConfigAppRegistrar = new CopyOnWriteArraySet<ISSConfigAppRegListener>();
        
    }
    
    
    /**
     * Adds the SS config indication listener.
     *
     * @param listener SS config listener
     */
    public synchronized void addVolteIndicationListener(ISSConfigListener listener) {
        // Null listeners are rejected with NullPointerException here, so the dispatch loops never
        // call a method on a null entry.
        Preconditions.checkNotNull(listener);
        
        mSSConfigRegistrar.add(listener);    
    }
    
    /**
     * Removes the SS config indication listener.
     *
     * @param listener SS config listener
     */
    public synchronized void removeVolteIndicationListener(ISSConfigListener listener) {
        Preconditions.checkNotNull(listener);        
        // Removing a listener that was never added leaves the set unchanged.
        mSSConfigRegistrar.remove(listener);
    }
    
    /**
     * Adds the SS config app listener.
     *
     * @param listener SS config app registration listener
     */
    public synchronized void addVolteAppListener(ISSConfigAppRegListener listener) {
        Preconditions.checkNotNull(listener);        
        mSSConfigAppRegistrar.add(listener);
    }
    
    /**
     * Removes the SS config app listener.
     *
     * @param listener SS config app registration listener
     */
    public synchronized void removeVolteAppListener(ISSConfigAppRegListener listener) {
        Preconditions.checkNotNull(listener);        
        mSSConfigAppRegistrar.remove(listener);
    }



	/**
	 * Every IMS listener receives the same four values, with oSet passed by reference. Listeners
	 * are called in HashSet iteration order, not in the order they were added.
	 */
	@Override
	public void onSSConfigEvent(final int eventType,
			final int sessionId, final int subType, final Object oSet) {
		mBusinessExecutor.executeInBusinessThread(new Runnable() {
			
			@Override
			public void run() {
				// The set is read when the Runnable runs, not when the event arrived, so a
				// listener added in between still receives this event.
				final ISSConfigListener[] handlers;
				synchronized (SSConfigNotificationDispatcher.this) {
					handlers = mSSConfigRegistrar.toArray(new ISSConfigListener[0]);
				}
				for (ISSConfigListener handler : handlers) {
					handler.onImsEvent(eventType, sessionId, subType, oSet);
				}				
			}
		});
		
	}

	/**
	 * Same queuing pattern as onSSConfigEvent, but only the app registration set is notified, and
	 * all of its listeners share the one handle.
	 */
	@Override
	public void onSSConfigAppRegSucess(final SSConfigStackInterface.SSConfigAssocHandle appHandle) {
		mBusinessExecutor.executeInBusinessThread(new Runnable() {
			
			@Override
			public void run() {
				for (ISSConfigAppRegListener handler : mSSConfigAppRegistrar) {
					handler.onSSConfigAppRegSucess(appHandle);
				}				
			}
		});
		
	}

}
