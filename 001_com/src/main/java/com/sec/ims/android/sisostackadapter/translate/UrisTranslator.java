/*
 * Converts a set of URIs into the stack's chained XanImsUriList, translating each URI with the
 * injected single-URI translator.
 */
package com.sec.ims.android.sisostackadapter.translate;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.samsung.rcs.enablers.XanImsUri;
import com.samsung.rcs.enablers.XanImsUriList;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;

import java.net.URI;
import java.util.Set;

@Singleton
public class UrisTranslator implements ITypeTranslator<Set<URI>, XanImsUriList> {

    private final ITypeTranslator<URI, XanImsUri> mUriTranslator;

    @Inject
    public UrisTranslator(final ITypeTranslator<URI, XanImsUri> uriTranslator) {
        mUriTranslator = uriTranslator;
    }

    @Override
    public XanImsUriList translate(Set<URI> uris) throws TranslationException {
        // Each new node takes the previous head as its second argument, so iterating a then b
        // gives b wrapping a. An empty set returns null. The first URI that cannot be translated
        // throws, and the nodes built so far are discarded.
        XanImsUriList head = null;
        for(URI uri : uris) {
            XanImsUri xanUri = mUriTranslator.translate(uri);
            head = new XanImsUriList(xanUri, head);
        }
        return head;
    }
}
