/*
 * A singleton level handler on LevelDoubleDuplex that turns away incoming sessions. Accepting an
 * incoming ticket throws IVsh.ServiceNotresponsiveException. A new incoming session reported by
 * the engine becomes an auto-reject task passed to mTaskQueue.addAtFront, and remote media changes
 * are only logged. Among the level callbacks, onLevelDuplex posts
 * mSignalFactory.createLevelDelegate(false, true) on mEventBus, onLevelSimplex only logs, and
 * onLevelZero runs the base-class handling.
 */
package com.sec.ims.common.internal.modules.vsh.misc3;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.ICsh;
import com.sec.ims.common.external.business.IVsh;
import com.sec.ims.common.external.business.rcscore.IRcsCore;
import com.sec.ims.common.external.engine.vsh.IVshEngine;
import com.sec.ims.common.external.engine.vsh.IVshIncomingSession;
import com.sec.ims.common.external.engine.vsh.events.VshEngineIncomingSession;
import com.sec.ims.common.external.engine.vsh.events.VshRemoteMediaChanged;
import com.sec.ims.common.internal.modules.vsh.interfaces.IDescriptorFactory;
import com.sec.ims.common.internal.modules.vsh.interfaces.IFileFactory;
import com.sec.ims.common.internal.modules.vsh.interfaces.IMessageFactory;
import com.sec.ims.common.internal.modules.vsh.interfaces.ISessionBench;
import com.sec.ims.common.internal.modules.vsh.interfaces.ISignalFactory;
import com.sec.ims.common.internal.modules.vsh.interfaces.ISimpleTaskCallback;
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
import com.sec.ims.common.internal.modules.vsh.tasks.AutoRejectInvitationTask;
import com.sec.ims.common.internal.modules.vsh.tickets2.IncomingSessionTicket;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;

@Singleton
public class LevelOutgoingOnly extends LevelDoubleDuplex {
  private final String LOG_TAG = LevelOutgoingOnly.class.getSimpleName();

  /**
   * As in the other level handlers, every injected collaborator is forwarded unchanged to the base
   * constructor, and no further state is set up.
   */
  @Inject
  public LevelOutgoingOnly(
      EngineResolutionExtractor resolutionExtractor,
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
      VideoOrientationEngineTranslator engineOrientationtranslator) {

    super(
        resolutionExtractor,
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
        engineOrientationtranslator);
  }

  /**
   * The incoming ticket is ignored, and every accept attempt ends in the exception after a
   * warning.
   */
  @Override
  public void handleAcceptSession(IncomingSessionTicket ticketIncoming)
      throws IVsh.ServiceNotresponsiveException {
    Log.w(LOG_TAG, "handleAcceptSession:: exit");
    throw new IVsh.ServiceNotresponsiveException();
  }

  /**
   * Replaces the base handling: the engine session carried by the event is handed to an
   * auto-reject task, and no ticket is created here.
   */
  @Override
  public boolean handleIncomingSession(VshEngineIncomingSession event) {
    IVshIncomingSession session = event.incomingSession;
    Log.wf(LOG_TAG, "unable to handle incomingSession=%s", session);
    // The callback only logs when the rejection succeeds; no other outcome is handled in this
    // class.
    AutoRejectInvitationTask autoRejectTask =
        mTaskFactory.createAutoReject(
            session,
            new ISimpleTaskCallback() {
              @Override
              public void onSuccess() {
                Log.v(LOG_TAG, "success for auto-rejecting");
              }
            });
    // The method does not wait for the task. It returns false right after queuing, in place of
    // whatever the base implementation would return.
    mTaskQueue.addAtFront(autoRejectTask);
    return false;
  }

  /**
   * Overridden without calling super, so the base reaction to remote media changes never runs at
   * this level.
   */
  @Override
  public void handleEngineRemoteMediaChanged(VshRemoteMediaChanged event) {
    Log.w(LOG_TAG, "handleEngineRemoteMediaChanged:: exit");
  }

  /**
   * Posts (false, true), the pair the full-duplex handler posts after ending incoming sessions.
   */
  @Override
  public void onLevelDuplex() {
    Log.v(LOG_TAG, "onLevelDuplex");
    mEventBus.post(mSignalFactory.createLevelDelegate(false, true));
  }

  /**
   * Entering simplex posts nothing and ends no sessions.
   */
  @Override
  public void onLevelSimplex() {
    Log.v(LOG_TAG, "onLevelSimplex:: exit");
  }

  /**
   * Logs, then defers to LevelDoubleDuplex for zero-level handling.
   */
  @Override
  public void onLevelZero() {
    Log.v(LOG_TAG, "onLevelZero");
    super.onLevelZero();
  }
}
