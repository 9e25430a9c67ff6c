package com.sec.ims.common.external.engine.euc;

import javax.annotation.Nullable;

/**
 * Interface listing all the EUC notification methods.
 */
public interface IEUCNotification extends IEUC<IEUCNotification.IEUCMessageData>{

    /**
     * Interface allowing to get the informations for an EUCNotification, such
     * as its text, subject and OK button.
     */
    public interface IEUCMessageData{

        /**
         * Returns the text area of the message as defined in the
         * EUCNotification.
         *
         * @return message text
         */
        public String getText ();

        /**
         * Returns message subject as defined in the EUCNotification.
         *
         * @return message subject
         */
        public String getSubject ();

        /**
         * Returns the OK button that confirms the EUCNotification.
         *
         * @return structure describing the button
         */
        @Nullable
        public String getOKButton ();
    }

}
