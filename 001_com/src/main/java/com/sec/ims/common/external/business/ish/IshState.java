/*
 * Lists the states an ISH session reports: pending, pre-rejected, in progress, finished or failed.
 */
package com.sec.ims.common.external.business.ish;

public enum IshState {
    PENDING,
    PRE_REJECTED,
    IN_PROGRESS,
    FINISHED,
    FAILED
}
