/*
 * A singleton level handler that keeps every inherited LevelDoubleDuplex request handler and adds
 * its own reactions to level changes. onLevelSimplex checks whether any active incoming session
 * and any active outgoing session is IN_PROGRESS, packs the two answers into a Pair, and lets
 * mSimplexMapper choose one of three Runnables to run. Those runners may end sessions through
 * handleSlaySessions and then post a level-delegate signal on mEventBus. onLevelDuplex only logs,
 * and onLevelZero defers to the base class.
 */
package com.sec.ims.common.internal.modules.vsh.misc3;

import com.google.common.base.Function;
import com.google.common.base.Functions;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.ICsh;
import com.sec.ims.common.external.business.IVsh;
import com.sec.ims.common.external.business.rcscore.IRcsCore;
import com.sec.ims.common.external.business.vsh.VshState;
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
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.Pair;
import com.sec.ims.common.internal.utils.event.IEventBus;

@Singleton
public class LevelFullDuplex extends LevelDoubleDuplex {
  private static final String LOG_TAG = LevelFullDuplex.class.getSimpleName();

  /**
   * Chosen for (false, false), when no session in either direction is in progress: nothing is
   * ended, and the signal carries (false, false).
   */
  private final Runnable mSimplexZeroZeroRunner =
      new Runnable() {
        @Override
        public void run() {
          Log.v(LOG_TAG, "mSimplexZeroZeroRunner");
          mEventBus.post(mSignalFactory.createLevelDelegate(false, false));
        }
      };

  /**
   * Chosen for (false, true), when only outgoing sessions are in progress. Every active incoming
   * session is passed to handleSlaySessions, whatever its state, and then (false, true) is posted.
   */
  private final Runnable mSimplexZeroPositiveRunner =
      new Runnable() {
        @Override
        public void run() {
          Log.v(LOG_TAG, "mSimplexZeroPositiveRunner");
          // A ServiceNotresponsiveException from slaying is swallowed so that the signal below is
          // still posted.
          try {
            handleSlaySessions(mSessionBunch.getActiveIncomingSessions());
          } catch (IVsh.ServiceNotresponsiveException undexpected) {
            // ignored
          }
          mEventBus.post(mSignalFactory.createLevelDelegate(false, true));
        }
      };

  /**
   * Default runner, used for (true, false) and (true, true): active outgoing sessions are ended
   * and (true, false) is posted, so an in-progress incoming session outranks outgoing ones. For
   * example, one incoming and two outgoing sessions all IN_PROGRESS give (true, true). That pair
   * is not a map key, so both outgoing sessions are slain.
   */
  private final Runnable mSimplexPositiveUndefRunner =
      new Runnable() {
        @Override
        public void run() {
          Log.v(LOG_TAG, "mSimplexPositiveZeroRunner");
          try {
            handleSlaySessions(mSessionBunch.getActiveOutgoingSessions());
          } catch (IVsh.ServiceNotresponsiveException undexpected) {
            // ignored
          }
          mEventBus.post(mSignalFactory.createLevelDelegate(true, false));
        }
      };

  /**
   * Declared after the three runners because field initializers run in textual order. Placed
   * earlier, it would hand null runners to the builder, and ImmutableMap rejects nulls.
   * Functions.forMap returns the default runner for any key absent from the map, and the lookup
   * relies on Pair comparing by value.
   */
  protected final Function<Pair<Boolean, Boolean>, Runnable> mSimplexMapper =
      Functions.forMap(
          new ImmutableMap.Builder<Pair<Boolean, Boolean>, Runnable>()
              .put(Pair.create(false, false), mSimplexZeroZeroRunner) // 0/0
              .put(Pair.create(false, true), mSimplexZeroPositiveRunner) // 0/p
              .build(),
          mSimplexPositiveUndefRunner); // p/opt

  @Inject
  public LevelFullDuplex(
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
   * Entering duplex needs no action here: no session is ended and no signal is posted.
   */
  @Override
  public void onLevelDuplex() {
    Log.v(LOG_TAG, "onLevelDuplex:: exit");
  }

  @Override
  public void onLevelSimplex() {
    Log.v(LOG_TAG, "onLevelSimplex");

    // Collections2.filter gives a filtered view, and size() walks it. The result is true when at
    // least one active incoming session is IN_PROGRESS, and false when the collection is empty.
    Boolean incoming =
        Collections2.filter(
            mSessionBunch.getActiveIncomingSessions(),
            new Predicate<IVsh.IVshIncomingSessionTicket>() {
              @Override
              public boolean apply(IVsh.IVshIncomingSessionTicket input) {
                return input.getState() == VshState.IN_PROGRESS;
              }
            }).size()
            > 0;

    // Same test for outgoing sessions, using the outgoing ticket type.
    Boolean outgoing =
        Collections2.filter(
            mSessionBunch.getActiveOutgoingSessions(),
            new Predicate<IVsh.IVshSessionTicket>() {
              @Override
              public boolean apply(IVsh.IVshSessionTicket input) {
                return input.getState() == VshState.IN_PROGRESS;
              }
            }).size()
            > 0;

    // The pair is ordered (incoming, outgoing) to match the map keys, and the chosen runner
    // executes synchronously on the calling thread.
    mSimplexMapper.apply(Pair.create(incoming, outgoing)).run();
  }

  /**
   * Adds only a log line before the base-class zero-level handling.
   */
  @Override
  public void onLevelZero() {
    Log.v(LOG_TAG, "onLevelZero");
    super.onLevelZero();
  }
}
