/*
 * Routes every video-share session request and engine event to the current ILevelDelegate, and
 * moves that pointer through a state machine of nine injected level delegates. Three inputs drive
 * the machine. onLevelZero, onLevelSimplex and onLevelDuplex change the capability level.
 * LevelDelegateSignal events from the event bus say whether any incoming and any outgoing session
 * exists. Each state is held in four mutable fields at once: the current delegate, the simplex and
 * duplex upgrade functions, and the selector that turns an (incoming, outgoing) pair into a
 * switcher. Each upgrade function and switcher rewrites some of these fields before returning the
 * next delegate, so later transitions depend on the path taken.
 */
package com.sec.ims.common.internal.modules.vsh.misc3;

import com.google.common.base.Function;
import com.google.common.base.Functions;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.sec.ims.common.external.business.IVsh;
import com.sec.ims.common.external.business.vsh.VshOrientation;
import com.sec.ims.common.external.engine.vsh.events.VshEngineIncomingSession;
import com.sec.ims.common.external.engine.vsh.events.VshEngineSessionEstablished;
import com.sec.ims.common.external.engine.vsh.events.VshEngineSessionTerminated;
import com.sec.ims.common.external.engine.vsh.events.VshRemoteMediaChanged;
import com.sec.ims.common.internal.modules.vsh.interfaces.ITaskFactory;
import com.sec.ims.common.internal.modules.vsh.interfaces.IVshTaskQueue;
import com.sec.ims.common.internal.modules.vsh.interfaces2.ISessionBunch;
import com.sec.ims.common.internal.modules.vsh.interfaces3.ILevelDelegate;
import com.sec.ims.common.internal.modules.vsh.signals.LevelDelegateSignal;
import com.sec.ims.common.internal.modules.vsh.tickets2.IncomingSessionTicket;
import com.sec.ims.common.internal.modules.vsh.tickets2.SessionTicket;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.Pair;
import com.sec.ims.common.internal.utils.event.IEventBus;

import java.io.IOException;
import java.net.URI;
import java.util.List;

/**
 * Guice keeps one instance, so every injected user shares the level state held in the mutable
 * fields.
 */
@Singleton
public class ServiceDelegateOn extends BasicServiceDelegate {
    
