/*
 * Mutable holder whose array field carries presence watcher list entries by reference.
 */
package com.samsung.rcs.enablers;

public class VAR_PresWatcherListInfoArray {
    public RcsPresence.PresWatcherListInfo[] array;
}
