/*
 * Checks a URI against the SIP URI grammar by running the generated lexer and parser over its
 * string form. Results are remembered in an LruCache of size 512, keyed by URI, so a repeated
 * check skips parsing.
 */
package com.sec.ims.common.internal.framework.utilimpl;

import com.google.inject.Singleton;
import com.sec.ims.common.internal.framework.utilimpl.antlr.SipUriLexer;
import com.sec.ims.common.internal.framework.utilimpl.antlr.SipUriParser;
import com.sec.ims.common.internal.utils.IValidator;
import com.sec.ims.common.internal.utils.LruCache;

import java.net.URI;

import org.antlr.v4.runtime.ANTLRInputStream;
import org.antlr.v4.runtime.BailErrorStrategy;
import org.antlr.v4.runtime.CommonTokenStream;
import org.antlr.v4.runtime.misc.ParseCancellationException;

/**
 * Validates URIs based on ANTLR grammar.
 *
 */
@Singleton
public class SipUriValidator implements IValidator<URI> {

    private static final int CACHE_SIZE = 512;
    /**
     * Holds false results as well as true ones, so an invalid URI is also parsed only once while
     * it stays cached.
     */
    private final LruCache<URI, Boolean> mCache = new LruCache<URI, Boolean>(CACHE_SIZE);

    /**
     * Performance optimized variant of validation. Tests URIs if they are in cache.
     */
    @Override
    public boolean isValid(URI uri) {
        Boolean result = this.mCache.get(uri);
        // A null from the cache means the URI has not been checked yet, since only Boolean results
        // from validate are ever stored.
        if (result == null) {
            result = validate(uri);
            this.mCache.put(uri, result);
        }
        return result;
    }

    private static boolean validate(URI uri) {
        // The whole string form, including the scheme, is parsed, so the outcome depends on
        // toString and not on how URI split the parts.
        ANTLRInputStream input = new ANTLRInputStream(uri.toString());
        SipUriLexer lexer = new SipUriLexer(input);
        CommonTokenStream tokens = new CommonTokenStream(lexer);
        SipUriParser parser = new SipUriParser(tokens);
        // BailErrorStrategy makes the first syntax error throw ParseCancellationException instead
        // of recovering, which turns the parse into a yes-or-no answer.
        parser.setErrorHandler(new BailErrorStrategy());
        try {
            // Returning normally from the start rule counts as valid; any bail-out is caught below
            // and counts as invalid.
            parser.start();
            return true;
        } catch (ParseCancellationException e) {
            return false;
        }
    }
}
