/*
 * Exposes retry delays and attempt caps for rescheduling after OPTIONS failures and after
 * own-capability set failures.
 */
package com.sec.ims.common.internal.modules.caps.decision.oem;

public interface IOemDecision {

    int getRescheduleIntervalForOptionsFailuresMs();

    int getMaxNumberOfRescheduleAttemptsForOptionsFailures();

    int getRescheduleIntervalForOwnCapsSetFailuresMs();

    int getMaxNumberOfRescheduleAttemptsForOwnCapsSetFailures();

}
