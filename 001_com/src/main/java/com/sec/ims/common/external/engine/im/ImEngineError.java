/*
 * Failure codes passed to IImStatusCallback.onFailure for any IM engine action. The first group
 * covers general session and network outcomes, and many share names with FtFailReason; the two are
 * separate enum types, so moving between them needs an explicit mapping. The CONFERENCE_ values
 * apply to group sessions. CONNECTION_RELEASED is the one code that tells a sender not to resend,
 * and ENGINE_ERROR covers anything unspecified.
 */
package com.sec.ims.common.external.engine.im;

/**
 * NORMAL_RELEASE covers an ordinary session end or a user cancel, so it reaches onFailure even
 * though nothing went wrong.
 */
public enum ImEngineError {
    /** Unspecified error. */
    ENGINE_ERROR,

    /** General error: normal session release, user cancelled the session */
    NORMAL_RELEASE,

    /** General error: network error */
    NETWORK_ERROR,

    /** General error: invalid request */
    INVALID_REQUEST,

    /** General error: remote user invalid */
    REMOTE_USER_INVALID,

    /** Anonymity is not allowed by the client */
    ANONYMITY_NOT_ALLOWED,

    /** General error: session not authorized */
    NOT_AUTHORIZED,

    /** General error: session timed out */
    SESSION_TIMED_OUT,

    /** General error: session rejected by remote party */
    REMOTE_PARTY_REJECTED,

    /** General error: session closed by remote party */
    REMOTE_PARTY_CLOSED,

    /** General error: message timed out */
    MESSAGE_TIMED_OUT,

    /** General error: max size exceeded */
    MAX_SIZE_EXCEEDED,

    /**
     * This error is generated when the MSRP connection was released during a send or receive
     * message request. If the sending party during session close receives the error, it should
     * not try to re-send the message.
     */
    CONNECTION_RELEASED,

    /** The conference with given ID doesn't exist */
    CONFERENCE_DOESNT_EXIST,

    /** The data related to the conference session are invalid. */
    CONFERENCE_DATA_INVALID,

    /** The maximum pre-defined number of participants is reached. */
    CONFERENCE_PARTY_REACHED_MAX,

    /** Creating a conference failed. */
    CONFERENCE_CREATE_FAILED,

    /** Starting an ad-hoc conference in the given already existing conference failed. */
    CONFERENCE_ADHOC_START_FAILED,

    /** Joining to the given conference failed. */
    CONFERENCE_JOIN_FAILED

}
