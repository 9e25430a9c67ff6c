/*
 * Gate consulted to decide whether a dedicated bearer may start. Implementations differ in which
 * condition they check.
 */
package com.sec.ims.common.internal.modules.volte.config;

public interface IVolteDedicatedBearerPolicy {
    /**
     * Tells whether dedicated bearer establishments can be started.
     * @return true if a dedicated bearer can be started
     */
    public boolean canStartDedicatedBearer();
}
