/*
 * Turns raw accelerometer samples into a proposed screen rotation of 0 to 3 quarter turns, or -1
 * when no rotation can be trusted. onSensorChanged low-pass filters x, y and z and rejects samples
 * whose magnitude or tilt don't look like gravity. It converts the remaining direction into an
 * angle, rounds it to a quarter turn, then checks it against the tilt tolerance and the hysteresis
 * bounds. A changed, valid proposal is passed to the callback supplied at construction.
 */
package com.sec.ims.android.platform;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

// Accelerometer listener that reports changes of the proposed screen rotation.
public final class DeviceOrientationSensorEventListenerImpl implements SensorEventListener {

    /**
     * Receives the new rotation, from 0 to 3, each time the proposal changes to a non-negative
     * value that differs from the current rotation.
     */
    public interface INotifyChangedOrientationCallback {
        void onOrientationHasChanged(int proposedRotation);
    }

    private static final float RADIANS_TO_DEGREES = (float)(180 / Math.PI);

    private static final float FILTER_TIME_CONSTANT_MS = 100.0f;
    private static final int HISTORY_SIZE = 20;
    private static final int ACCELEROMETER_DATA_X = 0;
    private static final int ACCELEROMETER_DATA_Y = 1;
    private static final int ACCELEROMETER_DATA_Z = 2;
    /**
     * Samples below half or above one and a half standard gravity, roughly 4.9 and 14.7 m/s², are
     * treated as motion rather than gravity.
     */
    private static final float MIN_ACCELERATION_MAGNITUDE = SensorManager.STANDARD_GRAVITY * 0.5f;
    private static final int ADJACENT_ORIENTATION_ANGLE_GAP = 10;
    // Cap the period of time over which we filter incoming events.
    // If outside of this time window, reset previous state.
    private static final float MAX_FILTER_DELTA_TIME_MS = (long) (1000 * 0.5f * (1.0f + 1.0f));
    private static final float MAX_ACCELERATION_MAGNITUDE =
            SensorManager.STANDARD_GRAVITY * 1.5f;

    private static final int SETTLE_TIME_MS = 0;
    private static final int SETTLE_TIME_MS_FORTB = 0;

    // Maximum tilt angle change between history samples of a stable proposal.
    private static final int SETTLE_TILT_ANGLE_MAX_DELTA = 10;
    private static final int SETTLE_TILT_ANGLE_MAX_DELTA_FORTB = 3;

    // Maximum orientation angle change between history samples of a stable proposal.
    private static final int SETTLE_ORIENTATION_ANGLE_MAX_DELTA = 30;

    // Maximum magnitude change between history samples of a stable proposal.
    private static final float SETTLE_MAGNITUDE_MAX_DELTA = 0.2f * SensorManager.STANDARD_GRAVITY;
    private static final float SETTLE_MAGNITUDE_MAX_DELTA_FORTB[] = new float[] {0.2f * SensorManager.STANDARD_GRAVITY,
        0.3f * SensorManager.STANDARD_GRAVITY,
        0.5f * SensorManager.STANDARD_GRAVITY,
        0.6f * SensorManager.STANDARD_GRAVITY,
        0.6f * SensorManager.STANDARD_GRAVITY};
    private static final int SETTLE_ORIENTATION_ANGLE_MAX_DELTA_FORTB[] = new int[] {10, 20, 45, 50, 60};

    /**
     * Allowed tilt range for each rotation, -68 to 68 degrees for all four; MAX_TILT already
     * rejects anything past 60, so this check only matters if MAX_TILT is raised.
     */
    private static final  int[][] TILT_TOLERANCE = new int[][] {
        {-90 + 22, 90 - 22},
        {-90 + 22, 90 - 22},
        {-90 + 22, 90 - 22},
        {-90 + 22, 90 - 22},
    };

    private static final int[] lowerBound_wide = {320, 65, 140, 245};
    private static final int[] upperBound_wide = {40, 115, 220, 295};

    private static final int[] lowerBound_portrait = {330, 60, 150, 240};
    private static final int[] upperBound_portrait = {30, 120, 210, 300};

    private static final int[][] FD_ORIENTATIN_TOLERANCE = {{330, 30}, {60, 120}, {150, 210}, {250, 300}};

    private int mHistoryIndex; // index of the next element to be written
    private int mHistoryLength; // current number of observations in the history ring buffer

    /**
     * Starting at Long.MAX_VALUE makes the first time delta negative, so the first sample is
     * always skipped and clears the proposal.
     */
    private long mLastTimestamp = Long.MAX_VALUE;

    private int mProposalRotation;
    /**
     * Stays -1 in this class, which makes isProposalOrientationAngleAcceptable accept every
     * proposal and lets any new proposal reach the callback.
     */
    private int mCurrentRotation = -1;
    private int[] mlowerBound = lowerBound_portrait;
    private int[] mupperBound = upperBound_portrait;
    /**
     * getProposedRotation hides the proposal, returning -1, only while this is negative;
     * clearProposal resets it to 0.
     */
    private long mProposalAgeMS;
    // The low-pass filtered acceleration.
    private float mLastFilteredX, mLastFilteredY, mLastFilteredZ;

