/*
 * Converts a stack XanImsUriList, a singly linked list chained through next, into a Set of URI by
 * passing each element through the injected single-URI translator.
 */
package com.sec.ims.android.sisostackadapter.translate;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.samsung.rcs.enablers.XanImsUri;
import com.samsung.rcs.enablers.XanImsUriList;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;

import java.net.URI;
import java.util.HashSet;
import java.util.Set;

@Singleton
public class XanImsUriListTranslator implements ITypeTranslator<XanImsUriList, Set<URI>> {

    private final ITypeTranslator<XanImsUri, URI> mXanImsUriTranslator;

    @Inject
    public XanImsUriListTranslator(
            ITypeTranslator<XanImsUri, URI> xanImsUriTranslator) {
        mXanImsUriTranslator = xanImsUriTranslator;
    }

    @Override
    public Set<URI> translate(XanImsUriList value) throws TranslationException {
        // A HashSet drops duplicate URIs and does not keep list order, and a null list yields an
        // empty set.
        Set<URI> uris = new HashSet<URI>();

        for (XanImsUriList curr = value; curr != null; curr = curr.next) {
            // A TranslationException on any element propagates, and the partly built set is
            // discarded.
            URI uri = mXanImsUriTranslator.translate(curr.element);
            uris.add(uri);
        }

        return uris;
    }
}
