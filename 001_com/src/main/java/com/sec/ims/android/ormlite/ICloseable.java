/*
 * Minimal interface for objects whose resources are released by calling close.
 */
package com.sec.ims.android.ormlite;

/**
 * An interface for basic resource management.
 */
public interface ICloseable {

    public abstract void close();

}