    /**
     * Receives the nine level delegates by name plus the session bunch and null-checks each one,
     * so a missing binding fails construction with a NullPointerException instead of failing later
     * when that level is entered.
     */
    @Inject
    public ServiceDelegateOn(IVshTaskQueue taskQueue, ITaskFactory taskFactory,
            @Named("delegateOff") ILevelDelegate levelDelegateOff,
            @Named("duplexReady") ILevelDelegate levelDuplexReady,
            @Named("duplexIncoming") ILevelDelegate levelDuplexIncoming,
            @Named("duplexOutgoing") ILevelDelegate levelDuplexOutgoing,
            @Named("doubleDuplex") ILevelDelegate levelDoubleDuplex,
            @Named("simplexReady") ILevelDelegate levelSimplexReady,
            @Named("incomingOnly") ILevelDelegate levelIncomingOnly,
            @Named("outgoingOnly") ILevelDelegate levelOutgoingOnly,
            @Named("fullDuplex") ILevelDelegate levelFullDuplex, ISessionBunch sessionBunch) {

        super(taskQueue, taskFactory);

        // The session bunch is used only by onServiceOff, to find the sessions to slay.
        mSessionBunch = Preconditions.checkNotNull(sessionBunch);

        mLevelDelegateOff = Preconditions.checkNotNull(levelDelegateOff);
        mLevelDuplexReady = Preconditions.checkNotNull(levelDuplexReady);
        mLevelDuplexIncoming = Preconditions.checkNotNull(levelDuplexIncoming);
        mLevelDuplexOutgoing = Preconditions.checkNotNull(levelDuplexOutgoing);
        mLevelDoubleDuplex = Preconditions.checkNotNull(levelDoubleDuplex);
        mLevelSimplexReady = Preconditions.checkNotNull(levelSimplexReady);
        mLevelIncomingOnly = Preconditions.checkNotNull(levelIncomingOnly);
        mLevelOutgoingOnly = Preconditions.checkNotNull(levelOutgoingOnly);
        mLevelFullDuplex = Preconditions.checkNotNull(levelFullDuplex);

        // Each selector maps (anyIncoming, anyOutgoing) to the switcher for the next level.
        mDelegateOffSwitchSelector = Functions.forMap(ImmutableMap.<Pair<Boolean,Boolean>,Function<Void,ILevelDelegate>>of(), mDelegateOffSwitcher);

        // Functions.forMap returns the mapped switcher for a listed pair and mNeutralSwitcher for
        // any other pair, so unlisted pairs leave the level unchanged. The switcher fields are
        // already set here because Java runs field initializers after super returns and before the
        // rest of the constructor body. From DuplexReady, (false,true) goes to DuplexOutgoing and
        // (true,false) to DuplexIncoming, while (false,false) and (true,true) stay put.
        mDuplexReadySwitchSelector = Functions.forMap(
                ImmutableMap.<Pair<Boolean,Boolean>,Function<Void,ILevelDelegate>>of(
                        Pair.create(false,true), mDuplexOutgoingSwitcher,
                        Pair.create(true,false), mDuplexIncomingSwitcher),
                        mNeutralSwitcher);

        // From DuplexIncoming, (false,false) returns to DuplexReady and (true,true) moves to
        // DoubleDuplex. The mixed pairs keep DuplexIncoming.
        mDuplexIncomingSwitchSelector = Functions.forMap(
                ImmutableMap.<Pair<Boolean,Boolean>,Function<Void,ILevelDelegate>>of(
                        Pair.create(false,false), mDuplexReadySwitcher,
                        Pair.create(true, true), mDoubleDuplexSwitcher),
                        mNeutralSwitcher);
        
        // Same table as the DuplexIncoming selector: (false,false) goes back to DuplexReady,
        // (true,true) moves to DoubleDuplex, and the mixed pairs keep DuplexOutgoing.
        mDuplexOutgoingSwitchSelector = Functions.forMap(
                ImmutableMap.<Pair<Boolean,Boolean>,Function<Void,ILevelDelegate>>of(
                        Pair.create(false,false), mDuplexReadySwitcher,
                        Pair.create(true, true), mDoubleDuplexSwitcher),
                        mNeutralSwitcher);

        // From DoubleDuplex, (false,true) goes to DuplexOutgoing and (true,false) to
        // DuplexIncoming. (false,false) returns to DuplexReady, and (true,true) is not a key, so
        // mNeutralSwitcher keeps DoubleDuplex.
        mDoubleDuplexSwitchSelector = Functions.forMap(
                ImmutableMap.<Pair<Boolean,Boolean>,Function<Void,ILevelDelegate>>of(
                        Pair.create(false,true), mDuplexOutgoingSwitcher,
                        Pair.create(true,false), mDuplexIncomingSwitcher,
                        Pair.create(false,false), mDuplexReadySwitcher),
                        mNeutralSwitcher);

        // From SimplexReady, one-sided pairs enter IncomingOnly or OutgoingOnly, while (true,true)
        // and (false,false) keep SimplexReady.
        mSimplexReadySwitchSelector = Functions.forMap(
                ImmutableMap.<Pair<Boolean,Boolean>,Function<Void,ILevelDelegate>>of(
                        Pair.create(false,true), mOutgoingOnlySwitcher,
                        Pair.create(true,false), mIncomingOnlySwitcher),
                        mNeutralSwitcher);

        // IncomingOnly returns to SimplexReady only on (false,false). Every other pair, including
        // (false,true), keeps IncomingOnly.
        mIncomingOnlySwitchSelector = Functions.forMap(
                ImmutableMap.<Pair<Boolean,Boolean>,Function<Void,ILevelDelegate>>of(
                        Pair.create(false,false), mSimplexReadySwitcher),
                        mNeutralSwitcher);

        // Mirrors the IncomingOnly selector: only (false,false) leaves OutgoingOnly, returning to
        // SimplexReady.
        mOutgoingOnlySwitchSelector = Functions.forMap(
                ImmutableMap.<Pair<Boolean,Boolean>,Function<Void,ILevelDelegate>>of(
                        Pair.create(false,false), mSimplexReadySwitcher),
                        mNeutralSwitcher);

        // With an empty map, every pair reaches mNeutralSwitcher, so signals never move the level
        // out of FullDuplex. Only onLevelZero or onLevelSimplex can leave it.
        mFullDuplexSwitchSelector = Functions.forMap(
                ImmutableMap.<Pair<Boolean,Boolean>,Function<Void,ILevelDelegate>>of(), 
                mNeutralSwitcher);

        // Starts in the off state. The same four assignments appear in onLevelZero and
        // mDelegateOffSwitcher, and the three copies must stay in step.
        initLevelDelegate();
    }
    /**
     * Sets all four state fields together. Because the method is final, no subclass override can
     * run in its place while the constructor is still executing.
     */
    protected final void initLevelDelegate() {
        mLevelDelegate = mLevelDelegateOff;
        mSimplexUpgrador = mSimplexDelegateOffUpgrador;
        mDuplexUpgrador = mDuplexDelegateOffUpgrador;
        mLevelSwitcher = mDelegateOffSwitchSelector;
    }
    private final String LOG_TAG = ServiceDelegateOn.class.getSimpleName();

