/*
 * Builds a per-subscriber file name. It prefixes the given name with the subscriber's user URI,
 * replacing colons and the platform path separator with underscores and joining the two parts with
 * an underscore.
 */
package com.sec.ims.common.internal.framework.utilimpl;

import com.google.common.base.Preconditions;
import com.google.inject.Singleton;
import com.sec.ims.common.internal.utils.IIdentityBasedPath;
import com.sec.ims.common.internal.utils.gsm.SubscriberIdentity;

import java.io.File;

/**
 * Allows the file paths to be used per identity
 *
 */
@Singleton
public class IdentityBasedPath implements IIdentityBasedPath {

    /**
     * Get file path with identity prepended
     *
     * @param fileName file name without path (file name should be valid for all file systems)
     * @param subscriberIdentity identity to be prepended to path
     */
    @Override
    public String prependIdentityPart(String fileName, SubscriberIdentity subscriberIdentity) {
        // Both checks throw IllegalArgumentException rather than NullPointerException.
        Preconditions.checkArgument(fileName != null, "baseName can't be NULL!");
        Preconditions.checkArgument(subscriberIdentity != null, "subscriberIdentity can't be NULL!");
        String prefix = subscriberIdentity.getUserUri().toString()
                .replace(':', '_')
                .replace(File.separator, "_");        // colons and path separators are invalid in filenames, replace them
        StringBuilder sb = new StringBuilder(prefix);
        sb.append('_');
        sb.append(fileName);
        return sb.toString();
    }
}
