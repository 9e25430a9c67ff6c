/*
 * Base type, with no members, that the presence engine events extend.
 */
package com.sec.ims.common.external.engine.presence.events;

import com.sec.ims.common.external.engine.EngineEvent;

public class PresenceEngineEvent extends EngineEvent {
    
}
