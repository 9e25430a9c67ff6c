package com.sec.ims.common.external.engine.volte.events;

import com.sec.ims.common.external.engine.EngineEvent;

/**
 * Abstract subclass of EngineEvent that groups VoLTE events and adds no members.
 */
public abstract class VoLTEEvent extends EngineEvent {
}
