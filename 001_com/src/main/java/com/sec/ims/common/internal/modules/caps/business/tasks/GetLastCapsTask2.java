/*
 * Reads stored capability info for a fixed, non-empty set of URIs and gives a complete map to a
 * callback on the business thread. acquireCapabilitiesFromPeristence runs first on the resource
 * thread, and callCallback then receives its map on the business thread. getAbsentRepresentation
 * supplies the value used for URIs without stored info. A failure in the resource step reaches the
 * callback's onTaskError along with the task's URIs.
 */
package com.sec.ims.common.internal.modules.caps.business.tasks;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

import com.google.common.base.Optional;
import com.google.common.collect.Sets;
import com.google.inject.Provider;
import com.google.inject.assistedinject.Assisted;
import com.google.inject.assistedinject.AssistedInject;
import com.google.inject.name.Named;
import com.sec.ims.common.external.persistence.caps.CapabilitiesInfo;
import com.sec.ims.common.external.persistence.caps.ICapabilityPersistence;
import com.sec.ims.common.internal.modules.caps.utils.CapabilityIndicator;
import com.sec.ims.common.internal.modules.caps.utils.MapConvert;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.utils.Lazy;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.Set;

public class GetLastCapsTask2 implements ICrossThreadTask {
  private static final String LOG_TAG = GetLastCapsTask.class.getSimpleName();

  private final Set<URI> mUris;
  private final Lazy<ICapabilityPersistence> mPersister;
  private final Provider<Set<CapabilityIndicator>> mNonRcsProvider;
  private final IGetLastCapsTaskCallback2 mTaskCallback;

  @AssistedInject
  public GetLastCapsTask2(@Assisted Set<URI> uris, Lazy<ICapabilityPersistence> persister,
      @Named("NonRcs") Provider<Set<CapabilityIndicator>> nonRcsProvider,
      @Assisted IGetLastCapsTaskCallback2 taskCallback) {
    // The copy is read-only and separate from the caller's set; a null set throws
    // NullPointerException.
    mUris = Collections.unmodifiableSet(Sets.newHashSet(checkNotNull(uris)));
    // An empty set throws IllegalArgumentException before any field after mUris is assigned.
    checkArgument(!uris.isEmpty(), "Set of uris shouldn't be empty");
    mPersister = checkNotNull(persister);
    mNonRcsProvider = checkNotNull(nonRcsProvider);
    mTaskCallback = checkNotNull(taskCallback);
  }

  @Override
  public void onErrorInResourceThread(Exception e) {
    Log.d(LOG_TAG, "onErrorInResourceThread", e);
    mTaskCallback.onTaskError(mUris, e);
  }

  @InvokeIn(order = 1, thread = ThreadType.RESOURCE)
  public Map<URI, CapabilitiesInfo> acquireCapabilitiesFromPeristence()
      throws NullPointerException, PersistenceException {
    // Each URI maps to an Optional of CapabilitiesInfo in one persistence call.
    Map<URI, Optional<CapabilitiesInfo>> optionalCapsInfo =
        mPersister.get().getCapabilities(mUris);
    // getAbsentRepresentation runs once per call here, so all absent URIs share one fallback
    // object built from a single read of the NonRcs provider.
    return MapConvert.convertOptionalMap(optionalCapsInfo, getAbsentRepresentation());
  }

  @InvokeIn(order = 2, thread = ThreadType.BUSINESS)
  public void callCallback(Map<URI, CapabilitiesInfo> result) {
    mTaskCallback.onTaskCompleted(result);
  }

  /**
   * Builds the fallback entry: the NonRcs capability set, a zero-millisecond timestamp, and both
   * flags false.
   */
  private CapabilitiesInfo getAbsentRepresentation() {
    // The set comes from the injected provider at call time, not at construction, so it reflects
    // what the provider returns when the background step runs.
    Set<CapabilityIndicator> capSet = mNonRcsProvider.get();
    Date timestamp = new Date(0);
    boolean isRcsOnline = false;
    boolean rcsEnabledStatus = false;
    return CapabilitiesInfo.create(capSet, timestamp, isRcsOnline, rcsEnabledStatus);
  }
}
