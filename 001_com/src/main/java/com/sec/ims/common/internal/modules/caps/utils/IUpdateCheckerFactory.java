/*
 * Returns an IUpdateChecker chosen by CapabilityRefreshType, and that checker decides from a date
 * whether a cache update is required.
 */
package com.sec.ims.common.internal.modules.caps.utils;

import com.sec.ims.common.external.business.caps.CapabilityRefreshType;

public interface IUpdateCheckerFactory {
    IUpdateChecker create(CapabilityRefreshType type) throws NullPointerException;
}
