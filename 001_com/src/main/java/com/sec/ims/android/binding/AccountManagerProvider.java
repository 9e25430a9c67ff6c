/*
 * Supplies the injector with the AccountManager for the injected Context, deferring the
 * AccountManager.get lookup to a Lazy loader instead of performing it in the constructor.
 */
package com.sec.ims.android.binding;

import android.accounts.AccountManager;
import android.content.Context;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;
import com.sec.ims.common.internal.utils.Lazy;

@Singleton
public class AccountManagerProvider implements Provider<AccountManager> {

    private final Lazy<AccountManager> mManager;

    @Inject
    public AccountManagerProvider(final Context context) throws NullPointerException {
        // Fails fast with NullPointerException at construction, rather than later inside the
        // loader.
        Preconditions.checkNotNull(context);
        mManager = Lazy.createLoader(new Lazy.ILoader<AccountManager>() {
            @Override public AccountManager load() {
                return AccountManager.get(context);
            }
        });
    }

    /**
     * Delegates to the Lazy wrapper, which runs the loader to obtain the manager.
     */
    @Override public AccountManager get() {
        return mManager.get();
    }

}
