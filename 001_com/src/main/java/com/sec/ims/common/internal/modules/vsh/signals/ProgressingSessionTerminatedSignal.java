/*
 * Carries no data; only its type tells receivers what happened.
 */
package com.sec.ims.common.internal.modules.vsh.signals;

import com.google.inject.Inject;

/**
 * Signal meaning that some Progressing session terminated.
 *
 */
public class ProgressingSessionTerminatedSignal {

    @Inject
    public ProgressingSessionTerminatedSignal() {

    }

}
