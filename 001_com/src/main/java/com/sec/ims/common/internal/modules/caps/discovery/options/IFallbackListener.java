/*
 * Callback receiving poll and query requests for a contact URI; implementations may reject null or
 * invalid targets with the declared exceptions.
 */
package com.sec.ims.common.internal.modules.caps.discovery.options;

import java.net.URI;

/**
 * 
 * 
 * Fallback listener. The listener will be notified, if some query/poll should be
 * done, when OPTIONS mechanism is not available.
 * 
 */
public interface IFallbackListener {

    void onFallbackPoll(URI target) throws NullPointerException, IllegalArgumentException;

    void onFallbackQuery(URI target) throws NullPointerException, IllegalArgumentException;

}
