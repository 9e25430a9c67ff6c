/*
 * Parses a URI into the stack's XanImsUri from its string form and rejects a result whose type is
 * XAN_IMS_URI_NONE.
 */
package com.sec.ims.android.sisostackadapter.translate;

import com.google.inject.Singleton;
import com.samsung.rcs.enablers.XanImsUri;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;

import java.net.URI;

@Singleton
public class UriTranslator implements ITypeTranslator<URI, XanImsUri> {
    @Override
    public XanImsUri translate(URI value) throws TranslationException {
        XanImsUri xanImsUri = new XanImsUri(value.toString());
        // That type becomes a TranslationException carrying the original URI. A null value fails
        // earlier in toString.
        if (xanImsUri.type == XanImsUri.XanImsUriType.XAN_IMS_URI_NONE) {
            throw new TranslationException(value);
        } else {
            return xanImsUri;
        }
    }
}
