/*
 * Attaches and detaches every injected ISisoSupport as one group, with a flag that forces the two
 * calls to alternate: attach, detach, attach again. Calling either one twice in a row makes
 * checkState throw IllegalStateException before any support is touched.
 */
package com.sec.ims.android.sisostackadapter.support.impl;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkState;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.android.sisostackadapter.support.ISisoSupport;
import com.sec.ims.android.sisostackadapter.support.ISisoSupportController;

import java.util.List;

@Singleton
public class SisoSupportController implements ISisoSupportController {
    private final List<ISisoSupport> mSupports;
    private boolean mAttached;

    @Inject
    public SisoSupportController(List<ISisoSupport> supports) {
        checkArgument(supports != null, "supports can't be NULL");
        mSupports = supports;
        mAttached = false;
    }

    @Override
    public void attachAllSupports() throws IllegalStateException {
        checkState(!mAttached, "already attached!");

        for (ISisoSupport support : mSupports) {
            support.attach();
        }

        // Set only after every support's attach has returned; if one throws, the flag stays false.
        mAttached = true;
    }

    @Override
    public void detachAllSupports() throws IllegalStateException {
        checkState(mAttached, "already detached!");

        for (ISisoSupport support : mSupports) {
            support.detach();
        }

        mAttached = false;
    }
}
