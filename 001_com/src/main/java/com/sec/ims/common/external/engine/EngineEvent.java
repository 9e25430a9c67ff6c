package com.sec.ims.common.external.engine;

/**
 * Abstract base class for events posted by the Engine.
 * For example, a bootup failure, a registration failure or an engine state change.
 */
public abstract class EngineEvent {
}