    private final ISessionBunch mSessionBunch;

    /**
     * Every transition function below returns one of these nine delegates or the current one, so
     * mLevelDelegate always holds one of them.
     */
    private final ILevelDelegate mLevelDelegateOff;
    private final ILevelDelegate mLevelDuplexReady;
    private final ILevelDelegate mLevelDuplexIncoming;
    private final ILevelDelegate mLevelDuplexOutgoing;
    private final ILevelDelegate mLevelDoubleDuplex;
    private final ILevelDelegate mLevelSimplexReady;
    private final ILevelDelegate mLevelIncomingOnly;
    private final ILevelDelegate mLevelOutgoingOnly;
    private final ILevelDelegate mLevelFullDuplex;

    /**
     * Target of every handle method. It is replaced by the three level callbacks and by
     * onLevelDelegateSignal.
     */
    private ILevelDelegate mLevelDelegate;

    /**
     * One fixed selector per level, assigned once in the constructor. The off selector has an
     * empty map with mDelegateOffSwitcher as default, so every signal in the off state leaves it
     * off.
     */
    private final Function<Pair<Boolean,Boolean>,Function<Void,ILevelDelegate>> 
    mDelegateOffSwitchSelector;

    private final Function<Pair<Boolean,Boolean>,Function<Void,ILevelDelegate>> 
    mDuplexReadySwitchSelector;

    private final Function<Pair<Boolean,Boolean>,Function<Void,ILevelDelegate>> 
    mDuplexIncomingSwitchSelector;

    private final Function<Pair<Boolean,Boolean>,Function<Void,ILevelDelegate>> 
    mDuplexOutgoingSwitchSelector;
    
    private final Function<Pair<Boolean,Boolean>,Function<Void,ILevelDelegate>> 
    mDoubleDuplexSwitchSelector;

    private final Function<Pair<Boolean,Boolean>,Function<Void,ILevelDelegate>> 
    mSimplexReadySwitchSelector;

    private final Function<Pair<Boolean,Boolean>,Function<Void,ILevelDelegate>> 
    mIncomingOnlySwitchSelector;

    private final Function<Pair<Boolean,Boolean>,Function<Void,ILevelDelegate>> 
    mOutgoingOnlySwitchSelector;

    private final Function<Pair<Boolean,Boolean>,Function<Void,ILevelDelegate>> 
    mFullDuplexSwitchSelector;

    /**
     * Selector of the current level. onLevelDelegateSignal applies it, then applies the switcher
     * it returns.
     */
    private Function<Pair<Boolean,Boolean>,Function<Void,ILevelDelegate>> 
    mLevelSwitcher;

    /**
     * Run by onLevelSimplex. It returns the delegate to enter and rewrites mSimplexUpgrador and
     * mLevelSwitcher to match, but never touches mDuplexUpgrador.
     */
    private Function<Void,ILevelDelegate>
    mSimplexUpgrador;

    /**
     * Run by onLevelDuplex. Every such function except the off-state one enters FullDuplex and
     * leaves mSimplexUpgrador as it was.
     */
    private Function<Void,ILevelDelegate>
    mDuplexUpgrador;

    /**
     * Like every handle method below, this only logs and forwards, so the behaviour, return value
     * and exceptions depend on which level delegate is current at the moment of the call.
     */
    @Override
    public IVsh.IVshSessionTicket handleNewSession(
            IVsh.ISessionMessagesListener messagesListener, String streamSource,
            URI contactUri) throws NullPointerException, IOException, IVsh.ServiceNotresponsiveException {
        Log.v(LOG_TAG, "handleNewSession");
        return mLevelDelegate.handleNewSession(messagesListener, streamSource, contactUri);
    }

    @Override
    public void handleRenewSession(IVsh.IVshSessionTicket ticket, String streamSource, URI contactUri) 
            throws IOException, IVsh.ServiceNotresponsiveException {
        Log.v(LOG_TAG, "handleRenewSession");
        mLevelDelegate.handleRenewSession(ticket, streamSource, contactUri);
    }

    @Override
    public void handleAcceptSession(IncomingSessionTicket session) throws IVsh.ServiceNotresponsiveException {
        Log.v(LOG_TAG, "handleAcceptSession");
        mLevelDelegate.handleAcceptSession(session);
    }

    @Override
    public void handleCancelSession(SessionTicket session) throws IVsh.ServiceNotresponsiveException {
        Log.v(LOG_TAG, "handleCancelSession");
        mLevelDelegate.handleCancelSession(session);
    }

    @Override
    public void handleRejectSession(IncomingSessionTicket session) throws IVsh.ServiceNotresponsiveException {
        Log.v(LOG_TAG, "handleRejectSession");
        mLevelDelegate.handleRejectSession(session);
    }

