/*
 * Turns strings into URIs. A syntax error is checked in createUri and unchecked in the unsafe
 * variant.
 */
package com.sec.ims.common.internal.utils;

import java.net.URI;
import java.net.URISyntaxException;

import javax.annotation.concurrent.ThreadSafe;

@ThreadSafe
public interface IUriFactory {
    URI createUri(String uri) throws URISyntaxException;
    URI createUriUnsafe(String uri) throws IllegalArgumentException;
}
