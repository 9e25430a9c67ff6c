/*
 * Abstract root of the instant-messaging engine events; it adds nothing to EngineEvent.
 */
package com.sec.ims.common.external.engine.im.events;

import com.sec.ims.common.external.engine.EngineEvent;

public abstract class ImEngineEvent extends EngineEvent
{
}
