/*
 * Fetches every URI the persistence layer reports as RCS enabled, with a date for each, and hands
 * the map to a callback. It takes no URIs: executeInBackground runs on the resource thread, and
 * onResult then forwards its map on the business thread. Errors from the first step go to
 * onTaskError, which carries no URIs.
 */
package com.sec.ims.common.internal.modules.caps.business.tasks;

import static com.google.common.base.Preconditions.checkNotNull;

import com.google.inject.assistedinject.Assisted;
import com.google.inject.assistedinject.AssistedInject;
import com.sec.ims.common.external.persistence.caps.ICapabilityPersistence;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.utils.Lazy;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;
import java.util.Date;
import java.util.Map;

public class GetRcsEnabledUrisTask implements ICrossThreadTask {
  private final Lazy<ICapabilityPersistence> mPersister;
  private final IGetUrisTaskCallback mTaskCallback;

  @AssistedInject
  public GetRcsEnabledUrisTask(Lazy<ICapabilityPersistence> persister,
      @Assisted IGetUrisTaskCallback taskCallback) {
    mPersister = checkNotNull(persister);
    mTaskCallback = checkNotNull(taskCallback);
  }

  @Override
  public void onErrorInResourceThread(Exception e) {
    checkNotNull(e);
    mTaskCallback.onTaskError(e);
  }

  @InvokeIn(order = 1, thread = ThreadType.RESOURCE)
  public Map<URI, Date> executeInBackground() throws PersistenceException {
    // The map comes straight from persistence with no fallback values added, so it can be empty.
    return mPersister.get().getRcsEnabledUris();
  }

  @InvokeIn(order = 2, thread = ThreadType.BUSINESS)
  public void onResult(Map<URI, Date> result) {
    // A null result throws NullPointerException before the callback is reached; an empty map is
    // passed through.
    checkNotNull(result);
    mTaskCallback.onTaskCompleted(result);
  }
}
