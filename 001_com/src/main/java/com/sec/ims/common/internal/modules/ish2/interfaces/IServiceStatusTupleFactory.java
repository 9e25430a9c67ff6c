package com.sec.ims.common.internal.modules.ish2.interfaces;

import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.engine.ish.IshServiceStatus;
import com.sec.ims.common.internal.modules.ish2.misc.ServiceStatusTuple;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * This interface provides contract to factory implementation that represents
 * ServiceStatusTuples and uses service-specific auto updating on changes logic.
 */
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IServiceStatusTupleFactory {
  /**
   * Creates new tuple.
   *
   * @param uniServiceStatus The current service status for uni-directional service ability.
   * @param biServiceStatus The current service status for bi-directional service ability.
   */
  ServiceStatusTuple create(@Assisted("uni") IshServiceStatus uniServiceStatus, @Assisted("bi") IshServiceStatus biServiceStatus);
}