    @Override
    public void handleSlaySessions(List<? extends IVsh.IVshSessionTicket> sessions) throws IVsh.ServiceNotresponsiveException {
        Log.v(LOG_TAG, "handleSlaySessions");
        mLevelDelegate.handleSlaySessions(sessions);
    }

    @Override
    public void handleStopIncomingSession(IncomingSessionTicket session) throws IVsh.ServiceNotresponsiveException {
        Log.v(LOG_TAG, "handleStopIncomingSession");
        mLevelDelegate.handleStopIncomingSession(session);
    }

    @Override
    public void handleStopOutgoingSession(SessionTicket session) throws IVsh.ServiceNotresponsiveException {
        Log.v(LOG_TAG, "handleStopOutgoingSession");
        mLevelDelegate.handleStopOutgoingSession(session);
    }

    /**
     * The boolean comes straight from the level delegate. Handling the event does not change the
     * level here; only the level callbacks and signals do that.
     */
    @Override
    public boolean handleIncomingSession(final VshEngineIncomingSession event) {
        Log.v(LOG_TAG, "handleIncomingSession");
        return mLevelDelegate.handleIncomingSession(event);
    }

    @Override
    public void handleEngineSessionEstablished(VshEngineSessionEstablished event) {
        Log.v(LOG_TAG, "handleEngineSessionEstablished");
        mLevelDelegate.handleEngineSessionEstablished(event);
    }

    @Override
    public void handleEngineSessionTerminated(VshEngineSessionTerminated event) {
        Log.v(LOG_TAG, "handleEngineSessionTerminated");
        mLevelDelegate.handleEngineSessionTerminated(event);
    }

    @Override
    public void handleEngineRemoteMediaChanged(VshRemoteMediaChanged event) {
        Log.v(LOG_TAG, "handleEngineRemoteMediaChanged");
        mLevelDelegate.handleEngineRemoteMediaChanged(event);
    }

    /**
     * Forwarded unchanged, so a null orientation is handled, or rejected, by the current level
     * delegate.
     */
    @Override
    public boolean handleSetPhoneOrientation(VshOrientation orientation) 
            throws NullPointerException, IVsh.ServiceNotresponsiveException {
        Log.v(LOG_TAG, "handleSetPhoneOrientation");
        return mLevelDelegate.handleSetPhoneOrientation(orientation);
    }

    @Override
    public boolean handleSwitchCameras(SessionTicket session) 
            throws IllegalArgumentException, IVsh.ServiceNotresponsiveException {
        Log.v(LOG_TAG, "handleSwitchCameras");
        return mLevelDelegate.handleSwitchCameras(session);
    }

    @Override
    public boolean handleSetVideoDisplay(SessionTicket session,
            IVsh.IVideoDescriptor videoDescriptor) throws NullPointerException,
            IVsh.ServiceNotresponsiveException {
        Log.v(LOG_TAG, "handleSetVideoDisplay");
        return mLevelDelegate.handleSetVideoDisplay(session, videoDescriptor);
    }

    @Override
    public boolean handleResetVideoDisplay(SessionTicket session,
            IVsh.IVideoDescriptor videoDescriptor) throws NullPointerException,
            IVsh.ServiceNotresponsiveException {
        Log.v(LOG_TAG, "handleResetVideoDisplay");
        return mLevelDelegate.handleResetVideoDisplay(session, videoDescriptor);
    }

    /**
     * All four fields are reset before the previous delegate is notified, so at that point
     * mLevelDelegate already refers to the off delegate.
     */
    @Override
    public void onLevelZero()  {
        ILevelDelegate old = mLevelDelegate;
        mLevelDelegate = mLevelDelegateOff;
        mSimplexUpgrador = mSimplexDelegateOffUpgrador;
        mDuplexUpgrador = mDuplexDelegateOffUpgrador;
        mLevelSwitcher = mDelegateOffSwitchSelector;
        old.onLevelZero();
    }
    
    /**
     * The upgrade function both chooses the new delegate and rewrites mSimplexUpgrador and
     * mLevelSwitcher, and only then is the old delegate notified. Example: off, then
     * onLevelDuplex, sets mSimplexUpgrador to mSimplexDuplexReadyUpgrador. A following
     * onLevelSimplex therefore enters SimplexReady and installs the SimplexReady selector.
     */
    @Override
    public void onLevelSimplex() {
        ILevelDelegate old = mLevelDelegate;
        mLevelDelegate = mSimplexUpgrador.apply(null);
        old.onLevelSimplex();
    }

