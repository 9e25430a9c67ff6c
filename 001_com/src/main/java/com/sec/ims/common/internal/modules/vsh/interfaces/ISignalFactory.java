package com.sec.ims.common.internal.modules.vsh.interfaces;

import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.internal.modules.vsh.signals.ConfigurationLostSignal;
import com.sec.ims.common.internal.modules.vsh.signals.LevelDelegateSignal;
import com.sec.ims.common.internal.modules.vsh.signals.ProgressingSessionTerminatedSignal;
import com.sec.ims.common.internal.modules.vsh.signals.ServiceOnSignal;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/** Creates the signals that video share posts to itself. */
@InvokableIn(thread = ThreadType.BUSINESS)
public interface ISignalFactory {
  ServiceOnSignal createServiceOn();

  ConfigurationLostSignal createConfigurationLost();

  /** Tells whether any incoming and any outgoing sessions are active. */
  LevelDelegateSignal createLevelDelegate(@Assisted("incoming") boolean anyIncoming,
      @Assisted("outgoing") boolean anyOutgoing);

  ProgressingSessionTerminatedSignal createTerminated();
}
