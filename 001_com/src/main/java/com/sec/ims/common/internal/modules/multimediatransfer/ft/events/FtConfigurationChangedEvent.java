/*
 * Event with no data at all; only its type distinguishes it from other events.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft.events;

public class FtConfigurationChangedEvent {

    public FtConfigurationChangedEvent() {
        super();
    }

}
