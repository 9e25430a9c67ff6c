/*
 * Session event for an established session; its only check is ImEngineSessionEvent's non-null
 * session rule.
 */
package com.sec.ims.common.external.engine.im.events;

import com.sec.ims.common.external.engine.im.IImEngineSession;

public class ImEngineSessionEstablished extends ImEngineSessionEvent
{
    public ImEngineSessionEstablished(final IImEngineSession session)
            throws IllegalArgumentException
    {
        super(session);
    }
}
