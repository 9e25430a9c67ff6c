/*
 * Lets a host start and stop VoLTE registration broadcasting through attach and detach.
 */
package com.sec.ims.common.internal.modules.voltecore.business;

/**
 * Separate interface for attaching and detaching the VoLTE registration
 * broadcaster
 */
public interface IVolteRegisterBroadCaster {
    void attach();

    void detach();
}
