/*
 * Converts an engine file description into the stack's file attribute structure. The content type
 * goes through an injected string translator, and the other fields are copied across directly.
 */
package com.sec.ims.android.sisostackadapter.translate;

import static com.google.common.base.Preconditions.checkArgument;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.samsung.rcs.enablers.RcsIM;
import com.samsung.rcs.enablers.RcsIM.IMContentType;
import com.samsung.rcs.enablers.RcsIM.IMFileAttrib;
import com.sec.ims.common.external.engine.ft.IFtFile;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;

@Singleton
public class FtFileTranslator implements ITypeTranslator<IFtFile, IMFileAttrib> {
    private ITypeTranslator<String, IMContentType> mContentTypeTranslator;

    @Inject
    public FtFileTranslator(ITypeTranslator<String, IMContentType> contentTypeTranslator) {
        // checkArgument throws IllegalArgumentException with this message, so a missing translator
        // fails at construction.
        checkArgument(contentTypeTranslator != null, "contentTypeTranslator can't be null");

        mContentTypeTranslator = contentTypeTranslator;
    }

    @Override
    public IMFileAttrib translate(IFtFile value) throws TranslationException {
        // A null file gives a null result instead of an exception, so callers must allow for null.
        IMFileAttrib fileAttributes = null;

        if (value != null) {
            fileAttributes = new RcsIM.IMFileAttrib();

            // The content type is translated first. A TranslationException here leaves no partly
            // filled attributes for the caller.
            fileAttributes.contentType = mContentTypeTranslator.translate(value.getContentType());
            fileAttributes.path = value.getPath();
            fileAttributes.name = value.getName();
            fileAttributes.size = value.getSize();
            // push is set to true for every file, whatever the input holds.
            fileAttributes.push = true;
        }
        return fileAttributes;
    }
}
