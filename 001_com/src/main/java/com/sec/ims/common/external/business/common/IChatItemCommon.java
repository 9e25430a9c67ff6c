/*
 * Adds a direction to chat-related items, on top of the chat id and Long id inherited from
 * IChatRelated and Identifiable.
 */
package com.sec.ims.common.external.business.common;

import com.sec.ims.common.internal.modules.common.IChatItem;

public interface IChatItemCommon extends IChatRelated {
    IChatItem.Direction getDirection();
}
