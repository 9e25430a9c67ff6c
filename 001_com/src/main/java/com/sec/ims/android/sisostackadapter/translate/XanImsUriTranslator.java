/*
 * Builds a java.net.URI from the string held in a stack XanImsUri using the injected IUriFactory,
 * and turns parse failures into TranslationException.
 */
package com.sec.ims.android.sisostackadapter.translate;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.samsung.rcs.enablers.XanImsUri;
import com.sec.ims.common.internal.utils.IUriFactory;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;

import java.net.URI;
import java.net.URISyntaxException;

@Singleton
public class XanImsUriTranslator implements ITypeTranslator<XanImsUri, URI> {

    private final IUriFactory mUriFactory;

    @Inject
    public XanImsUriTranslator(IUriFactory uriFactory) {
        // A null factory is rejected at construction, so translate can call it without a check.
        mUriFactory = Preconditions.checkNotNull(uriFactory);
    }

    @Override
    public URI translate(XanImsUri value) throws TranslationException {
        try {
            return mUriFactory.createUri(value.uri);
        } catch (URISyntaxException e) {
            // Wraps the URISyntaxException together with the offending input, so callers only deal
            // with one exception type.
            throw new ITypeTranslator.TranslationException(value, e);
        }
    }
}
