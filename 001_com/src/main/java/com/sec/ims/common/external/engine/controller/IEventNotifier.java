package com.sec.ims.common.external.engine.controller;

/**
 * This interface describes an interface to notify any given event
 */
public interface IEventNotifier {

    /**
     * This method takes an event and posts it.
     *
     * @param event the event to post
     */
    public void postEvent (Object event) throws IllegalArgumentException;

}
