package com.sec.ims.common.external.engine.euc;

import java.net.URI;
import java.util.Map;

/**
 * Common interface to describe an EUC.
 */
public interface IEUC<MessageDataType>{

    /**
     * Retrieves the EUC Id.
     *
     * @return the EUC Id
     */
    public String getEUCId ();

    /**
     * Returns the from header to be used in the reply of this EUC.
     *
     * @return the fromHeader
     */
    public URI getFromHeader ();

    /**
     * Returns the to header to be used in the reply of this EUC.
     *
     * @return the toHeader
     */
    public URI getToHeader ();

    /**
     * Returns the message data mapping based on languages.
     *
     * @return the mapping from the language to the message data
     */
    public Map<String, MessageDataType> getLanguageMapping ();

    /**
     * Returns the default EUCMessageData or null if it does not exist.
     *
     * @return default EUC Message Data
     */
    public MessageDataType getDefaultData ();

}
