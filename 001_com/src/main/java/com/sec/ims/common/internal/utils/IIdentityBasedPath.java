/*
 * Prepends a part based on a subscriber identity to a source path string.
 */
package com.sec.ims.common.internal.utils;

import com.sec.ims.common.internal.utils.gsm.SubscriberIdentity;

public interface IIdentityBasedPath {
    public String prependIdentityPart(String source, SubscriberIdentity identity) throws IllegalArgumentException;
}
