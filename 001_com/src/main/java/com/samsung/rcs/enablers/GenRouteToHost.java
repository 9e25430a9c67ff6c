/*
 * Holds the process-wide route-to-host notifier and the event types naming add, remove and
 * remove-all route table actions; instances carry no state of their own.
 */
package com.samsung.rcs.enablers;

/**
 * Generic route to host interface. Depending on URI and binding policy of application the route can be added
 * to/removed from the route table. This action is notified using the following interfaces.
 *
 */
public class GenRouteToHost {
    private static final String LOG_TAG = GenRouteToHost.class.getSimpleName();

    /**
     * Static, so one notifier is shared by every caller and each setRouteToHostIfNotifier call
     * replaces the previous one.
     */
    private static RouteToHostIF sNotifier;

    /** Values of Route event Type parameter. */
    public static enum XANRouteEventType {
        /** Add route to route table. */
        XAN_ADD_TO_ROUTE_TABLE,
        /** Remove route from route table. */
        XAN_REMOVE_FROM_ROUTE_TABLE,
        /** Remove all route from route table. */
        XAN_REMOVE_ALL_FROM_ROUTE_TABLE,
    }

    /**
     * Instances have no fields; all state lives in the static notifier.
     */
    public GenRouteToHost() { /* nothing */}

    /**
     * Sets the implementation of route to host notifier. Notifier can be unset
     * by passing null.
     *
     * @param notifier
     *              {@link RouteToHostIF} for route to host or null
     */
    public static void setRouteToHostIfNotifier(RouteToHostIF notifier) {
        sNotifier = notifier;
    }
}
