/*
 * Gathers one module's type, service classes and persister factory classes and turns them into an
 * IModuleConfig on build, resetting itself afterwards so it can be reused for the next module.
 */
package com.sec.ims.common.internal.framework.config.parsing;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.sec.ims.common.external.lifecycle.IBusinessModule;
import com.sec.ims.common.external.lifecycle.IPersisterFactory;
import com.sec.ims.common.internal.framework.config.IModuleConfig;

import java.util.List;

public class ModuleConfigBuilder implements IModuleConfigBuilber {

    private List<Class<? extends IPersisterFactory<?>>> mPersisterFactories;
    private List<Class<?>> mServices;
    private Class<? extends IBusinessModule> mType;

    public ModuleConfigBuilder() {
        mPersisterFactories = Lists.newArrayList();
        mServices = Lists.newArrayList();
        mType = null;
    }

    @Override
    public IModuleConfig build() {
        // Without a type this throws NullPointerException and keeps the services and factories
        // gathered so far.
        Preconditions.checkNotNull(mType);
        final List<Class<? extends IPersisterFactory<?>>> persisterFactories = mPersisterFactories;
        final Class<? extends IBusinessModule> type = mType;
        final List<Class<?>> services = mServices;

        // Replacing rather than clearing the lists matters: the returned config holds the old list
        // objects, so clearing them would empty it.
        mPersisterFactories = Lists.newArrayList();
        mServices = Lists.newArrayList();
        mType = null;

        return new IModuleConfig() {
            @Override
            public Class<? extends IBusinessModule> getType() {
                return type;
            }

            @Override
            public Iterable<Class<? extends IPersisterFactory<?>>> getPersisterFactoryTypes() {
                return persisterFactories;
            }

            @Override
            public Iterable<Class<?>> getImsServiceTypes() {
                return services;
            }

        };
    }

    @Override
    public void setClass(Class<?> clazz) throws ClassCastException {
        mType = clazz.asSubclass(IBusinessModule.class);
    }

    @Override
    public void addService(Class<?> clazz) {
        // Services are not checked against any interface, unlike the type and persister factories,
        // so any class is accepted.
        mServices.add(clazz);
    }

    @Override
    public void addPersisterFactory(Class<?> clazz) throws ClassCastException {
        // A class that does not implement IPersisterFactory throws ClassCastException and is not
        // added.
        mPersisterFactories.add((Class) clazz.asSubclass(IPersisterFactory.class));
    }
}
