/*
 * Gathers one lifecycle's type, auth provider classes and built module configs, and turns them
 * into an ILifeCycleConfig on build. Each build hands its lists to the result and resets the
 * builder, so the handler can reuse one instance for consecutive lifecycle elements.
 */
package com.sec.ims.common.internal.framework.config.parsing;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.sec.ims.common.external.lifecycle.IAuthProvider;
import com.sec.ims.common.external.lifecycle.ILifeCycle;
import com.sec.ims.common.internal.framework.config.ILifeCycleConfig;
import com.sec.ims.common.internal.framework.config.IModuleConfig;

import java.util.List;

public class LifeCycleConfigBuilder implements ILifeCycleConfigBuilder {

    private List<Class<? extends IAuthProvider>> mAuthProviders;
    private List<IModuleConfig> mModuleConfigs;
    private Class<? extends ILifeCycle> mType;

    public LifeCycleConfigBuilder() {
        mAuthProviders = Lists.newArrayList();
        mModuleConfigs = Lists.newArrayList();
        mType = null;
    }

    @Override
    public ILifeCycleConfig build() {
        // A lifecycle closed without its type set throws NullPointerException here, and the
        // collected lists are then left in place.
        Preconditions.checkNotNull(mType);
        final List<Class<? extends IAuthProvider>> authProviders = mAuthProviders;
        final List<IModuleConfig> moduleConfigs = mModuleConfigs;
        final Class<? extends ILifeCycle> type = mType;

        // Fresh lists keep later additions out of the config just returned.
        mAuthProviders = Lists.newArrayList();
        mModuleConfigs = Lists.newArrayList();
        mType = null;
        return new ILifeCycleConfig() {
            @Override
            public Class<? extends ILifeCycle> getType() {
                return type;
            }

            @Override
            public Iterable<IModuleConfig> getModuleConfig() {
                return moduleConfigs;
            }

            @Override
            public Iterable<Class<? extends IAuthProvider>> getAuthProviderTypes() {
                return authProviders;
            }
        };
    }

    @Override
    public void setClass(Class<?> lifecycleClass) throws ClassCastException {
        // Calling again replaces the type; the last value set before build wins.
        mType = lifecycleClass.asSubclass(ILifeCycle.class);
    }

    @Override
    public void addAuthProvider(Class<?> authProvider) throws ClassCastException {
        mAuthProviders.add(authProvider.asSubclass(IAuthProvider.class));
    }

    @Override
    public void addModule(IModuleConfig module) {
        // Module configs are stored unchecked and in arrival order, so a null or a repeated module
        // is kept as given.
        mModuleConfigs.add(module);
    }
}
