package com.sec.ims.common.internal.modules.rcscore.business.tasks;

/**
 * Result sink for write-style tasks; success carries no value, and errors carry the exception.
 */
public interface IPersistCallback {
    public void onSuccess();
    public void onError(Exception e);
}
