package com.sec.ims.common.internal.modules.ish2.interfaces;

import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.internal.modules.ish2.misc.ServiceStatusTuple;
import com.sec.ims.common.internal.modules.ish2.misc.ServiceTupleChange;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * This interface provides contract to factory implementation that represents
 * ServiceTupleChange.
 */
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IServiceTupleChangeFactory {
  /**
   * Creates new tuple change instance.
   * Compares old and newly obtained tuple and creates the {@link ServiceTupleChange} which
   * represents the result.
   */
  ServiceTupleChange create(@Assisted("old") ServiceStatusTuple oldStatus, @Assisted("updated") ServiceStatusTuple newStatus);
}
