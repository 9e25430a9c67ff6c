/*
 * Creates an instance of a given class and reports any failure as an Error.
 */
package com.sec.ims.common.internal.framework.config;

public interface IInstantiator {
    
    public <T, U extends T> T instantiate(Class<U> clazz) throws Error;

}
