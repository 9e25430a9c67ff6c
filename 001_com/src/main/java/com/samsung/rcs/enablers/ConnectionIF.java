/*
 * Deprecated empty interface; it declares no members to implement.
 */
package com.samsung.rcs.enablers;

@Deprecated
public interface ConnectionIF {
}
