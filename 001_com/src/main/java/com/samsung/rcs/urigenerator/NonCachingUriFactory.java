/*
 * Builds a new java.net.URI on every call with no caching, either throwing the checked
 * URISyntaxException or wrapping it in an unchecked IllegalArgumentException.
 */
package com.samsung.rcs.urigenerator;

import com.sec.ims.common.internal.utils.IUriFactory;

import java.net.URI;
import java.net.URISyntaxException;

class NonCachingUriFactory implements IUriFactory {
	
	@Override
	public URI createUri(String uri) throws URISyntaxException {
		return new URI(uri);
	}

	@Override
	public URI createUriUnsafe(String uri) throws IllegalArgumentException {
		try {
			return new URI(uri);
		} catch (URISyntaxException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