    /**
     * Example: from off, the first call enters DuplexReady, and a second call runs
     * mDuplexDuplexReadyUpgrador and enters FullDuplex, where further calls stay. mSimplexUpgrador
     * is still mSimplexDuplexReadyUpgrador, so a later onLevelSimplex from FullDuplex drops to
     * SimplexReady.
     */
    @Override
    public void onLevelDuplex() {
        ILevelDelegate old = mLevelDelegate;
        mLevelDelegate = mDuplexUpgrador.apply(null);
        old.onLevelDuplex();
    }

    /**
     * Two steps: the current selector looks up the pair, then the returned switcher runs,
     * rewriting the state fields and yielding the new delegate. Unlike the level callbacks, this
     * does not notify the previous delegate. Example: in DuplexReady, a (true,false) signal runs
     * mDuplexIncomingSwitcher, which enters DuplexIncoming with simplex pointing at IncomingOnly
     * and duplex at FullDuplex. A later (true,true) enters DoubleDuplex.
     */
    @Subscribe
    public void onLevelDelegateSignal(LevelDelegateSignal signal) {
        Log.v(LOG_TAG, "onLevelDelegateSignal");
        mLevelDelegate = mLevelSwitcher
                .apply(Pair.create(signal.isAnyIncoming, signal.isAnyOutgoing))
                .apply(null);
    }

    @Override
    public void register(IEventBus bus) {
        Log.v(LOG_TAG, "register VSH");
        bus.register(this);
    }

    @Override
    public void unregister(IEventBus bus) {
        Log.v(LOG_TAG, "unregister VSH");
        bus.unregister(this);
    }
    
    /**
     * Slays the active sessions through the current level delegate. A
     * ServiceNotresponsiveException is logged and swallowed, so this method never throws it. The
     * level state is not reset here.
     */
    @Override
    public void onServiceOff() {
        Log.v(LOG_TAG, "onServiceOff");
        try {
            handleSlaySessions(mSessionBunch.getActiveSessions());
        } catch (IVsh.ServiceNotresponsiveException e) {
            Log.w(LOG_TAG, "service off while slaying active session!");
        }
    }

    /**
     * Simplex in the off state stays off and keeps the off selector.
     */
    private final Function<Void,ILevelDelegate> 
    mSimplexDelegateOffUpgrador = new Function<Void,ILevelDelegate>() {
        @Override
        public ILevelDelegate apply(Void input) {
            Log.v(LOG_TAG, "mSimplexDelegateOffUpgrador");
            mSimplexUpgrador = mSimplexDelegateOffUpgrador;
            mLevelSwitcher = mDelegateOffSwitchSelector;
            return mLevelDelegateOff; 
        }
    };

    /**
     * Installed by a duplex upgrade from off or by mDuplexReadySwitcher. It enters SimplexReady
     * and installs the self-repeating SimplexReady upgrade, so later simplex calls keep that
     * level.
     */
    private final Function<Void,ILevelDelegate> 
    mSimplexDuplexReadyUpgrador = new Function<Void,ILevelDelegate>() {
        @Override
        public ILevelDelegate apply(Void input) {
            Log.v(LOG_TAG, "mSimplexDuplexReadyUpgrador");
            mSimplexUpgrador = mSimplexSimplexReadyUpgrador;
            mLevelSwitcher = mSimplexReadySwitchSelector;
            return mLevelSimplexReady; 
        }
    };

    /**
     * Simplex from DuplexIncoming keeps only the incoming side and enters IncomingOnly.
     */
    private final Function<Void,ILevelDelegate> 
    mSimplexDuplexIncomingUpgrador = new Function<Void,ILevelDelegate>() {
        @Override
        public ILevelDelegate apply(Void input) {
            Log.v(LOG_TAG, "mSimplexDuplexIncomingUpgrador");
            mSimplexUpgrador = mSimplexIncomingOnlyUpgrador;
            mLevelSwitcher = mIncomingOnlySwitchSelector;
            return mLevelIncomingOnly; 
        }
    };

    /**
     * Simplex from DuplexOutgoing keeps only the outgoing side and enters OutgoingOnly.
     */
    private final Function<Void,ILevelDelegate> 
    mSimplexDuplexOutgoingUpgrador = new Function<Void,ILevelDelegate>() {
        @Override
        public ILevelDelegate apply(Void input) {
            Log.v(LOG_TAG, "mSimplexDuplexOutgoingUpgrador");
            mSimplexUpgrador = mSimplexOutgoingOnlyUpgrador;
            mLevelSwitcher = mOutgoingOnlySwitchSelector;
            return mLevelOutgoingOnly; 
        }
    };

    /**
     * Simplex from DoubleDuplex enters IncomingOnly, the same result as
     * mSimplexDuplexIncomingUpgrador.
     */
    private final Function<Void,ILevelDelegate> 
    mSimplexDoubleDuplexUpgrador = new Function<Void,ILevelDelegate>() {
        @Override
        public ILevelDelegate apply(Void input) {
            Log.v(LOG_TAG, "mSimplexDoubleDuplexUpgrador");
            mSimplexUpgrador = mSimplexIncomingOnlyUpgrador;
            mLevelSwitcher = mIncomingOnlySwitchSelector;
            return mLevelIncomingOnly; 
        }
    };

