/*
 * Builds internal ft sessions and their exposed business wrappers, passing the actual construction
 * on to an injected ISessionFactory. assemble and createExposed choose the kind by the record's
 * direction. For outgoing sessions, the ATTACHED state selects the attached wrapper. Each exposed
 * wrapper is announced on the event bus, with the internal session, right after it is built. The
 * plain createIncomingFt and createOutgoingFt methods only log and delegate, and post nothing.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.sec.ims.common.external.engine.ft.IFtIncomingSession;
import com.sec.ims.common.internal.modules.common.IChatItem;
import com.sec.ims.common.internal.modules.multimediatransfer.ISessionAssembler;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.business.AttachedSession;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.business.FtAbstractExposed;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.business.IncomingSession;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.business.OutgoingSession;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.store.IFtSession;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;

import java.net.URI;

/**
 * <p>Factory for building ft sessions and their exposed wrappers.
 * Creation is delegated to the underlying factory; creation of exposed
 * sessions is announced on the event bus.</p>
 *
 */
public class FtSessionFactory implements ISessionFactory,
        ISessionAssembler<IFtBase, IFtSession, com.sec.ims.common.external.engine.ft.IFtSession> {
    public static final String TAG = FtSessionFactory.class.getSimpleName();


    private final ISessionFactory mFactory;
    private final IEventBus mBus;

    @Inject
    public FtSessionFactory(ISessionFactory factory, IEventBus bus) {
        mFactory = Preconditions.checkNotNull(factory);
        mBus = Preconditions.checkNotNull(bus);
    }

    @Override
    public IFtBase assemble(IFtSession session) throws InstantiationException {
        Preconditions.checkNotNull(session);
        // Records with direction IRRELEVANT are rejected with IllegalArgumentException. Any
        // direction other than INCOMING is then treated as outgoing.
        Preconditions.checkArgument(!session.getDirection().equals(IChatItem.Direction.IRRELEVANT));

        FtSessionAbstract fsa = null;
        Log.d(TAG, "assemble for " +  session.getId());

        if (session.getDirection().equals(IChatItem.Direction.INCOMING)) {
            Log.d(TAG, "assemble incoming for " +  session.getId());
            fsa = mFactory.createIncomingFt(session);
        } else {
            Log.d(TAG, "assemble outgoing for " +  session.getId());
            fsa = mFactory.createOutgoingFt(session);
        }

        return fsa;
    }

    @Override
    public FtAbstractExposed<? extends IFtBase> createExposed(IFtSession session) throws InstantiationException {
        Preconditions.checkNotNull(session);
        Preconditions.checkArgument(!session.getDirection().equals(IChatItem.Direction.IRRELEVANT));

        FtAbstractExposed<? extends IFtBase> fsae = null;
        Log.d(TAG, "assembleAndCreateExposed for " +  session.getId());

        if (session.getDirection().equals(IChatItem.Direction.INCOMING)) {
            Log.d(TAG, "assemble incoming for " +  session.getId());
            fsae = createIncomingFtExposed(mFactory.createIncomingFt(session));
        } else {
            Log.d(TAG, "assemble outgoing for " +  session.getId());
            OutgoingFt o = mFactory.createOutgoingFt(session);

            // An outgoing record already in ATTACHED gets an AttachedSession; every other outgoing
            // state, finished or not, gets an OutgoingSession.
            if (session.getState().equals(IFtSession.FtState.ATTACHED)) {
                fsae = createAttachedFtExposed(o);
            } else {
                fsae = createOutgoingFtExposed(o);
            }
        }

        return fsae;
    }

    @Override
    public FtAbstractExposed<? extends IFtBase> createExposed(IFtBase session) throws InstantiationException {
        Preconditions.checkNotNull(session);
        Preconditions.checkArgument(!session.getDirection().equals(IChatItem.Direction.IRRELEVANT));

        FtAbstractExposed<? extends IFtBase> fsae = null;
        Log.d(TAG, "assembleAndCreateExposed for " +  session.getId());

        if (session.getDirection().equals(IChatItem.Direction.INCOMING)) {
            Log.d(TAG, "assemble incoming for " +  session.getId());
            // The session is cast to the interface that matches its direction. A session whose
            // runtime type doesn't implement it throws ClassCastException.
            fsae = createIncomingFtExposed((IIncomingFt) session);
        } else {
            Log.d(TAG, "assemble outgoing for " +  session.getId());

            if (session.getState().equals(IFtSession.FtState.ATTACHED)) {
                fsae = createAttachedFtExposed((IOutgoingFt) session);
            } else {
                fsae = createOutgoingFtExposed((IOutgoingFt) session);
            }
        }

        return fsae;
    }


    @Override
    public IncomingFt createIncomingFt(IFtIncomingSession engineSession, String pathname) throws InstantiationException {
        Log.d(TAG, "createIncomingFt()");
        // Only logs and delegates; no event is posted, so listeners learn of a session only when
        // it is wrapped.
        return mFactory.createIncomingFt(engineSession, pathname);
    }

    @Override
    public IncomingFt createIncomingFt(IFtSession dbSession) throws InstantiationException {
        Log.d(TAG, "createIncomingFt()");
        return mFactory.createIncomingFt(dbSession);
    }

    @Override
    public OutgoingFt createOutgoingFt(String file, URI remote) throws InstantiationException {
        Log.d(TAG, "createOutgoingFt()");
        return mFactory.createOutgoingFt(file, remote);
    }

    @Override
    public OutgoingFt createOutgoingFt(IFtSession dbSession) throws InstantiationException {
        Log.d(TAG, "createOutgoingFt()");
        return mFactory.createOutgoingFt(dbSession);
    }

    @Override
    public IncomingSession createIncomingFtExposed(IIncomingFt session) {
        Log.d(TAG, "createIncomingFtExposed()");

        IncomingSession fsa = mFactory.createIncomingFtExposed(session);
        // The event is posted after the wrapper exists, so listeners receive both the internal
        // session and its wrapper. Because createExposed goes through these methods, both of its
        // paths post the event too.
        mBus.post(new ISessionFactory.Events.IncomingSessionCreated(session, fsa));
        return fsa;
    }

    @Override
    public OutgoingSession createOutgoingFtExposed(IOutgoingFt session) {
        Log.d(TAG, "createOutgoingFtExposed()");

        OutgoingSession fsa = mFactory.createOutgoingFtExposed(session);
        mBus.post(new ISessionFactory.Events.OutgoingSessionCreated(session, fsa));
        return fsa;
    }

    @Override
    public AttachedSession createAttachedFtExposed(IOutgoingFt session) {
        Log.d(TAG, "createAttachedFtExposed() for id " + session.getId());

        // The log reads session.getId() first, so a null session fails here before the factory is
        // called.
        AttachedSession fsae = mFactory.createAttachedFtExposed(session);
        mBus.post(new ISessionFactory.Events.AttachedSessionCreated(session, fsae));
        return fsae;
    }

}
