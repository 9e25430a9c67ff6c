/*
 * Manages a small pool of content-sharing tokens, split by direction. onCreate binds the token
 * factory and exposes this instance as ICsh, and onStart fills the free set with one IN and one
 * OUT token. Each public call checks its argument for null and forwards it to the current
 * delegate. onConfigured switches that delegate to the real pool logic, and onLostConfiguration
 * switches it back to a panic mode that reports nothing free and refuses to hand out tokens. An
 * acquired token moves from the free set to the busy set, and releasing it moves it back.
 */
package com.sec.ims.common.internal.modules.csh;

import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.ICsh;
import com.sec.ims.common.external.lifecycle.IBusinessModule;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.internal.modules.ModuleAdapter;
import com.sec.ims.common.internal.utils.Log;

import java.util.Set;

@Singleton
public class CshModule
    extends ModuleAdapter
    implements ICsh {

    public static final String LOG_TAG = CshModule.class.getSimpleName();

    private ITokenFactory   mTokenFactory;

    private ICsh            mDedicatedDelegate = new DedicatedDelegate();

    private ICsh            mPanicDelegate = new PanicDelegate();

    /**
     * The module starts in panic mode, so no token can be acquired until onConfigured runs, even
     * though onStart has already filled the pool.
     */
    private ICsh            mDelegate = mPanicDelegate;

    /**
     * Invariant: every token is in exactly one of mFreeTokens and mBusyTokens, and the delegates
     * below only ever move tokens between the two sets.
     */
    private Set<IToken>     mFreeTokens = Sets.newHashSet();

    private Set<IToken>     mBusyTokens = Sets.newHashSet();

    @Inject
    public CshModule() {
    }

    @Override
    public void onCreate(IBusinessModule.IModuleBinder binder) {
        binder.bindFactory()
            .implement(ICsh.IToken.class, Token.class)
            .build(ITokenFactory.class);

        binder.expose(ICsh.class)
            .toInstance(this);
    }

    @Override
    public void onStart(IInjector injector) {
        mTokenFactory = Preconditions.checkNotNull(injector.getInstance(ITokenFactory.class));

        // The bound of 1 gives one token per direction, so only one IN and one OUT share can be
        // held at a time; raising the bound adds tokens.
        for (int i = 0; i < 1; i++) {
            mFreeTokens.add(mTokenFactory.create(IToken.Direction.IN));
        }

        for (int i = 0; i < 1; i++) {
            mFreeTokens.add(mTokenFactory.create(IToken.Direction.OUT));
        }
    }

    @Override
    public void onConfigured() {
        mDelegate = mDedicatedDelegate;
    }

    @Override
    public void onLostConfiguration() {
        mDelegate = mPanicDelegate;
    }

    @Override
    public void onStop() {
        // After onStop both sets are empty, so a token a caller still holds can no longer be
        // released; releaseToken will throw IllegalArgumentException for it.
        mFreeTokens.clear();
        mBusyTokens.clear();
    }

    @Override
    public synchronized IToken acquireToken(IToken.Direction direction)
        throws NullPointerException, IllegalArgumentException {
        return mDelegate.acquireToken(Preconditions.checkNotNull(direction));
    }

    @Override
    public synchronized boolean isAnyTokenFree(IToken.Direction direction)
        throws NullPointerException {
        return mDelegate.isAnyTokenFree(Preconditions.checkNotNull(direction));
    }

    @Override
    public synchronized void releaseToken(IToken token)
        throws NullPointerException, IllegalArgumentException {
        mDelegate.releaseToken(Preconditions.checkNotNull(token));
    }

    public class DedicatedDelegate
        implements ICsh {

        public DedicatedDelegate() { }

        @Override
        public IToken acquireToken(IToken.Direction direction)
            throws NullPointerException, IllegalArgumentException {
            // This fails fast with IllegalArgumentException when no free token has the requested
            // direction, before the search loop runs.
            Preconditions.checkArgument(isAnyTokenFree(direction));

            for (IToken token : mFreeTokens) {
                if (token.getDirection() == direction) {
                    // Removing from the set while iterating over it is allowed here only because
                    // the method returns at once, so the iterator is never advanced after the
                    // change.
                    mFreeTokens.remove(token);
                    mBusyTokens.add(token);
                    return token;
                }
            }

            // Reached only if the check above saw a free token but the loop found none.
            Log.w(LOG_TAG, "it should never happen!");
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean isAnyTokenFree(IToken.Direction direction)
            throws NullPointerException {
            for (IToken token : mFreeTokens) {
                if (token.getDirection() == direction) {
                    return true;
                }
            }

            Log.w(LOG_TAG, "free token not found!");
            return false;
        }

        @Override
        public void releaseToken(IToken token)
            throws NullPointerException, IllegalArgumentException {
            // Token does not override equals, so this match is by identity: only the exact
            // instance handed out by acquireToken can be released.
            for (IToken busyToken : mBusyTokens) {
                if (busyToken.equals(token)) {
                    mBusyTokens.remove(busyToken);
                    mFreeTokens.add(busyToken);
                    return;
                }
            }

            Log.wf(LOG_TAG, "unable to release token=%s", token);
            // A token that is unknown or was already released lands here.
            throw new IllegalArgumentException();
        }
    }

    /**
     * Panic mode inherits releaseToken, so tokens acquired before configuration was lost can still
     * be returned to the free set.
     */
    public class PanicDelegate
        extends DedicatedDelegate {

        public PanicDelegate() { }

        @Override
        public boolean isAnyTokenFree(IToken.Direction direction)
            throws NullPointerException {
            Log.w(LOG_TAG, "isAnyTokenFree: hardcoded false");
            return false;
        }

        @Override
        public IToken acquireToken(IToken.Direction direction)
            throws NullPointerException, IllegalArgumentException {
            throw new UnsupportedOperationException();
        }
    }
}
