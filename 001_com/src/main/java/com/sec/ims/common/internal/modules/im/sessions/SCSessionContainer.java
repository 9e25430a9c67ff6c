/*
 * Holds the sessions of one single chat in two slots: a main session and a store-and-forward
 * session of type SINGLE_SF. add routes a session to its slot by type and refuses to overwrite a
 * filled slot, while setSession and setSF replace a slot unconditionally. Lookups and removals by
 * id compare against whichever slots are filled. The container counts as empty only when both
 * slots are null.
 */
package com.sec.ims.common.internal.modules.im.sessions;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

import com.sec.ims.common.internal.modules.im.interfaces.IActiveSession;
import com.sec.ims.common.internal.modules.im.interfaces.ISessionData.Type;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISCSessionContainer;

import java.util.ArrayList;
import java.util.List;

public class SCSessionContainer implements ISCSessionContainer {

    /**
     * Main slot, filled by add for every accepted type other than SINGLE_SF, or by setSession.
     * get() with no argument returns only this slot.
     */
    private IActiveSession mSession;
    /**
     * Store-and-forward slot, filled by add for SINGLE_SF sessions or by setSF.
     */
    private IActiveSession mSFSession;

    public SCSessionContainer() {
    }

    @Override
    public boolean isEmpty() {
        return (mSession == null && mSFSession == null);
    }

    @Override
    public boolean hasSession() {
        return (mSession != null);
    }

    @Override
    public boolean hasSF() {
        return (mSFSession != null);
    }

    @Override
    public IActiveSession getSession() {
        return mSession;
    }

    @Override
    public IActiveSession getSF() {
        return mSFSession;
    }

    @Override
    public void setSession(IActiveSession session) throws IllegalArgumentException,
                                                          NullPointerException {
        // Unlike add, neither setter checks the id, the type or whether the slot is already
        // filled; any previous session in the slot is simply dropped.
        checkNotNull(session, "session is null");
        checkNotNull(session.getEngineSession(), "engineSession is null");
        mSession = session;
    }

    @Override
    public void setSF(IActiveSession session) throws IllegalArgumentException,
                                                     NullPointerException {
        checkNotNull(session, "sf session is null");
        checkNotNull(session.getEngineSession(), "engineSession is null");
        mSFSession = session;
    }

    @Override
    public void removeSession() {
        mSession = null;
    }

    @Override
    public void removeSF() {
        mSFSession = null;
    }

    @Override
    public void add(IActiveSession session) throws NullPointerException, IllegalArgumentException {
        checkNotNull(session, "session is null");
        checkArgument(session.getId() != null, "session Id is null");
        checkArgument(session.getType() != Type.GROUP, "cannot add GC session to SC container");
        checkNotNull(session.getEngineSession(), "engineSession is null");

        // SINGLE_SF goes to the store-and-forward slot and any other accepted type goes to the
        // main slot. A second add for a filled slot throws IllegalArgumentException; for example,
        // two SINGLE sessions added in a row.
        if (session.getType() == Type.SINGLE_SF) {
            checkArgument(mSFSession == null, "SC container can have only one S&F session");
            mSFSession = session;
        } else {
            checkArgument(mSession == null, "SC container can have only one session");
            mSession = session;
        }
    }

    @Override
    public boolean has(IActiveSession session) throws NullPointerException {
        checkNotNull(session, "session is null");
        // Matches by reference identity, not equals, so an equal but distinct session object is
        // reported as absent.
        return (session == mSFSession || session == mSession);
    }

    @Override
    public boolean has(Long id) throws NullPointerException {
        checkNotNull(id, "id is null");
        // The Long argument is unboxed and compared by value against the id of each filled slot.
        return ((mSFSession != null && id == mSFSession.getId().longValue())
                || (mSession != null && id == mSession.getId().longValue()));
    }

    @Override
    public IActiveSession get(Long id) throws NullPointerException {
        checkNotNull(id, "id is null");
        // The main slot is checked first, so if both slots hold the same id, the main session is
        // returned.
        return (mSession != null && id == mSession.getId().longValue()) ? mSession
                : (mSFSession != null && id == mSFSession.getId().longValue()) ? mSFSession : null;
    }

    @Override
    public IActiveSession get() {
        return mSession;
    }

    @Override
    public void remove(IActiveSession session) throws NullPointerException {
        checkNotNull(session, "session is null");

        // Both checks always run, so a session object stored in both slots is cleared from both.
        if (session == mSession) {
            mSession = null;
        }
        if (session == mSFSession) {
            mSFSession = null;
        }
    }

    @Override
    public void remove(Long id) throws NullPointerException {
        checkNotNull(id, "id is null");

        // As in remove(IActiveSession), every slot whose id matches is cleared, not just the first
        // one found.
        if (mSession != null && id == mSession.getId().longValue()) {
            mSession = null;
        }
        if (mSFSession != null && id == mSFSession.getId().longValue()) {
            mSFSession = null;
        }
    }

    @Override
    public List<IActiveSession> getAll() {
        // Builds a new list on each call, with the main session first and then the
        // store-and-forward session. The list is empty when both slots are null.
        List<IActiveSession> list = new ArrayList<IActiveSession>();
        if (mSession != null) {
            list.add(mSession);
        }
        if (mSFSession != null) {
            list.add(mSFSession);
        }
        return list;
    }

    @Override
    public boolean isGroupChat() {
        return false;
    }

}