    /**
     * Installs itself, so repeated onLevelSimplex calls from SimplexReady keep returning
     * SimplexReady.
     */
    private final Function<Void,ILevelDelegate> 
    mSimplexSimplexReadyUpgrador = new Function<Void,ILevelDelegate>() {
        @Override
        public ILevelDelegate apply(Void input) {
            Log.v(LOG_TAG, "mSimplexSimplexReadyUpgrador");
            mSimplexUpgrador = mSimplexSimplexReadyUpgrador;
            mLevelSwitcher = mSimplexReadySwitchSelector;
            return mLevelSimplexReady; 
        }
    };

    /**
     * Installs itself along with the IncomingOnly selector, so repeated simplex calls keep
     * IncomingOnly.
     */
    private final Function<Void,ILevelDelegate> 
    mSimplexIncomingOnlyUpgrador = new Function<Void,ILevelDelegate>() {
        @Override
        public ILevelDelegate apply(Void input) {
            Log.v(LOG_TAG, "mSimplexIncomingOnlyUpgrador");
            mSimplexUpgrador = mSimplexIncomingOnlyUpgrador;
            mLevelSwitcher = mIncomingOnlySwitchSelector;
            return mLevelIncomingOnly; 
        }
    };

    /**
     * Installs itself along with the OutgoingOnly selector, so repeated simplex calls keep
     * OutgoingOnly.
     */
    private final Function<Void,ILevelDelegate> 
    mSimplexOutgoingOnlyUpgrador = new Function<Void,ILevelDelegate>() {
        @Override
        public ILevelDelegate apply(Void input) {
            Log.v(LOG_TAG, "mSimplexOutgoingOnlyUpgrador");
            mSimplexUpgrador = mSimplexOutgoingOnlyUpgrador;
            mLevelSwitcher = mOutgoingOnlySwitchSelector;
            return mLevelOutgoingOnly; 
        }
    };

    /**
     * Duplex from off enters DuplexReady. This is the only duplex upgrade that also rewrites
     * mSimplexUpgrador, so a later simplex call drops to SimplexReady instead of staying off.
     */
    private final Function<Void,ILevelDelegate> 
    mDuplexDelegateOffUpgrador = new Function<Void,ILevelDelegate>() {
        @Override
        public ILevelDelegate apply(Void input) {
            Log.v(LOG_TAG, "mDuplexDelegateOffUpgrador");
            mSimplexUpgrador = mSimplexDuplexReadyUpgrador;
            mDuplexUpgrador = mDuplexDuplexReadyUpgrador;
            mLevelSwitcher = mDuplexReadySwitchSelector;
            return mLevelDuplexReady; 
        }
    };

    /**
     * Duplex from DuplexReady enters FullDuplex and installs its empty selector, so signals stop
     * changing the level until onLevelZero or onLevelSimplex.
     */
    private final Function<Void,ILevelDelegate> 
    mDuplexDuplexReadyUpgrador = new Function<Void,ILevelDelegate>() {
        @Override
        public ILevelDelegate apply(Void input) {
            Log.v(LOG_TAG, "mDuplexDuplexReadyUpgrador");
            mDuplexUpgrador = mDuplexFullDuplexUpgrador;
            mLevelSwitcher = mFullDuplexSwitchSelector;
            return mLevelFullDuplex; 
        }
    };

    /**
     * Like every duplex upgrade from an on level, this enters FullDuplex without touching
     * mSimplexUpgrador. A later simplex call from FullDuplex therefore enters IncomingOnly.
     */
    private final Function<Void,ILevelDelegate> 
    mDuplexDuplexIncomingUpgrador = new Function<Void,ILevelDelegate>() {
        @Override
        public ILevelDelegate apply(Void input) {
            Log.v(LOG_TAG, "mDuplexDuplexIncomingUpgrador");
            mDuplexUpgrador = mDuplexFullDuplexUpgrador;
            mLevelSwitcher = mFullDuplexSwitchSelector;
            return mLevelFullDuplex; 
        }
    };
    
    /**
     * Enters FullDuplex. mSimplexUpgrador still leads to OutgoingOnly, so a later simplex call
     * lands there.
     */
    private final Function<Void,ILevelDelegate> 
    mDuplexDuplexOutgoingUpgrador = new Function<Void,ILevelDelegate>() {
        @Override
        public ILevelDelegate apply(Void input) {
            Log.v(LOG_TAG, "mDuplexDuplexOutgoingUpgrador");
            mDuplexUpgrador = mDuplexFullDuplexUpgrador;
            mLevelSwitcher = mFullDuplexSwitchSelector;
            return mLevelFullDuplex; 
        }
    };
    
