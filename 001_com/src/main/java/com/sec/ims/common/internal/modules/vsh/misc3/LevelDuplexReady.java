/*
 * A singleton level handler built on LevelDoubleDuplex that refuses the session-control requests
 * it overrides and posts one fixed signal from each of its three level callbacks. Stopping an
 * incoming or outgoing session, switching cameras, and setting or resetting a video display each
 * log a warning and throw IVsh.ServiceNotresponsiveException, so none of those requests reaches
 * base-class handling. onLevelDuplex, onLevelSimplex and onLevelZero never call the base versions;
 * each posts mSignalFactory.createLevelDelegate(false, false) on mEventBus. Every other behaviour,
 * and the fields mEventBus and mSignalFactory, come from LevelDoubleDuplex.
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
import com.sec.ims.common.internal.modules.vsh.tickets2.SessionTicket;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;

@Singleton
public class LevelDuplexReady extends LevelDoubleDuplex {
  private static final String LOG_TAG = LevelDuplexReady.class.getSimpleName();

  /**
   * Guice supplies every collaborator. The constructor adds no state of its own and passes all
   * twenty arguments to LevelDoubleDuplex in that constructor's parameter order, so a reordered
   * base signature must be matched here.
   */
  @Inject
  public LevelDuplexReady(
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
      VideoOrientationEngineTranslator engineOrientationTranslator) {
    super(resolutionExtractor, errorReasonEngineTranslator, tokenTreasury, descriptorFactory,
        eventBus, fileFactory, messageFactory, sessionBench, sessionBunch, signalFactory,
        taskFactory, ticketFactory, videoDisplayFactory, platformController, taskQueue,
        businessOrientationTranslator, engineProvider, imsUris, engineRotationTranslator,
        engineOrientationTranslator);
  }

  /**
   * Refuses the stop request unconditionally: the ticket is never read, nothing is changed, and
   * the caller gets ServiceNotresponsiveException after the warning is logged.
   */
  @Override
  public void handleStopIncomingSession(IncomingSessionTicket session)
      throws IVsh.ServiceNotresponsiveException {
    Log.w(LOG_TAG, "handleStopIncomingSession: exit");
    throw new IVsh.ServiceNotresponsiveException();
  }

  /**
   * Same refusal for outgoing sessions, with no check of the ticket or its state.
   */
  @Override
  public void handleStopOutgoingSession(SessionTicket session)
      throws IVsh.ServiceNotresponsiveException {
    Log.w(LOG_TAG, "handleStopOutgoingSession: exit");
    throw new IVsh.ServiceNotresponsiveException();
  }

  /**
   * The declared boolean result is never produced. Every call ends in the exception, so a caller
   * has to catch it rather than test for a false return.
   */
  @Override
  public boolean handleSwitchCameras(SessionTicket session)
      throws IllegalArgumentException, IVsh.ServiceNotresponsiveException {
    Log.w(LOG_TAG, "handleSwitchCameras: exit");
    throw new IVsh.ServiceNotresponsiveException();
  }

  /**
   * Both display calls reject before touching session or videoDescriptor. A null descriptor
   * therefore yields ServiceNotresponsiveException here, not the NullPointerException the
   * signature also lists.
   */
  @Override
  public boolean handleSetVideoDisplay(SessionTicket session, IVsh.IVideoDescriptor videoDescriptor)
      throws NullPointerException, IVsh.ServiceNotresponsiveException {
    Log.w(LOG_TAG, "handleSetVideoDisplay: exit");
    throw new IVsh.ServiceNotresponsiveException();
  }

  @Override
  public boolean handleResetVideoDisplay(SessionTicket session, IVsh.IVideoDescriptor videoDescriptor)
      throws NullPointerException, IVsh.ServiceNotresponsiveException {
    Log.w(LOG_TAG, "handleResetVideoDisplay: exit");
    throw new IVsh.ServiceNotresponsiveException();
  }

  /**
   * The three level callbacks are identical: whichever level is entered, the posted signal carries
   * (false, false), and the base-class callback is skipped.
   */
  @Override
  public void onLevelDuplex() {
    Log.v(LOG_TAG, "onLevelDuplex");
    mEventBus.post(mSignalFactory.createLevelDelegate(false, false));
  }

  @Override
  public void onLevelSimplex() {
    Log.v(LOG_TAG, "onLevelSimplex");
    mEventBus.post(mSignalFactory.createLevelDelegate(false, false));
  }

  @Override
  public void onLevelZero() {
    Log.v(LOG_TAG, "onLevelZero");
    mEventBus.post(mSignalFactory.createLevelDelegate(false, false));
  }
}
