/*
 * Accumulates the framework-wide configuration (engine and platform entry-point classes, persister
 * factory classes, translation entries and lifecycle configs) as setters are called, then freezes
 * it into an IFrameworkConfig on build. The setters check each class against its expected
 * interface on the way in, so a wrong type fails at the call rather than later. build requires
 * engine and platform to have been set, hands the collected values to the returned object and
 * starts the builder over empty, so one instance can produce successive configs.
 */
package com.sec.ims.common.internal.framework.config.parsing;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.sec.ims.common.external.lifecycle.IEngineEntryPoint;
import com.sec.ims.common.external.lifecycle.IPersisterFactory;
import com.sec.ims.common.external.lifecycle.IPlatformEntryPoint;
import com.sec.ims.common.external.lifecycle.ITranslationEntryPoint;
import com.sec.ims.common.internal.framework.config.IFrameworkConfig;
import com.sec.ims.common.internal.framework.config.ILifeCycleConfig;
import com.sec.ims.common.internal.framework.config.ITranslationConfig;

import java.util.List;

public class FrameworkConfigBuilder implements IFrameworkConfigBuilder {
    private List<Class<? extends IPersisterFactory<?>>> mPersisterFactories;
    private List<ITranslationConfig> mTranslationConfigs;
    private List<ILifeCycleConfig> mLifeCyclesConfigs;
    private Class<? extends IPlatformEntryPoint> mPlatform;
    private Class<? extends IEngineEntryPoint> mEngine;

    /**
     * Lists start empty rather than null so the add methods can append at once; engine and
     * platform stay null until set, and build rejects that.
     */
    public FrameworkConfigBuilder() {
        mPersisterFactories = Lists.newArrayList();
        mTranslationConfigs = Lists.newArrayList();
        mLifeCyclesConfigs = Lists.newArrayList();
        mPlatform = null;
        mEngine = null;
    }

    @Override
    public IFrameworkConfig build() {
        // Either check failing throws NullPointerException before anything is reset, so the lists
        // gathered so far stay in the builder.
        Preconditions.checkNotNull(mPlatform);
        Preconditions.checkNotNull(mEngine);

        // The current lists are captured first and the fields get fresh lists after, so the
        // returned config keeps these exact lists and nothing added after build reaches it.
        final List<Class<? extends IPersisterFactory<?>>> persisterFactories = mPersisterFactories;
        final List<ITranslationConfig> translationConfigs = mTranslationConfigs;
        final List<ILifeCycleConfig> lifeCyclesConfigs = mLifeCyclesConfigs;
        final Class<? extends IPlatformEntryPoint> platform = mPlatform;
        final Class<? extends IEngineEntryPoint> engine = mEngine;

        mPersisterFactories = Lists.newArrayList();
        mTranslationConfigs = Lists.newArrayList();
        mLifeCyclesConfigs = Lists.newArrayList();
        mPlatform = null;
        mEngine = null;

        // The anonymous config only returns the captured values; the lists are handed out as they
        // are, not copied.
        return new IFrameworkConfig() {

            @Override
            public Iterable<ITranslationConfig> getTranslationConfig() {
                return translationConfigs;
            }

            @Override
            public Class<? extends IPlatformEntryPoint> getPlatformType() {
                return platform;
            }

            @Override
            public Iterable<Class<? extends IPersisterFactory<?>>> getPersisterFactoryTypes() {
                return persisterFactories;
            }

            @Override
            public Iterable<ILifeCycleConfig> getLifeCycleConfig() {
                return lifeCyclesConfigs;
            }

            @Override
            public Class<? extends IEngineEntryPoint> getImsEngineType() {
                return engine;
            }
        };
    }

    @Override
    public void setEngine(Class<?> engine) throws ClassCastException {
        // asSubclass throws ClassCastException when the class does not implement the interface,
        // leaving the field unchanged; a null argument throws NullPointerException.
        mEngine = engine.asSubclass(IEngineEntryPoint.class);
    }

    @Override
    public void setPlatform(Class<?> platform) throws ClassCastException {
        mPlatform = platform.asSubclass(IPlatformEntryPoint.class);
    }

    @Override
    public void addPersisterFactory(Class<?> persisterFactory) throws ClassCastException {
        Class type = persisterFactory.asSubclass(IPersisterFactory.class);
        // A factory that several modules name (the IM and FT modules share one) is listed once.
        if (!mPersisterFactories.contains(type)) {
            mPersisterFactories.add(type);
        }
    }

    @Override
    public void addLifeCycle(ILifeCycleConfig lifeCycle) {
        Preconditions.checkState(mLifeCyclesConfigs != null);
        mLifeCyclesConfigs.add(lifeCycle);
    }

    @Override
    public void addTranslation(Class<?> translation, final boolean initializeEagerly) throws ClassCastException {
        // The type is checked before the entry is created, so a wrong class adds nothing; the
        // eager flag is captured by value.
        final Class<? extends ITranslationEntryPoint> translationClass = translation.asSubclass(ITranslationEntryPoint.class);
        mTranslationConfigs.add(new ITranslationConfig() {

            @Override
            public boolean isEager() {
                return initializeEagerly;
            }

            @Override
            public Class<? extends ITranslationEntryPoint> getType() {
                return translationClass;
            }
        });
    }

}
