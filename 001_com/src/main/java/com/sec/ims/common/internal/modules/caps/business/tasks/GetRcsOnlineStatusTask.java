/*
 * Reads a stored RCS online flag and its timestamp for each URI in a fixed, non-empty set.
 * executeInBackground queries persistence on the resource thread, and onResult hands the map to
 * the callback on the business thread. If the first step fails, onErrorInResourceThread passes the
 * task's URIs and the exception to onTaskError.
 */
package com.sec.ims.common.internal.modules.caps.business.tasks;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

import com.google.common.base.Optional;
import com.google.common.collect.Sets;
import com.google.inject.assistedinject.Assisted;
import com.google.inject.assistedinject.AssistedInject;
import com.sec.ims.common.external.persistence.caps.ICapabilityPersistence;
import com.sec.ims.common.internal.modules.caps.utils.MapConvert;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.utils.Lazy;
import com.sec.ims.common.internal.utils.Pair;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.Set;

public class GetRcsOnlineStatusTask implements ICrossThreadTask {
  private final Set<URI> mUris;
  private final Lazy<ICapabilityPersistence> mPersister;
  private final IGetStatusTaskCallback mTaskCallback;

  @AssistedInject
  public GetRcsOnlineStatusTask(@Assisted Set<URI> uris,
      Lazy<ICapabilityPersistence> persister,
      @Assisted IGetStatusTaskCallback taskCallback) {
    // The copy keeps later edits to the caller's set out of the task; null throws
    // NullPointerException, and empty throws IllegalArgumentException next.
    mUris = Collections.unmodifiableSet(Sets.newHashSet(checkNotNull(uris)));
    checkArgument(!uris.isEmpty(), "Set of uris shouldn't be empty");
    mPersister = checkNotNull(persister);
    mTaskCallback = checkNotNull(taskCallback);
  }

  @Override
  public void onErrorInResourceThread(Exception e) {
    // Rejects a null exception with NullPointerException before the callback runs.
    checkNotNull(e);
    mTaskCallback.onTaskError(mUris, e);
  }

  @InvokeIn(order = 1, thread = ThreadType.RESOURCE)
  public Map<URI, Pair<Boolean, Date>> executeInBackground()
      throws NullPointerException, PersistenceException {
    Map<URI, Optional<Pair<Boolean, Date>>> optionalStatuses =
        mPersister.get().getOnlineStatusForUris(mUris);
    // A URI with no stored online status maps to (false, Date(0)). For URIs {a, b} with only a
    // stored, b becomes offline with a zero-millisecond timestamp.
    return MapConvert.convertOptionalMap(
        optionalStatuses, Pair.create(false, new Date(0)));
  }

  @InvokeIn(order = 2, thread = ThreadType.BUSINESS)
  public void onResult(Map<URI, Pair<Boolean, Date>> result) {
    mTaskCallback.onTaskCompleted(result);
  }
}
