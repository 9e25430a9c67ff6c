/*
 * Parses strings into java.net.URI objects through a cache of up to 512 entries keyed by the
 * string, so the same text reuses one parsed URI. createUriUnsafe wraps createUri and turns the
 * checked parse error into an unchecked one.
 */
package com.sec.ims.common.internal.utils;

import com.google.inject.Singleton;

import java.net.URI;
import java.net.URISyntaxException;

@Singleton
public class CachedUriFactory implements IUriFactory {
    private static final int CACHE_SIZE = 512;
    private final Cache mCache = new Cache(CACHE_SIZE);

    /**
     * Static nested, so it holds no reference to the factory; create parses with new URI, so text
     * that is not valid URI syntax throws URISyntaxException out of get.
     */
    private static class Cache extends ThrowingLruCache<String, URI, URISyntaxException> {
        private Cache(int maxSize) {
            super(maxSize);
        }

        @Override
        protected URI create(String stringUri) throws URISyntaxException {
            return new URI(stringUri);
        }
    }

    @Override
    public URI createUri(String uri) throws URISyntaxException {
        return mCache.get(uri);
    }

    @Override
    public URI createUriUnsafe(String uri) {
        try {
            return createUri(uri);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException(e);
        }
    }

}
