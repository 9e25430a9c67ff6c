/*
 * Supplies the ImCache through a lazily loaded holder. get() delegates to a Lazy built with this
 * provider as its loader, and load() asks the Guice injector for ImCache. initialize must have
 * received the injector before the first load; otherwise load() finds mInjector null.
 */
package com.sec.ims.android.translation.im.cache;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Provider;
import com.sec.ims.common.internal.utils.Lazy;

public class ImCacheProvider implements Provider<ImCache>, Lazy.ILoader<ImCache> {

    private static ImCacheProvider sInstance = new ImCacheProvider();
    Injector mInjector;

    private Lazy<ImCache> mCacheLoader = Lazy.createLoader(this);

    public static ImCacheProvider instance() {
        return sInstance;
    }

    @Inject
    public void initialize(Injector injector) {
        mInjector = injector;
    }

    @Override
    public ImCache get() {
        return mCacheLoader.get();
    }

    @Override
    public ImCache load() {
        return mInjector.getInstance(ImCache.class);
    }
}
