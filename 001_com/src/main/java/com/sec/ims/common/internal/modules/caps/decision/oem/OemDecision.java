/*
 * Supplies fixed retry settings through the IOemDecision getters: both failure kinds get a 100 ms
 * reschedule interval and at most 5 attempts.
 */
package com.sec.ims.common.internal.modules.caps.decision.oem;

import com.google.inject.Singleton;

/**
 * One shared instance per Guice injector; it holds only constants, so every caller sees the same
 * values.
 */
@Singleton
public class OemDecision implements IOemDecision {

    /**
     * Each getter returns its own constant, so changing the OPTIONS pair does not change the
     * own-capability pair.
     */
    private static final int RESCHEDULE_INTERVAL_FOR_OPTIONS_FAILURES_MS = 100;
    private static final int MAX_NUMBER_OF_RESCHEDULE_ATTEMPTS_FOR_OPTIONS_FAILURES = 5;
    private static final int RESCHEDULE_INTERVAL_FOR_OWN_CAPS_SET_FAILURES_MS = 100;
    private static final int MAX_NUMBER_OF_RESCHEDULE_ATTEMPTS_FOR_OWN_CAPS_SET_FAILURES = 5;

    @Override
    public int getRescheduleIntervalForOptionsFailuresMs() {
        return RESCHEDULE_INTERVAL_FOR_OPTIONS_FAILURES_MS;
    }

    @Override
    public int getMaxNumberOfRescheduleAttemptsForOptionsFailures() {
        return MAX_NUMBER_OF_RESCHEDULE_ATTEMPTS_FOR_OPTIONS_FAILURES;
    }

    @Override
    public int getRescheduleIntervalForOwnCapsSetFailuresMs() {
        return RESCHEDULE_INTERVAL_FOR_OWN_CAPS_SET_FAILURES_MS;
    }

    @Override
    public int getMaxNumberOfRescheduleAttemptsForOwnCapsSetFailures() {
        return MAX_NUMBER_OF_RESCHEDULE_ATTEMPTS_FOR_OWN_CAPS_SET_FAILURES;
    }

}