    private final long[] mHistoryTimestampMS = new long[HISTORY_SIZE];
    private final float[] mHistoryMagnitudes = new float[HISTORY_SIZE];
    private final int[] mHistoryTiltAngles = new int[HISTORY_SIZE];
    private final int[] mHistoryOrientationAngles = new int[HISTORY_SIZE];

    private final INotifyChangedOrientationCallback mNotifyCallback;

    private int MAX_TILT = 60;

    public DeviceOrientationSensorEventListenerImpl(INotifyChangedOrientationCallback notifyIF) {
        mNotifyCallback = notifyIF;
    }

    //return -1 if rotation unknown, >= 0 to rotate view accordingly
    public int getProposedRotation() {
        return mProposalAgeMS >= 0 ? mProposalRotation : -1;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[ACCELEROMETER_DATA_X];
        float y = event.values[ACCELEROMETER_DATA_Y];
        float z = event.values[ACCELEROMETER_DATA_Z];
        long now = event.timestamp;
        // SensorEvent timestamps are in nanoseconds, so multiplying by 0.000001 gives
        // milliseconds.
        final float timeDeltaMS = (now - mLastTimestamp) * 0.000001f;
        boolean skipSample = false;

        // A non-positive gap, a gap over one second or an all-zero reading restarts filtering from
        // this raw sample instead of blending it.
        if (timeDeltaMS <= 0 || timeDeltaMS > MAX_FILTER_DELTA_TIME_MS
                || (x == 0 && y == 0 && z == 0)) {
            clearProposal();
            skipSample = true;
        } else {
            // Exponential smoothing: for samples 20 ms apart, alpha is 20 / 120, about 0.17, so
            // each axis moves about a sixth of the way from the last filtered value toward the new
            // reading.
            final float alpha = timeDeltaMS / (FILTER_TIME_CONSTANT_MS + timeDeltaMS);
            x = alpha * (x - mLastFilteredX) + mLastFilteredX;
            y = alpha * (y - mLastFilteredY) + mLastFilteredY;
            z = alpha * (z - mLastFilteredZ) + mLastFilteredZ;
        }

        // Stored even for skipped samples, so that the next call filters against this reading and
        // measures its gap from now.
        mLastTimestamp = now;
        mLastFilteredX = x;
        mLastFilteredY = y;
        mLastFilteredZ = z;

        // Captured before any update so that the callback fires only when the reported proposal
        // changes.
        final int oldProposedRotation = getProposedRotation();

        if (!skipSample) {
            final float magnitude = (float) Math.sqrt(x * x + y * y + z * z);

            // If braking hard or accelerating hard, it's probably not the
            // direction of gravity.
            if (magnitude < MIN_ACCELERATION_MAGNITUDE || magnitude > MAX_ACCELERATION_MAGNITUDE) {
                clearProposal();
            } else { // magnitude in [MIN_ACCEL_MAGNITUDE, MAX_ACCEL_MAGNITUDE]
                // If the tilt angle is too steep, e.g. the screen is pointing nearly at the
                // horizon, then don't trust the orientation calculation at all because it
                // is easily influenced by accidental motions in the horizontal plane.
                final int tiltAngle = (int) Math.round(Math.asin(z / magnitude)
                        * RADIANS_TO_DEGREES);
                if (Math.abs(tiltAngle) > MAX_TILT) {
                    clearProposal();
                } else {

                    // Calculate the predicted orientation.
                    int orientationAngle = (int) Math.round(-Math.atan2(-x, y)
                            * RADIANS_TO_DEGREES);
                    if (orientationAngle < 0) {
                        // atan2 returns [-180, 180]; normalize to [0, 360]
                        orientationAngle += 360;
                    }

                    // Round to the nearest multiple of 90 degrees.
                    int proposedRotation = (orientationAngle + 45) / 90;

                    if (proposedRotation == 4)
                        proposedRotation = 0;

                    // Reject proposals outside the tilt tolerance or the hysteresis bounds.
                    if (!isTiltAngleAcceptable(proposedRotation, tiltAngle)
                            || !isOrientationAngleAcceptable(proposedRotation, orientationAngle)) {
                        clearProposal();

                    } else { // isTiltAngleAcceptable && isOrientationAngleAcceptable
                        // Set directly, leaving mProposalAgeMS unchanged, so after any clear the
                        // accepted rotation is reported as it is.
                        if (mProposalRotation != proposedRotation) {
                            mProposalRotation = proposedRotation;
                        }
                    }

                }
            }
        }

        final int proposedRotation = getProposedRotation();
        // Notifies only on a transition to a valid rotation, such as -1 to 1 or 1 to 2, but not 1
        // to -1, and not when the proposal equals mCurrentRotation.
        if (proposedRotation != oldProposedRotation
                && proposedRotation >= 0
                && proposedRotation != mCurrentRotation) {
            // dispatch the notification
            mNotifyCallback.onOrientationHasChanged(proposedRotation);
        }

    }

