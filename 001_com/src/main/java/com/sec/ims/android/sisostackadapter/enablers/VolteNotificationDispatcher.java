/*
 * Receives raw VoLTE session callbacks from the stack and relays each one to every listener in one
 * of two HashSets. Each relay is posted onto the business thread through IBusinessExecutor.
 * Session events go to IVolteListener entries: both the notify form, with its int and String
 * arrays, and the general IMS form. The four app registration and deregistration outcomes go to
 * IVolteAppRegListener entries. Listeners are added and removed through synchronized methods that
 * reject null. Each callback copies its arguments into final locals so the queued Runnable can
 * carry them.
 */
package com.sec.ims.android.sisostackadapter.enablers;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.samsung.rcs.enablers.IVolteSessionRawEventCallBack;
import com.samsung.rcs.enablers.VolteMediaSession;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.util.HashSet;
import java.util.Set;

/**
 * The Class VolteNotificationDispatcher. This is singleton object will get the raw event from the stack and
 * dispatch them to all the registered listeners on the business thread.
 */
@Singleton
public class VolteNotificationDispatcher implements IVolteSessionRawEventCallBack {

    
    /**
     * The listener interface for receiving VoLTE app registration events.
     */
    public interface IVolteAppRegListener {
        
        /**
         * On volte app reg sucess.
         *
         * @param appHandle AppHandle
         */
        void onVolteAppRegSucess(VolteMediaSession.VolteAssocHandle appHandle);

        
        /**
         * On volte app reg failure.
         *
         * @param appHandle Apphandle
         */
        void onVolteAppRegFailure(VolteMediaSession.VolteAssocHandle appHandle);

        
        /**
         * On volte app de reg success.
         *
         * @param appHandle AppHandle
         */
        void onVolteAppDeRegSuccess(VolteMediaSession.VolteAssocHandle appHandle);

        
        /**
         * On volte app de reg failure.
         *
         * @param appHandle App handle
         */
        void onVolteAppDeRegFailure(VolteMediaSession.VolteAssocHandle  appHandle);
        
    }
    
    /**
     * The listener interface for receiving VoLTE events.
     */
    public interface  IVolteListener {
        
        /**
         * On notify event.
         *
         * @param appTyped the app type
         * @param eventType the event type
         * @param sessionID the session id
         * @param reason the sub type
         * @param nSize the participants state list
         * @param pHdl the uri list
         */
        void onNotifyEvent(int appTyped , int eventType,
                int sessionID, int reason, int[] nSize, String[] pHdl);
        
        /**
         * On IMS event.
         *
         * @param appHndl app type
         * @param event Event
         * @param sessionId session
         * @param subType subtype
         * @param oSet event data
         */
        void onImsEvent (int appHndl, int event, int sessionId, int subType, Object oSet);
       
    }
    
    /** The m volte registrar. */
    private Set <IVolteListener> mVolteRegistrar;
    
    /** The m volte app registrar. */
    private Set <IVolteAppRegListener> mVolteAppRegistrar;      
    
    /** The m business executor. */
    private IBusinessExecutor mBusinessExecutor;
    
    /**
     * Instantiates a new volte notification dispatcher.
     *
     * @param businessExecutor the business executor
     */
    @Inject
    public VolteNotificationDispatcher(IBusinessExecutor businessExecutor) {
        // A null executor fails here with NullPointerException from checkNotNull, so the callbacks
        // below need no null check of their own.
        mBusinessExecutor = Preconditions.checkNotNull(businessExecutor);
          
        // Both sets are HashSets, so a listener added twice is stored and notified once, and
        // removal matches by equals and hashCode.
        mVolteRegistrar = new HashSet<IVolteListener>();
        mVolteAppRegistrar = new HashSet<IVolteAppRegListener>();
        
    }
    
    
    /**
     * Adds the volte indication listener.
     *
     * @param listener volte listener
     */
    public synchronized void addVolteIndicationListener(IVolteListener listener) {
        // Rejecting null here means the dispatch loops never call a method on a null entry.
        Preconditions.checkNotNull(listener);
        
        mVolteRegistrar.add(listener);    
    }
    
    /**
     * Removes the volte indication listener.
     *
     * @param listener volte listener
     */
    public synchronized void removeVolteIndicationListener(IVolteListener listener) {
        Preconditions.checkNotNull(listener);        
        mVolteRegistrar.remove(listener);
    }
    
