/*
 * Returned by IVshSession.getStreamingType, telling live camera sessions apart from recorded-file
 * sessions.
 */
package com.sec.ims.common.external.engine.vsh;

/**
 * Vsh streaming types:
 *
 * Live video streaming
 * Recorded video streaming
 *
 */
public enum VshStreamingType {
    VSH_LIVE,
    VSH_RECORDED;
}
