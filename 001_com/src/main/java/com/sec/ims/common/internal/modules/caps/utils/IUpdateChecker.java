package com.sec.ims.common.internal.modules.caps.utils;

import java.util.Date;

/**
 * Checks whether an update is required for a given date
 */
public interface IUpdateChecker {
    /**
     * Check required or not to update cache
     *
     * @param date - date to compare with
     * @return - true if update is required
     * @throws NullPointerException - if date is null
     */
    boolean isUpdateRequiered(Date date) throws NullPointerException;
}
