package com.sec.ims.android.translation.csh;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sec.ims.android.Device;

import java.util.List;

import org.robolectric.RuntimeEnvironment;

/** The app's broadcasts, read in the order it sent them, as a client receives them. */
final class Broadcasts {
    private int mSeen;

    /** Waits for the app's next broadcast of that action, skipping the others. */
    Intent next(String action) throws Exception {
        final Intent[] found = new Intent[1];
        Device.await(() -> {
            List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
            while (found[0] == null && mSeen < sent.size()) {
                Intent intent = sent.get(mSeen++);
                if (action.equals(intent.getAction())) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
