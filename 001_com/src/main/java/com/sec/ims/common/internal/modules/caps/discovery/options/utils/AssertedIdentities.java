/*
 * Returns one URI out of a non-empty set of asserted identities, failing fast on a null or empty
 * set.
 */
package com.sec.ims.common.internal.modules.caps.discovery.options.utils;

import com.google.common.base.Preconditions;

import java.net.URI;
import java.util.Set;

/**
 * Utilities for simplifying the work with asserted identities
 */
public class AssertedIdentities {

    /**
     * Gives first URI from given pool
     * @param uris
     */
    public static URI getUri(Set<URI> uris){
        Preconditions.checkNotNull(uris);
        Preconditions.checkArgument(!uris.isEmpty(), "Set of uris shouldn't be empty");

        // Which element comes first depends on the set's iteration order.
        return uris.iterator().next();
    }




}
