package com.sec.ims.common.internal.modules.im.business;

import com.sec.ims.android.ormlite.im.IMessageData;
import com.sec.ims.common.external.business.im.IChat;
import com.sec.ims.common.external.business.im.IChatMessage;
import com.sec.ims.common.external.business.im.IImError;
import com.sec.ims.common.internal.modules.im.interfaces.IChatHandler;

/**
 * Interface that represent factory for the Business classes representing data in the ImFramework.
 */
public interface IBusinessObjectFactory {

    /**
     * Method used to create object of chat class, that represents chat data.
     *
     * @throws NullPointerException If parameters are null
     */
    IChat createChat(Long id, IChatHandler handler) throws NullPointerException;

    /**
     * Method used to create chat messages.
     *
     * @throws NullPointerException if message body is null or mime-type is null
     *
     */
    IChatMessage createChatMessage(String body, String type, IMessageData.DispositionNotification notificationMask)
            throws NullPointerException;

    /**
     * Method used to create object of the class implementing IImError interface that contains
     * information on the encountered error.
     *
     * @param reason error reason
     *
     * @throws NullPointerException if reason is null
     */
    IImError createImError(ImErrorReason reason) throws NullPointerException;
}
