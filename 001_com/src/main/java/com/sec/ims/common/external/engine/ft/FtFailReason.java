package com.sec.ims.common.external.engine.ft;

/**
 * Reasons why file transfer could fail.
 */
public enum FtFailReason {
    /**
     * Remote user invalid.
     */
    REMOTE_USER_INVALID,

    /**
     * Session not authorized.
     */
    NOT_AUTHORIZED,

    /**
     * Session timed out.
     */
    SESSION_TIMED_OUT,

    /**
     * Remote party rejected the session.
     */
    REMOTE_PARTY_REJECTED,

    /**
     * Remote party cancelled the session.
     */
    REMOTE_PARTY_CANCELED,

    /**
     * Remote party closed the session while transferring.
     */
    REMOTE_PARTY_CLOSED,

    /**
     * The request was invalid. This can happen if FileTransfer session is closed while file is being transferred for example.
     */
    INVALID_REQUEST,

    /**
     * There was an IO error while reading the file.
     */
    FILE_IO_ERROR,

    /**
     * There was a network error while sending the file.
     */
    NETWORK_ERROR,

    /**
     * Content is too big to be transferred.
     */
    MAX_SIZE_EXCEEDED,

    /**
     * The error is specific to the FT engine implementation.
     */
    ENGINE_ERROR
}
