/*
 * Tells a consumer whether a conference information document replaces its stored state (FULL) or
 * is merged into it (PARTIAL), so a PARTIAL update needs earlier state to apply to.
 */
package com.sec.ims.common.external.engine.im;

public enum ImConferenceInfoType {

    /**
     * This conference information document type
     * contains all the information about conference and it should replace everything that was
     * known before.
     */
    FULL,

    /**
     * This conference information document type
     * is treated as incremental to the last version and should amend various data
     * structures with only information that changed inside a document.
     */
    PARTIAL
}
