/*
 * Checks a URI against the TEL URI grammar by running the generated lexer and parser over its
 * string form. Results are remembered in an LruCache of size 512, keyed by URI, so checking the
 * same URI again skips parsing.
 */
package com.sec.ims.common.internal.framework.utilimpl;

import com.google.inject.Singleton;
import com.sec.ims.common.internal.framework.utilimpl.antlr.TelUriLexer;
import com.sec.ims.common.internal.framework.utilimpl.antlr.TelUriParser;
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
public class TelUriValidator implements IValidator<URI> {

    private static final int CACHE_SIZE = 512;
    /**
     * Stores both outcomes, so a rejected URI is also parsed only once while it remains cached.
     */
    private final LruCache<URI, Boolean> mCache = new LruCache<URI, Boolean>(CACHE_SIZE);

    /**
     * Performance optimized variant of validation. Tests URIs if they are in cache.
     */
    @Override
    public boolean isValid(URI uri) {
        Boolean result = this.mCache.get(uri);
        // A null result means the URI is not cached yet; validate only ever yields true or false,
        // so a stored entry is never null.
        if (result == null) {
            result = validate(uri);
            this.mCache.put(uri, result);
        }
        return result;
    }

    private static boolean validate(URI uri) {
        // Parses the complete string form, scheme included, so the answer follows toString rather
        // than the parts URI has parsed out.
        ANTLRInputStream input = new ANTLRInputStream(uri.toString());
        TelUriLexer lexer = new TelUriLexer(input);
        CommonTokenStream tokens = new CommonTokenStream(lexer);
        TelUriParser parser = new TelUriParser(tokens);
        // The bail strategy stops at the first syntax error by throwing
        // ParseCancellationException, with no error recovery, so any mismatch ends the parse.
        parser.setErrorHandler(new BailErrorStrategy());
        try {
            // A normal return from the start rule means valid; a cancelled parse is caught below
            // and reported as invalid.
            parser.start();
            return true;
        } catch (ParseCancellationException e) {
            return false;
        }
    }
}