    private boolean isTiltAngleAcceptable(int proposedRotation, int tiltAngle) {
        return tiltAngle >= TILT_TOLERANCE[proposedRotation][0]
                && tiltAngle <= TILT_TOLERANCE[proposedRotation][1];
    }

    private boolean isOrientationAngleAcceptable(int proposedRotation, int orientationAngle) {
        return isProposalOrientationAngleAcceptable(proposedRotation, orientationAngle);
    }

    /**
     * Moving one step up must pass the new rotation's lower bound, and moving one step down must
     * stay within its upper bound; staying put must pass both. With the portrait bounds and a
     * current rotation of 0, a proposal of 1 needs an angle of at least 60, so 50 degrees rounds
     * to 1 but is rejected.
     */
    private boolean isProposalOrientationAngleAcceptable(int proposedRotation, int orientationAngle) {
        // Apply hysteresis bounds relative to the current rotation.
        boolean validProposal = true;
        if (mCurrentRotation < 0) {
            // No current rotation, proposal is valid
            validProposal = true;
        } else {
            if ((proposedRotation == mCurrentRotation
                    || proposedRotation == (mCurrentRotation + 1) % 4)) {

                // Rotation 0 straddles 360, so its lower test accepts angles at or above 330 as
                // well as those at or below mlowerBound[1].
                if (proposedRotation == 0) {
                    validProposal = (orientationAngle >= mlowerBound[proposedRotation]
                            || orientationAngle <= mlowerBound[proposedRotation + 1]);
                } else {
                    validProposal = (orientationAngle >= mlowerBound[proposedRotation]);
                }

            }
            if (validProposal && (proposedRotation == mCurrentRotation
                    || proposedRotation == (mCurrentRotation + 3) % 4)) {

                if (proposedRotation == 0) {
                    validProposal = orientationAngle <= mupperBound[proposedRotation]
                            || orientationAngle >= mupperBound[proposedRotation + 3];
                } else {
                    validProposal = orientationAngle <= mupperBound[proposedRotation];
                }

            }
        }
        return validProposal;
    }

    /**
     * Marks no rotation as proposed; resetting the age to 0 keeps getProposedRotation returning
     * mProposalRotation, which is now -1.
     */
    private void clearProposal() {
        mProposalRotation = -1;
        mProposalAgeMS = 0;
    }

    /**
     * Records a sample in the ring buffer and measures how far back the readings stay within the
     * settle limits; with mHistoryIndex at 2, i of 3 reads slot (2 + 20 - 3) % 20 = 19.
     */
    private void updateProposal(int rotation, long now, float magnitude, int tiltAngle,
            int orientationAngle) {
        if (mProposalRotation != rotation) {
            mProposalRotation = rotation;
        }

        final int index = mHistoryIndex;
        mHistoryTimestampMS[index] = now;
        mHistoryMagnitudes[index] = magnitude;
        mHistoryTiltAngles[index] = tiltAngle;
        mHistoryOrientationAngles[index] = orientationAngle;
        mHistoryIndex = (index + 1) % HISTORY_SIZE;

        if (mHistoryLength < HISTORY_SIZE) {
            mHistoryLength += 1;
        }

        // Walk back through the history while samples stay within the settle bounds.
        long age = 0;
        // The loop stops at the first older sample that breaks a settle limit, or at the first
        // whose timestamp is not later than now.
        for (int i = 1; i < mHistoryLength; i++) {
            final int olderIndex = (index + HISTORY_SIZE - i) % HISTORY_SIZE;
            if (Math.abs(mHistoryMagnitudes[olderIndex] - magnitude) > SETTLE_MAGNITUDE_MAX_DELTA
                    || angleAbsoluteDelta(mHistoryTiltAngles[olderIndex], tiltAngle) > SETTLE_TILT_ANGLE_MAX_DELTA
                    || angleAbsoluteDelta(mHistoryOrientationAngles[olderIndex], orientationAngle)
                    > SETTLE_ORIENTATION_ANGLE_MAX_DELTA) {
                break;
            }
            age = now - mHistoryTimestampMS[olderIndex];
            if (age >= 0) {
                break;
            }
        }
        mProposalAgeMS = age;
    }


    /**
     * Shortest distance around the circle: 350 and 10 differ by 340, which becomes 20.
     */
    private static int angleAbsoluteDelta(int a, int b) {
        int delta = Math.abs(a - b);
        if (delta > 180) {
            delta = 360 - delta;
        }
        return delta;
    }
}
