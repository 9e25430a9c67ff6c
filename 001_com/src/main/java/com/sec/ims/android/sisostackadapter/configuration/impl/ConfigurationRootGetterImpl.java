/*
 * Supplies the directory where the generated SISO stack configuration is stored:
 * "siso_stack_configuration" under the app's files directory. The File is built inside a Lazy
 * loader, so getFilesDir is not called until the first getConfigurationRoot. The directory itself
 * is not created here; ConfigurationWriterImpl.write creates it when it is missing.
 */
package com.sec.ims.android.sisostackadapter.configuration.impl;

import android.content.Context;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.android.sisostackadapter.configuration.IConfigurationRootGetter;
import com.sec.ims.common.internal.utils.Lazy;

import java.io.File;

/**
 * Component gets reference to {@link File} that points to root directory of the configuration.
 *
 */
@Singleton
public class ConfigurationRootGetterImpl implements IConfigurationRootGetter {

    /**
     * Name of the local directory responsible for storing SISO stack configuration.
     */
    private static final String SISO_DIR = "siso_stack_configuration";

    /**
     * {@link Lazy} reference to root configuration directory.
     */
    private Lazy<File> mLazyFile;

    @Inject
    public ConfigurationRootGetterImpl(final Context context) {
	// The loader captures the injected context and runs when mLazyFile.get() is called rather than
	// at construction.
	mLazyFile = Lazy.createLoader(new Lazy.ILoader<File>() {
	    @Override
	    public File load() {
		return new File(context.getFilesDir(), SISO_DIR);
	    }
	});
    }

    @Override
    public File getConfigurationRoot() {
	return mLazyFile.get();
    }
}
