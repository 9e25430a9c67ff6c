/*
 * Reports the outcome of storing permanent presence state; its URI, list type and update type are
 * always null.
 */
package com.sec.ims.common.external.engine.presence.events;

public class XdmEnginePutPermanentPresenceStateEvent extends XdmEngineEvent {

    public XdmEnginePutPermanentPresenceStateEvent(boolean isSuccess) {
        super(null, isSuccess, null, null);
    }

}
