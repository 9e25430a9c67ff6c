/*
 * A singleton level handler on LevelDoubleDuplex that blocks starting new sessions and switching
 * cameras while keeping the other inherited handlers. Both blocked requests log a warning and
 * throw IVsh.ServiceNotresponsiveException. Among the level callbacks, onLevelDuplex posts
 * mSignalFactory.createLevelDelegate(true, false) on mEventBus, onLevelSimplex only logs, and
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

import java.io.IOException;
import java.net.URI;

@Singleton
public class LevelIncomingOnly extends LevelDoubleDuplex {
  private final String LOG_TAG = LevelIncomingOnly.class.getSimpleName();

  /**
   * Injected collaborators pass straight through to LevelDoubleDuplex in its parameter order.
   * Apart from the log tag, this class holds no state of its own.
   */
  @Inject
  public LevelIncomingOnly(
      EngineResolutionExtractor resolutionTranslator,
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
        resolutionTranslator,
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
   * Refuses session creation before any argument is looked at. Neither a null contactUri nor an
   * I/O problem can surface from this code; only ServiceNotresponsiveException reaches the caller.
   */
  @Override
  public IVsh.IVshSessionTicket handleNewSession(
      IVsh.ISessionMessagesListener messagesListener, String streamSource, URI contactUri)
      throws NullPointerException, IOException, IVsh.ServiceNotresponsiveException {

    Log.w(LOG_TAG, "handleNewSession:: exit");
    throw new IVsh.ServiceNotresponsiveException();
  }

  /**
   * Camera switching is refused the same way, with no check of the ticket or its state, so the
   * declared NullPointerException and IllegalStateException are never thrown here.
   */
  @Override
  public boolean handleSwitchCameras(SessionTicket session)
      throws NullPointerException, IllegalStateException, IVsh.ServiceNotresponsiveException {

    Log.w(LOG_TAG, "handleSwitchCameras:: exit");
    throw new IVsh.ServiceNotresponsiveException();
  }

  /**
   * Posts (true, false), the same pair the full-duplex handler posts after it ends outgoing
   * sessions and keeps incoming ones.
   */
  @Override
  public void onLevelDuplex() {
    Log.v(LOG_TAG, "onLevelDuplex");
    mEventBus.post(mSignalFactory.createLevelDelegate(true, false));
  }

  /**
   * Entering simplex posts no signal and touches no session.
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
