/*
 * Fetches every URI that persistence reports as RCS online, with a date for each, and gives the
 * map to a callback. No URIs are passed in: executeInBackground runs on the resource thread, then
 * onResult forwards its map on the business thread. Errors in the first step reach onTaskError
 * without URIs.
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

public class GetRcsOnlineUrisTask implements ICrossThreadTask {
  private final Lazy<ICapabilityPersistence> mPersister;
  private final IGetUrisTaskCallback mTaskCallback;

  @AssistedInject
  public GetRcsOnlineUrisTask(Lazy<ICapabilityPersistence> persister,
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
    // Returned as persistence gives it; no defaults are filled in, so the map may be empty.
    return mPersister.get().getRcsOnlineUris();
  }

  @InvokeIn(order = 2, thread = ThreadType.BUSINESS)
  public void onResult(Map<URI, Date> result) {
    // A null map throws NullPointerException here; an empty map still reaches the callback.
    checkNotNull(result);
    mTaskCallback.onTaskCompleted(result);
  }
}
