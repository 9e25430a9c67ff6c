package com.sec.ims.common.internal.modules.vsh.interfaces;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.ThreadType;

/** Follows the service availability level: none, one way (simplex) or both ways (duplex). */
@InvokableIn(thread = ThreadType.BUSINESS)
public interface ICapsController {
  void onLevelZero();

  void onLevelSimplex();

  void onLevelDuplex();

  void register(IEventBus eventBus);

  void unregister(IEventBus eventBus);
}
