/*
 * Stages of a video share session, declared from pending through in progress to pre-terminated and
 * terminated.
 */
package com.sec.ims.common.external.business.vsh;

public enum VshState {
    PENDING,
    IN_PROGRESS,
    PRE_TERMINATED,
    TERMINATED
}
