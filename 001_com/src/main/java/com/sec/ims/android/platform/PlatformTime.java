/*
 * Gives the IMS code two clocks from Android: a boot-relative count for measuring timeouts as
 * differences, and the user-adjustable wall clock for absolute times. @Singleton makes the
 * injector share one instance, though neither method keeps state.
 */
package com.sec.ims.android.platform;

import android.os.SystemClock;

import com.google.inject.Singleton;
import com.sec.ims.common.external.platform.IPlatformTime;

@Singleton
public class PlatformTime implements IPlatformTime {
    // elapsedRealTime : Offset from unknown moment, we only use it in differencial way
    // restarts from zero on device reboot
    // useful for timeout measure
    @Override
    public long getAbsolutMilisecondTimestamp() {
        return SystemClock.elapsedRealtime();
    }
    // utcNormalizedTime  : wall clock time in milliseconds since the UTC epoch
    // Can be all run out of timeline if changed by user
    @Override
    public long getUtcNormalizedTime() {
        return System.currentTimeMillis();
    }
}
