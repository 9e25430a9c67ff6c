/*
 * Marks whether a video share session is incoming or outgoing.
 */
package com.sec.ims.common.external.business.vsh;

public enum VshDirection {
    INCOMING,
    OUTGOING
}
