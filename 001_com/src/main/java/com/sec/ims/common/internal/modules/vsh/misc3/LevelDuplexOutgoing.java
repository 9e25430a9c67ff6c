/*
 * Implements a level that keeps LevelDoubleDuplex's behaviour except that stopping an incoming
 * session is refused with ServiceNotresponsiveException. Moving to duplex posts a level-delegate
 * signal with flags false,true. Moving to simplex first slays all active incoming sessions through
 * the inherited handleSlaySessions and then posts the same signal, so subscribers see it only
 * after those sessions were handled. The zero transition logs and defers to LevelDoubleDuplex.
 */
package com.sec.ims.common.internal.modules.vsh.misc3;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.ICsh;
import com.sec.ims.common.external.business.IVsh;
import com.sec.ims.common.external.business.rcscore.IRcsCore;
import com.sec.ims.common.external.engine.vsh.IVshEngine;
import com.sec.ims.common.internal.modules.vsh.interfaces.IDescriptorFactory;
import com.sec.ims.common.internal.modules.vsh.interfaces.IFileFactory;
import com.sec.ims.common.internal.modules.vsh.interfaces.IMessageFactory;
import com.sec.ims.common.internal.modules.vsh.interfaces.ISessionBench;
import com.sec.ims.common.internal.modules.vsh.interfaces.ISignalFactory;
import com.sec.ims.common.internal.modules.vsh.interfaces.ITaskFactory;
import com.sec.ims.common.internal.modules.vsh.interfaces.ITicketFactory;
import com.sec.ims.common.internal.modules.vsh.interfaces.IVideoDisplayFactory;
import com.sec.ims.common.internal.modules.vsh.interfaces.IVshController;
import com.sec.ims.common.internal.modules.vsh.interfaces.IVshTaskQueue;
import com.sec.ims.common.internal.modules.vsh.interfaces2.ISessionBunch;
import com.sec.ims.common.internal.modules.vsh.misc.EngineResolutionExtractor;
import com.sec.ims.common.internal.modules.vsh.misc.ErrorReasonTranslator;
import com.sec.ims.common.internal.modules.vsh.misc.PhoneOrientationBusinessTranslator;
import com.sec.ims.common.internal.modules.vsh.misc.RotationDirectionEngineTranslator;
import com.sec.ims.common.internal.modules.vsh.misc.VideoOrientationEngineTranslator;
import com.sec.ims.common.internal.modules.vsh.tickets2.IncomingSessionTicket;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;

@Singleton
public class LevelDuplexOutgoing extends LevelDoubleDuplex {
    private final String LOG_TAG = LevelDuplexOutgoing.class.getSimpleName();

    /**
     * Keeps no state of its own; every collaborator is handed unchanged to LevelDoubleDuplex.
     */
    @Inject
    public LevelDuplexOutgoing(EngineResolutionExtractor resolutionExtractor,
                               ErrorReasonTranslator errorReasonEngineTranslator,
                               ICsh tokenTreasury,
                               IDescriptorFactory descriptorFactory,
                               IEventBus eventBus,
                               IFileFactory fileFactory,
                               IMessageFactory messageFactory,
                               ISessionBench sessionBench,
                               ISessionBunch sessionBunch,
                               ISignalFactory signalFactory,
                               ITaskFactory taskFactory,
                               ITicketFactory ticketFactory,
                               IVideoDisplayFactory videoDisplayFactory,
                               IVshController platformController,
                               IVshTaskQueue taskQueue,
                               PhoneOrientationBusinessTranslator businessOrientationTranslator,
                               Provider<IVshEngine> engineProvider,
                               IRcsCore.IImsUris imsUris,
                               RotationDirectionEngineTranslator engineRotationTranslator,
                               VideoOrientationEngineTranslator engineOrientationTranslator) {
        super(resolutionExtractor,
                errorReasonEngineTranslator,
                tokenTreasury,
                descriptorFactory,
                eventBus,
                fileFactory,
                messageFactory,
                sessionBench,
                sessionBunch,
                signalFactory,
                taskFactory,
                ticketFactory,
                videoDisplayFactory,
                platformController,
                taskQueue,
                businessOrientationTranslator,
                engineProvider,
                imsUris,
                engineRotationTranslator,
                engineOrientationTranslator);

    }

    //--------------------------------------------------------------------------------------------
    //                                      ACTIONS: PHONE SIDE
    //--------------------------------------------------------------------------------------------

    @Override
    public void handleStopIncomingSession(IncomingSessionTicket session)
            throws IVsh.ServiceNotresponsiveException {
        // Refused for any ticket without looking it up, so incoming sessions cannot be stopped by
        // this request while this level is in force.
        Log.w(LOG_TAG, "handleStopIncomingSession:: exit");
        throw new IVsh.ServiceNotresponsiveException();
    }

    //--------------------------------------------------------------------------------------------
    //                                       INTERNALS: INITIAL
    //--------------------------------------------------------------------------------------------

    @Override
    public void onLevelDuplex() {
        Log.v(LOG_TAG, "onLevelDuplex");

        // Posts the signal with flags false,true, the mirror of LevelDuplexIncoming's true,false;
        // the superclass version is not called on this transition.
        mEventBus.post(
                mSignalFactory.createLevelDelegate(false, true)
        );
    }

    @Override
    public void onLevelSimplex() {
        Log.v(LOG_TAG, "onLevelSimplex");

        // now all the active incoming sessions are slain
        try {
            // handleSlaySessions is not overridden here, so the LevelDoubleDuplex version receives
            // the list from mSessionBunch. The slaying runs before the signal below is posted, so
            // subscribers react only after the incoming sessions were handled.
            handleSlaySessions(mSessionBunch.getActiveIncomingSessions());
        } catch (IVsh.ServiceNotresponsiveException e) {
            // ignored
        }

        // Same flags as on the duplex transition, so subscribers cannot tell the two transitions
        // apart by this signal alone.
        mEventBus.post(
                mSignalFactory.createLevelDelegate(false, true)
        );
    }

    @Override
    public void onLevelZero() {
        Log.v(LOG_TAG, "onLevelZero");
        // Defers to LevelDoubleDuplex after logging; unlike the simplex transition, no incoming
        // sessions are slain here first.
        super.onLevelZero();
    }

}
