/*
 * Empty interface that declares no members; it serves only as a type marker.
 */
package com.samsung.rcs.enablers;

public interface IImsMessage {}
