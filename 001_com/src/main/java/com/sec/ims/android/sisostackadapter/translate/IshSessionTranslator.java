/*
 * Builds the stack's IshSessionStartParameters from an engine ISH session. It converts the
 * session's remote URI with the injected URI translator and copies the path of the session's file.
 * The constructor rejects a null translator, so translate can rely on it.
 */
package com.sec.ims.android.sisostackadapter.translate;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.samsung.rcs.enablers.RcsIsh.IshSessionStartParameters;
import com.samsung.rcs.enablers.XanImsUri;
import com.sec.ims.common.external.engine.ish.IIshFileTransfer;
import com.sec.ims.common.external.engine.ish.IIshSession;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator.TranslationException;

import java.net.URI;

@Singleton
public class IshSessionTranslator implements ITypeTranslator<IIshSession, IshSessionStartParameters> {

    private ITypeTranslator<URI, XanImsUri> mUriTranslator;

    @Inject
    public IshSessionTranslator(ITypeTranslator<URI, XanImsUri> uriTranslator) {
        mUriTranslator = Preconditions.checkNotNull(uriTranslator, "uriTranslator can't be null");
    }

    @Override
    public IshSessionStartParameters translate(IIshSession in) throws TranslationException {
        // A null session yields null parameters instead of an exception.
        if (in == null) {
            return null;
        }
        // getFile must return non-null, because its path is read below without a check.
        IIshFileTransfer file = in.getFile();

        IshSessionStartParameters pInIshSesParam = new IshSessionStartParameters();
        pInIshSesParam.remoteURI = mUriTranslator.translate(in.getRemoteUri());
        pInIshSesParam.sFileWithPath = file.getPath();
        return pInIshSesParam;
    }
}
