/*
 * Abstract base for level delegates that holds the signal factory and event bus shared by every
 * subclass and answers each lifecycle and bus-registration action by throwing
 * UnsupportedOperationException. Subclasses override only the actions their level supports, so any
 * action left alone fails loudly instead of silently doing nothing.
 */
package com.sec.ims.common.internal.modules.vsh.misc3;

import com.google.common.base.Preconditions;
import com.sec.ims.common.internal.modules.vsh.interfaces.ISignalFactory;
import com.sec.ims.common.internal.modules.vsh.interfaces3.ILevelDelegate;
import com.sec.ims.common.internal.utils.event.IEventBus;

public abstract class BasicLevelDelegate implements ILevelDelegate {

    /**
     * Shared with subclasses, which use it to build the signals they post on mEventBus.
     */
    protected final ISignalFactory mSignalFactory;
    protected final IEventBus mEventBus;

    public BasicLevelDelegate(ISignalFactory signalFactory, IEventBus eventBus) {
        // Both collaborators are checked at construction, so a missing binding fails here with
        // NullPointerException rather than later when a subclass posts a signal.
        mSignalFactory = Preconditions.checkNotNull(signalFactory);
        mEventBus = Preconditions.checkNotNull(eventBus);
    }

    //--------------------------------------------------------------------------------------------
    //                                      ACTIONS
    //--------------------------------------------------------------------------------------------

    @Override
    public void handleInitPersistence() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onServiceOn() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onServiceOff() {
        throw new UnsupportedOperationException();
    }

    /**
     * The bus passed in is ignored; registration is refused outright unless a subclass overrides
     * it.
     */
    @Override
    public void register(IEventBus bus) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unregister(IEventBus bus) {
        throw new UnsupportedOperationException();
    }

}
