/*
 * Empty signal type, built by injection, carrying no fields.
 */
package com.sec.ims.common.internal.modules.vsh.signals;

import com.google.inject.Inject;

public class ServiceOnSignal {
    @Inject
    public ServiceOnSignal() {
    }
}
