/*
 * Event carrying one received EUC acknowledgment, read through getAcknowledgment.
 */
package com.sec.ims.common.external.engine.euc.events;

import com.sec.ims.common.external.engine.euc.IEUCAcknowledgment;

public interface IEUCAcknowledgmentReceivedEvent{

    public IEUCAcknowledgment getAcknowledgment ();
}
