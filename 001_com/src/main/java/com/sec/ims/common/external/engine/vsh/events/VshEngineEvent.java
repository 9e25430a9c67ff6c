package com.sec.ims.common.external.engine.vsh.events;

import com.sec.ims.common.external.engine.EngineEvent;

/** Base class of all Engine VSH-specific events. */
public abstract class VshEngineEvent extends EngineEvent {
}
