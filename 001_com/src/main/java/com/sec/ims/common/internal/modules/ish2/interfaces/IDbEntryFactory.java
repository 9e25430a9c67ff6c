package com.sec.ims.common.internal.modules.ish2.interfaces;

import com.sec.ims.common.internal.modules.ish2.store.IDbSession;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * This interface specifies persistence factory
 */
@InvokableIn(thread = ThreadType.RESOURCE)
public interface IDbEntryFactory {

  // ********* - FACTORY METHODS - *********

  /**
   * Creates new persistence session.
   *
   * @param ageMills The allowed age for a session.
   * @return Desired session.
   */
  IDbSession create(long ageMills);
}
