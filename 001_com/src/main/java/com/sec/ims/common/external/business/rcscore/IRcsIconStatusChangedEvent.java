package com.sec.ims.common.external.business.rcscore;

/**
 * Event containing information about RCS icon visibility state
 *
 */
public interface IRcsIconStatusChangedEvent {
}