    /**
     * Adds the volte app listener.
     *
     * @param listener VolteAppRegListener 
     */
    public synchronized void addVolteAppListener(IVolteAppRegListener listener) {
        Preconditions.checkNotNull(listener);        
        // The app listener set is separate from the indication set, so an object implementing both
        // interfaces must be added through both methods to receive both kinds of event.
        mVolteAppRegistrar.add(listener);
    }
    
    /**
     * Removes the volte app listener.
     *
     * @param listener VolteAppRegListener 
     */
    public synchronized void removeVolteAppListener(IVolteAppRegListener listener) {
        Preconditions.checkNotNull(listener);        
        // Removing a listener that is not present leaves the set unchanged and throws nothing.
        mVolteAppRegistrar.remove(listener);
    }

    private synchronized Set<IVolteListener> copyVolteListeners() {
        return new HashSet<IVolteListener>(mVolteRegistrar);
    }

    private synchronized Set<IVolteAppRegListener> copyVolteAppListeners() {
        return new HashSet<IVolteAppRegListener>(mVolteAppRegistrar);
    }

    /**
     * The value named subType here arrives in the fourth position of each listener's
     * onNotifyEvent.
     */
    @Override
    public void onNotifyEvent(final int appTyped, final int eventType,
            final int sessionID, final int subType, final int[] nSize,
            final String[] pValue) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            
            @Override
            public void run() {
                for (IVolteListener handler : copyVolteListeners()) {
                    // nSize and pValue are passed as the same array references, so every listener
                    // sees the same arrays.
                    handler.onNotifyEvent(appTyped, eventType, sessionID, subType, nSize, pValue);
                }
                
            }
        });
        
    }


	@Override
	public void onImsEvent(final int appTyped, final int eventType,
			final int sessionId, final int subType, final Object oSet) {
		// appTyped arrives in the first position of each listener's onImsEvent, and oSet is passed
		// by reference to all of them.
		mBusinessExecutor.executeInBusinessThread(new Runnable() {
			
			@Override
			public void run() {
				// The set is read when the task runs, so listeners added or removed between the
				// callback and the run decide who receives this event.
				for (IVolteListener handler : copyVolteListeners()) {
					handler.onImsEvent(appTyped, eventType, sessionId, subType, oSet);
				}				
			}
		});
		
	}


	/**
	 * Each of the four registration outcomes posts its own task, so two outcomes for the same
	 * handle reach listeners as two separate deliveries.
	 */
	@Override
	public void onVolteAppRegSucess(final VolteMediaSession.VolteAssocHandle appHandle) {
		mBusinessExecutor.executeInBusinessThread(new Runnable() {
			
			@Override
			public void run() {
				for (IVolteAppRegListener handler : copyVolteAppListeners()) {
					handler.onVolteAppRegSucess(appHandle);
				}				
			}
		});
	}


	@Override
	public void onVolteAppRegFailure(final VolteMediaSession.VolteAssocHandle appHandle) {
		mBusinessExecutor.executeInBusinessThread(new Runnable() {
			
			@Override
			public void run() {
				for (IVolteAppRegListener handler : copyVolteAppListeners()) {
					handler.onVolteAppRegFailure(appHandle);
				}				
			}
		});
		
	}


	@Override
	public void onVolteAppDeRegSuccess(final VolteMediaSession.VolteAssocHandle appHandle) {
		mBusinessExecutor.executeInBusinessThread(new Runnable() {
			
			@Override
			public void run() {
				for (IVolteAppRegListener handler : copyVolteAppListeners()) {
					handler.onVolteAppDeRegSuccess(appHandle);
				}				
			}
		});
		
	}


	/**
	 * Like the other outcome relays, this passes the same handle object to every app listener.
	 */
	@Override
	public void onVolteAppDeRegFailure(final VolteMediaSession.VolteAssocHandle appHandle) {
		mBusinessExecutor.executeInBusinessThread(new Runnable() {
			
			@Override
			public void run() {
				for (IVolteAppRegListener handler : copyVolteAppListeners()) {
					handler.onVolteAppDeRegFailure(appHandle);
				}				
			}
		});
		
	}

}
