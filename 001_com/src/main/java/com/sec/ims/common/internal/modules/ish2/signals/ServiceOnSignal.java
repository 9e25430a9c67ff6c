/*
 * A fieldless signal type the injector can build through its empty constructor.
 */
package com.sec.ims.common.internal.modules.ish2.signals;

import com.google.inject.Inject;

/**
 * Service ON signal
 *
 */
public class ServiceOnSignal {

    @Inject
    public ServiceOnSignal() {
    }
}
