/*
 * Composing state to send, together with the interval for refreshing it.
 */
package com.sec.ims.common.external.engine.im;

public interface IImEngineTypingNotification {
    public ComposingState getState();
    public int getRefreshInterval();
}
