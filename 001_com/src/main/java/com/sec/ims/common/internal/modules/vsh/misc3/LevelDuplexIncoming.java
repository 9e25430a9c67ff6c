/*
 * Implements a level that keeps nearly all of LevelDoubleDuplex's behaviour but refuses to stop
 * outgoing sessions or switch cameras, throwing ServiceNotresponsiveException for both. Moving to
 * the duplex level posts a level-delegate signal with flags true,false without calling the
 * superclass, while the simplex and zero transitions log and then defer to LevelDoubleDuplex. As a
 * singleton, one instance is shared by every injection point.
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
import com.sec.ims.common.internal.modules.vsh.tickets2.SessionTicket;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;

@Singleton
public class LevelDuplexIncoming extends LevelDoubleDuplex {
    private static final String LOG_TAG = LevelDuplexIncoming.class.getSimpleName();

    /**
     * Holds no state of its own; all collaborators go straight to LevelDoubleDuplex, whose fields
     * the overrides below use.
     */
    @Inject
    public LevelDuplexIncoming(EngineResolutionExtractor resolutionExtractor,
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
    //                                  ACTIONS: PHONE SIDE
    //--------------------------------------------------------------------------------------------

    @Override
    public void handleStopOutgoingSession(SessionTicket session) throws IVsh.ServiceNotresponsiveException {
        // Refused for any ticket without looking it up, so this stop request never reaches the
        // logic LevelDoubleDuplex would otherwise run.
        Log.w(LOG_TAG, "handleStopOutgoingSession: exit");
        throw new IVsh.ServiceNotresponsiveException();
    }

    //--------------------------------------------------------------------------------------------
    //                                     ACTIONS: ENGINE SIDE
    //--------------------------------------------------------------------------------------------


    @Override
    public boolean handleSwitchCameras(SessionTicket session)
            throws IllegalArgumentException, IVsh.ServiceNotresponsiveException {
        // Camera switching is refused for every session here, including one the caller believes is
        // active; the declared IllegalArgumentException never arises because the ticket is not
        // read.
        Log.w(LOG_TAG, "handleSwitchCameras: exit");
        throw new IVsh.ServiceNotresponsiveException();
    }

    //--------------------------------------------------------------------------------------------
    //                                      INTERNALS: INITIAL
    //--------------------------------------------------------------------------------------------

    @Override
    public void onLevelDuplex() {
        Log.v(LOG_TAG, "onLevelDuplex");

        // Posts the signal with flags true,false, whereas LevelDuplexOutgoing posts false,true and
        // LevelDelegateOff false,false on the same transition. The superclass version is not
        // called, so whatever LevelDoubleDuplex does on this transition is skipped here.
        mEventBus.post(
                mSignalFactory.createLevelDelegate(true, false)
        );
    }

    @Override
    public void onLevelSimplex() {
        Log.v(LOG_TAG, "onLevelSimplex");
        // Logging comes first and then the inherited behaviour runs unchanged, so any signal or
        // session handling on this transition comes from LevelDoubleDuplex.
        super.onLevelSimplex();
    }

    @Override
    public void onLevelZero() {
        Log.v(LOG_TAG, "onLevelZero");
        // Defers fully to the superclass after logging; this level adds nothing of its own when
        // moving to zero.
        super.onLevelZero();
     }

}
