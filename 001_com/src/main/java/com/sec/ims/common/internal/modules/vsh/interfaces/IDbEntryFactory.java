/*
 * Creates the persistence session for a session id; unlike most factories here, it is marked for
 * the RESOURCE thread.
 */
package com.sec.ims.common.internal.modules.vsh.interfaces;

import com.sec.ims.common.internal.modules.vsh.store.IDbSession;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/** Creates persistence sessions. */
@InvokableIn(thread = ThreadType.RESOURCE)
public interface IDbEntryFactory {
  IDbSession create(long sessionId);
}
