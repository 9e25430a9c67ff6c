package com.sec.ims.common.internal.modules.im.sessions.interfaces;

/**
 * Data container for group session
 */
public interface IGCSessionContainer extends ISessionContainer {
}
