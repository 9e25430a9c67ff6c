package com.sec.ims.common.external.business.ft;

import com.sec.ims.common.external.business.common.IChatRelated;
import com.sec.ims.common.internal.modules.multimediatransfer.ISession;

import java.net.URI;

/**
 * This interface provides access to the data representing the current state of file transfer.
 */
public interface IFtInfo extends IChatRelated {

    /**
     * Returns path to the file.
     */
    String getFilePath();

    /**
     * Returns file type
     */
    int getType();

    /**
     * Returns the unique Id of the transfer
     */
    Long getId();

    /**
     * Returns chat identifier which is transfer related to
     */
    String getChatId();

    /**
     * URI of the contact the transfer is related to
     */
    URI getContactUri();

    /**
     * Outgoing or incoming transfer
     */
    ISession.IDirection getDirection();

    /**
     * Name of transferring file
     *
     * e.g. "snapshot2.jpg"
     */
    String getFileName();

    /**
     * Size of file in bytes
     *
     * e.g. 116521
     */
    int getFileSize();

    /**
     * Returns mime type of file represented by this session
     *
     * e.g. "image/jpg"
     */
    String getContentType();

    /**
     * Return transfer state
     */
    ISession.ITransferState getState();

    /**
     * Return transfer done percentage
     */
    int getPercentage();

    /**
     * @return whichever the file transfer is in progress or not
     */
    boolean isActive();

    /**
     * Returns the total number of bytes transferred (sent or received).
     */
    int getTransferedBytes();

    /**
     * Gives the date and time when the file transfer started.
     */
    long getCreationTime();

    /**
     * Returns preferred reason for failure or cancellation.
     * Must be <code>{@link ISession.CancelReason#NONE}</code> if current session was successful
     * or not yet finished.
     */
    ISession.ICancelReason getReason();
}
