/*
 * Common base type for every ISH engine event; it adds no members beyond EngineEvent.
 */
package com.sec.ims.common.external.engine.ish.events;

import com.sec.ims.common.external.engine.EngineEvent;

public abstract class IshEngineEvent extends EngineEvent {

}
