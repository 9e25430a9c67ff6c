/*
 * Plugs EAB persistence into the lifecycle. onCreate binds the database name eab.db under the name
 * EAB database and binds EabPersisterManager, and onStart fetches the singleton manager.
 * Per-subscriber getPersister and releasePersister calls are then forwarded to it. The manager is
 * set only between onStart and onStop, so those calls must fall inside that window.
 */
package com.sec.ims.android.ormlite.eab;

import com.google.inject.Singleton;
import com.google.inject.name.Names;
import com.sec.ims.common.external.lifecycle.IPersisterFactory;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.external.lifecycle.binding.IInternalBinder;
import com.sec.ims.common.external.persistence.eab.IEabPersistence;
import com.sec.ims.common.internal.utils.Lazy;
import com.sec.ims.common.internal.utils.gsm.SubscriberIdentity;

@Singleton
public class EabPersisterFactory implements IPersisterFactory<IEabPersistence> {
    private EabPersisterManager mPersisterManager;

    @Override
    public Class<IEabPersistence> getPersisterType() {
        return IEabPersistence.class;
    }

    @Override
    public void onCreate(IInternalBinder binder) {
        binder.bind(String.class)
            .annotatedWith(Names.named("EAB database"))
            .toInstance("eab.db");
        binder.bind(EabPersisterManager.class);
    }

    @Override
    public void onStart(IInjector injector) {
        mPersisterManager = injector.getInstance(EabPersisterManager.class);
    }

    @Override
    public Lazy<IEabPersistence> getPersister(SubscriberIdentity identity, IInjector injector) {
        return mPersisterManager.getPersister(identity);
    }

    @Override
    public void releasePersister(SubscriberIdentity identity) {
        mPersisterManager.releasePersister(identity);
    }

    @Override
    public void onStop() {
        mPersisterManager = null;
    }
}
