/*
 * Creates one FileValidator per file path, and all of them share the FtConfigurationManager
 * injected into this factory.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft.utils;

import com.google.inject.Inject;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.FtConfigurationManager;
import com.sec.ims.common.internal.utils.Lazy;

public class FileValidatorFactory implements IFileValidator.IFactory {

    Lazy<FtConfigurationManager> mConfig;

    @Inject
    public FileValidatorFactory(final FtConfigurationManager configuration) {

        // The loader only returns the instance captured from the constructor argument.
        mConfig = Lazy.createLoader(new Lazy.ILoader<FtConfigurationManager>() {

            @Override
            public FtConfigurationManager load() {

                return configuration;
            }
        });
    }

    @Override
    public IFileValidator get(String filePath) {

        // Builds a new validator on every call; a null or empty path makes the FileValidator
        // constructor throw.
        return new FileValidator(filePath, mConfig.get());
    }
}
