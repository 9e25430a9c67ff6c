/*
 * Contract for passing a route event, with an int and a string, to the host.
 */
package com.samsung.rcs.enablers;

public interface RouteToHostIF {
    void requestRouteToHost(GenRouteToHost.XANRouteEventType eventType, int value, String data);
}
