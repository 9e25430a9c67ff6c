/*
 * Lifecycle hook that plugs presence persistence into the injector: onCreate binds the database
 * name and the manager, onStart fetches the manager, and per-subscriber persisters are obtained
 * and released through it. onStart must run before getPersister or releasePersister, and after
 * onStop those calls fail because the manager reference is cleared.
 */
package com.sec.ims.android.ormlite.presence;

import com.google.inject.Singleton;
import com.google.inject.name.Names;
import com.sec.ims.common.external.lifecycle.IPersisterFactory;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.external.lifecycle.binding.IInternalBinder;
import com.sec.ims.common.internal.modules.presence.database.IPresencePersistence;
import com.sec.ims.common.internal.utils.Lazy;
import com.sec.ims.common.internal.utils.gsm.SubscriberIdentity;

@Singleton
public class PresencePersisterFactory implements IPersisterFactory<IPresencePersistence> {
    private PresencePersisterManager mPersisterManager;

    @Override
    public Class<IPresencePersistence> getPersisterType() {
        return IPresencePersistence.class;
    }

    @Override
    public void onCreate(IInternalBinder binder) {
        // Supplies the value for PresenceDatabaseHelper's named database parameter, so the file is
        // presence.db.
        binder.bind(String.class).annotatedWith(Names.named("PRESENCE database")).toInstance("presence.db");
        binder.bind(PresencePersisterManager.class);
    }

    @Override
    public void onStart(IInjector injector) {
        mPersisterManager = injector.getInstance(PresencePersisterManager.class);
    }

    @Override
    public Lazy<IPresencePersistence> getPersister(SubscriberIdentity imsi, IInjector injector) {
        return mPersisterManager.getPersister(imsi);
    }

    @Override
    public void releasePersister(SubscriberIdentity imsi) {
        mPersisterManager.releasePersister(imsi);
    }

    @Override
    public void onStop() {
        mPersisterManager = null;
    }
}