    /**
     * Enters FullDuplex. mSimplexUpgrador stays mSimplexDoubleDuplexUpgrador, so a later simplex
     * call lands in IncomingOnly.
     */
    private final Function<Void,ILevelDelegate> 
    mDuplexDoubleDuplexUpgrador = new Function<Void,ILevelDelegate>() {
        @Override
        public ILevelDelegate apply(Void input) {
            Log.v(LOG_TAG, "mDuplexDoubleDuplexUpgrador");
            mDuplexUpgrador = mDuplexFullDuplexUpgrador;
            mLevelSwitcher = mFullDuplexSwitchSelector;
            return mLevelFullDuplex; 
        }
    };
    
    /**
     * Duplex from SimplexReady enters FullDuplex, and a later simplex call returns to
     * SimplexReady.
     */
    private final Function<Void,ILevelDelegate> 
    mDuplexSimplexReadyUpgrador = new Function<Void,ILevelDelegate>() {
        @Override
        public ILevelDelegate apply(Void input) {
            Log.v(LOG_TAG, "mDuplexSimplexReadyUpgrador");
            mDuplexUpgrador = mDuplexFullDuplexUpgrador;
            mLevelSwitcher = mFullDuplexSwitchSelector;
            return mLevelFullDuplex; 
        }
    };
    
    /**
     * Duplex from IncomingOnly enters FullDuplex, and a later simplex call returns to
     * IncomingOnly.
     */
    private final Function<Void,ILevelDelegate> 
    mDuplexIncomingOnlyUpgrador = new Function<Void,ILevelDelegate>() {
        @Override
        public ILevelDelegate apply(Void input) {
            Log.v(LOG_TAG, "mDuplexIncomingOnlyUpgrador");
            mDuplexUpgrador = mDuplexFullDuplexUpgrador;
            mLevelSwitcher = mFullDuplexSwitchSelector;
            return mLevelFullDuplex; 
        }
    };
    
    /**
     * Duplex from OutgoingOnly enters FullDuplex, and a later simplex call returns to
     * OutgoingOnly.
     */
    private final Function<Void,ILevelDelegate> 
    mDuplexOutgoingOnlyUpgrador = new Function<Void,ILevelDelegate>() {
        @Override
        public ILevelDelegate apply(Void input) {
            Log.v(LOG_TAG, "mDuplexOutgoingOnlyUpgrador");
            mDuplexUpgrador = mDuplexFullDuplexUpgrador;
            mLevelSwitcher = mFullDuplexSwitchSelector;
            return mLevelFullDuplex; 
        }
    };
    
    /**
     * Installs itself, so repeated onLevelDuplex calls stay in FullDuplex.
     */
    private final Function<Void,ILevelDelegate> 
    mDuplexFullDuplexUpgrador = new Function<Void,ILevelDelegate>() {
        @Override
        public ILevelDelegate apply(Void input) {
            Log.v(LOG_TAG, "mDuplexFullDuplexUpgrador");
            mDuplexUpgrador = mDuplexFullDuplexUpgrador;
            mLevelSwitcher = mFullDuplexSwitchSelector;
            return mLevelFullDuplex; 
        }
    };

    /**
     * Default for unmapped pairs. It returns the current delegate and changes no state, so the
     * selector and both upgrade functions stay as they were.
     */
    private final Function<Void,ILevelDelegate> mNeutralSwitcher = new Function<Void,ILevelDelegate>(){
        @Override
        public ILevelDelegate apply(Void input) {
            Log.v(LOG_TAG, "mNeutralSwitcher");
            return mLevelDelegate;
        }
    };

    /**
     * Default of the off selector. It rewrites the same fields as initLevelDelegate, so any signal
     * in the off state changes nothing apart from reassigning those fields.
     */
    private final Function<Void,ILevelDelegate> mDelegateOffSwitcher = new Function<Void,ILevelDelegate>(){
        @Override
        public ILevelDelegate apply(Void input) {
            Log.v(LOG_TAG, "mDelegateOffSwitcher");
            mLevelSwitcher = mDelegateOffSwitchSelector;
            mSimplexUpgrador = mSimplexDelegateOffUpgrador;
            mDuplexUpgrador = mDuplexDelegateOffUpgrador;
            return mLevelDelegateOff;
        }
    };

