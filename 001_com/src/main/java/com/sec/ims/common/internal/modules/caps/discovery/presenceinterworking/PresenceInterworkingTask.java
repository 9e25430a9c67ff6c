/*
 * Abstract base for queued presence tasks, declaring hooks for before and after execution.
 */
package com.sec.ims.common.internal.modules.caps.discovery.presenceinterworking;

public abstract class PresenceInterworkingTask {

    public static final String TAG = PresenceInterworkingTask.class.getSimpleName();

    public abstract void preExecute();

    public abstract void postExecute();
}
