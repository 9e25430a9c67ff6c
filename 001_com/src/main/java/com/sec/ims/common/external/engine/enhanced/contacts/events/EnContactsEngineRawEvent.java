/*
 * Holds the four integer codes shared by every enhanced contacts event. They are set once in the
 * protected constructor, so only subclasses such as EnContactsEngineEvent can create instances.
 */
package com.sec.ims.common.external.engine.enhanced.contacts.events;

/**
 * This abstract class describes events from the EnContacts to the EnContactsEngine
 */
public abstract class EnContactsEngineRawEvent {

    private final int mAppType;
    private final int mEventType;
    private final int mSessionID;
    private final int mSubEventType;

    /**
     * No range checks are done, so any int, including a negative one, is stored as given.
     */
    protected EnContactsEngineRawEvent (int appType, int evntType, int sessionID, int subEventType){

        this.mAppType = appType;
        this.mEventType = evntType;
        this.mSessionID = sessionID;
        this.mSubEventType = subEventType;
    }

    public int getAppType (){
        return this.mAppType;
    }

    public int getEventType (){
        return this.mEventType;
    }

    public int getSessionID (){
        return this.mSessionID;
    }

    public int getSubEventType (){
        return this.mSubEventType;
    }
}