    /**
     * Reached from DuplexIncoming, DuplexOutgoing or DoubleDuplex on (false,false). It restores
     * the DuplexReady upgrades, so simplex goes to SimplexReady and duplex to FullDuplex.
     */
    private final Function<Void,ILevelDelegate> mDuplexReadySwitcher = new Function<Void,ILevelDelegate>(){
        @Override
        public ILevelDelegate apply(Void input) {
            Log.v(LOG_TAG, "mDuplexReadySwitcher");
            mLevelSwitcher = mDuplexReadySwitchSelector;
            mSimplexUpgrador = mSimplexDuplexReadyUpgrador;
            mDuplexUpgrador = mDuplexDuplexReadyUpgrador;
            return mLevelDuplexReady;
        }
    };

    /**
     * Reached on (true,false) from DuplexReady or DoubleDuplex. From here simplex leads to
     * IncomingOnly and duplex to FullDuplex.
     */
    private final Function<Void,ILevelDelegate> mDuplexIncomingSwitcher = new Function<Void,ILevelDelegate>(){
        @Override
        public ILevelDelegate apply(Void input) {
            Log.v(LOG_TAG, "mDuplexIncomingSwitcher");
            mLevelSwitcher = mDuplexIncomingSwitchSelector;
            mSimplexUpgrador = mSimplexDuplexIncomingUpgrador;
            mDuplexUpgrador = mDuplexDuplexIncomingUpgrador;
            return mLevelDuplexIncoming;
        }
    };

    /**
     * Reached on (false,true) from DuplexReady or DoubleDuplex. From here simplex leads to
     * OutgoingOnly and duplex to FullDuplex.
     */
    private final Function<Void,ILevelDelegate> mDuplexOutgoingSwitcher = new Function<Void,ILevelDelegate>(){
        @Override
        public ILevelDelegate apply(Void input) {
            Log.v(LOG_TAG, "mDuplexOutgoingSwitcher");
            mLevelSwitcher = mDuplexOutgoingSwitchSelector;
            mSimplexUpgrador = mSimplexDuplexOutgoingUpgrador;
            mDuplexUpgrador = mDuplexDuplexOutgoingUpgrador;
            return mLevelDuplexOutgoing;
        }
    };

    /**
     * Reached on (true,true) from DuplexIncoming or DuplexOutgoing. From here simplex leads to
     * IncomingOnly and duplex to FullDuplex.
     */
    private final Function<Void,ILevelDelegate> mDoubleDuplexSwitcher = new Function<Void,ILevelDelegate>(){
        @Override
        public ILevelDelegate apply(Void input) {
            Log.v(LOG_TAG, "mDoubleDuplexSwitcher");
            mLevelSwitcher = mDoubleDuplexSwitchSelector;
            mSimplexUpgrador = mSimplexDoubleDuplexUpgrador;
            mDuplexUpgrador = mDuplexDoubleDuplexUpgrador;
            return mLevelDoubleDuplex;
        }
    };

    /**
     * Reached from IncomingOnly or OutgoingOnly on (false,false). From here simplex keeps
     * SimplexReady and duplex goes to FullDuplex.
     */
    private final Function<Void,ILevelDelegate> mSimplexReadySwitcher = new Function<Void,ILevelDelegate>(){
        @Override
        public ILevelDelegate apply(Void input) {
            Log.v(LOG_TAG, "mSimplexReadySwitcher");
            mLevelSwitcher = mSimplexReadySwitchSelector;
            mSimplexUpgrador = mSimplexSimplexReadyUpgrador;
            mDuplexUpgrador = mDuplexSimplexReadyUpgrador;
            return mLevelSimplexReady;
        }
    };

    /**
     * Reached from SimplexReady on (true,false). It stays in IncomingOnly until a (false,false)
     * signal or a level callback.
     */
    private final Function<Void,ILevelDelegate> mIncomingOnlySwitcher = new Function<Void,ILevelDelegate>(){
        @Override
        public ILevelDelegate apply(Void input) {
            Log.v(LOG_TAG, "mIncomingOnlySwitcher");
            mLevelSwitcher = mIncomingOnlySwitchSelector;
            mSimplexUpgrador = mSimplexIncomingOnlyUpgrador;
            mDuplexUpgrador = mDuplexIncomingOnlyUpgrador;
            return mLevelIncomingOnly;
        }
    };

    /**
     * Reached from SimplexReady on (false,true). It stays in OutgoingOnly until a (false,false)
     * signal or a level callback.
     */
    private final Function<Void,ILevelDelegate> mOutgoingOnlySwitcher = new Function<Void,ILevelDelegate>(){
        @Override
        public ILevelDelegate apply(Void input) {
            Log.v(LOG_TAG, "mOutgoingOnlySwitcher");
            mLevelSwitcher = mOutgoingOnlySwitchSelector;
            mSimplexUpgrador = mSimplexOutgoingOnlyUpgrador;
            mDuplexUpgrador = mDuplexOutgoingOnlyUpgrador;
            return mLevelOutgoingOnly;
        }
    };
}
