/*
 * Empty signal type with an injectable no-argument constructor; it carries no data.
 */
package com.sec.ims.common.internal.modules.vsh.signals;

import com.google.inject.Inject;

public class ConfigurationLostSignal {
    @Inject
    public ConfigurationLostSignal() {
    }
}
