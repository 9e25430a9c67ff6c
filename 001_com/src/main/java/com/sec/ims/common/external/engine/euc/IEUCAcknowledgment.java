package com.sec.ims.common.external.engine.euc;

import javax.annotation.Nullable;

/**
 * Interface listing all the acknowledged EUC methods.
 */
public interface IEUCAcknowledgment extends IEUC<IEUCAcknowledgment.IEUCMessageData>{

    /**
     * Interface allowing to get the informations for an EUCAcknowledgment,
     * such as its text and subject.
     */
    public interface IEUCMessageData{

        /**
         * Returns the message text of an EUC.
         *
         * @return The text area of the message
         */
        public String getText ();

        /**
         * Returns the message subject of an EUC.
         *
         * @return The subject area of the message
         */
        public String getSubject ();

    }

    /**
     * Returns the default message data.
     *
     * @return the default message data, or null
     */
    @Override
    @Nullable
    public IEUCMessageData getDefaultData ();
}
