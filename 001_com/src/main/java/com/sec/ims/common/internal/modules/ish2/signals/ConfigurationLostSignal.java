/*
 * Carries no data; the empty @Inject constructor lets the injector create it.
 */
package com.sec.ims.common.internal.modules.ish2.signals;

import com.google.inject.Inject;

/**
 * Configuration lost signal
 *
 */
public class ConfigurationLostSignal {

    @Inject
    public ConfigurationLostSignal() {

    }
}
