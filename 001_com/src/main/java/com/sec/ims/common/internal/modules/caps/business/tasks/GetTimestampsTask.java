/*
 * Reads the stored capability timestamp for each URI in a fixed, non-empty set and passes the map
 * to a callback. executeInBackground runs on the resource thread, and onResult then checks the map
 * and forwards it on the business thread. A failure in the first step goes to onTaskError with the
 * task's URIs.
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
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.Set;

public class GetTimestampsTask implements ICrossThreadTask {
  private final Set<URI> mUris;
  private final Lazy<ICapabilityPersistence> mPersister;
  private final IGetTimestampsForCapsTaskCallback mTaskCallback;

  @AssistedInject
  public GetTimestampsTask(@Assisted Set<URI> uris,
      Lazy<ICapabilityPersistence> persister,
      @Assisted IGetTimestampsForCapsTaskCallback taskCallback) {
    // The set is copied read-only; null throws NullPointerException, and an empty set throws
    // IllegalArgumentException on the next line.
    mUris = Collections.unmodifiableSet(Sets.newHashSet(checkNotNull(uris)));
    checkArgument(!uris.isEmpty(), "Set of uris shouldn't be empty");
    mPersister = checkNotNull(persister);
    mTaskCallback = checkNotNull(taskCallback);
  }

  @Override
  public void onErrorInResourceThread(Exception e) {
    checkNotNull(e);
    // The error is reported with the task's copy of the URIs.
    mTaskCallback.onTaskError(mUris, e);
  }

  @InvokeIn(order = 1, thread = ThreadType.RESOURCE)
  public Map<URI, Date> executeInBackground() throws NullPointerException, PersistenceException {
    Map<URI, Optional<Date>> intermediateTimestamps =
        mPersister.get().getCapabilitiesTimestampForUris(mUris);
    // An absent timestamp becomes Date(0), so a URI with no stored capabilities reads as zero
    // milliseconds, older than any real timestamp.
    return MapConvert.convertOptionalMap(intermediateTimestamps, new Date(0));
  }

  @InvokeIn(order = 2, thread = ThreadType.BUSINESS)
  public void onResult(Map<URI, Date> timestampsMap) {
    checkNotNull(timestampsMap);
    // An empty map throws IllegalArgumentException, so the callback only runs with at least one
    // entry.
    checkArgument(!timestampsMap.isEmpty());
    mTaskCallback.onTaskCompleted(timestampsMap);
  }
}
