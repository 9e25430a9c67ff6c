/*
 * Stores two request-tracking values, a last request time and a failure request count, through the
 * persister and reports the outcome to a write callback. Both values are fixed at construction.
 * writeConfiguration stores them on the resource thread, and onResult, ordered second on the
 * business thread, tells the callback of success. An exception from the resource step reaches the
 * callback through onErrorInResourceThread.
 */
package com.sec.ims.common.internal.modules.httpconfiguration.tasks;

import static com.google.common.base.Preconditions.checkNotNull;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.persistence.httpconfig.IPersister;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.httpconfiguration.tasks.ITaskFactory.IHttpPersisterWriteCallback;
import com.sec.ims.common.internal.utils.Lazy;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

public class HttpPersisterCounterWriteTask implements ICrossThreadTask {
   private static final String TAG = HttpPersisterCounterWriteTask.class.getSimpleName();

   private final Lazy<IPersister> mHttpConfigurationPersister;
   private final IHttpPersisterWriteCallback mHttpConfigurationCallback;

   private long mLastRequestTime;
   private long mFailureRequestCount;


   @Inject
   public HttpPersisterCounterWriteTask(final Lazy<IPersister> httpConfigurationPersister,
                                        @Assisted final IHttpPersisterWriteCallback httpConfigurationCallback,
                                        @Assisted("lastRequestTime") final long lastRequestTime,
                                        @Assisted("failureRequestCount") final long failureRequestCount){

      mHttpConfigurationPersister = checkNotNull(httpConfigurationPersister, "httpConfigurationPersister");
      mLastRequestTime = lastRequestTime;
      mFailureRequestCount = failureRequestCount;
      mHttpConfigurationCallback = checkNotNull(httpConfigurationCallback, "httpConfigurationCallback");
   }


   @InvokeIn(order = 1, thread = ThreadType.RESOURCE)
   public void writeConfiguration() throws PersistenceException {
      // The time is written before the count. If writeLastRequestTime throws, the count is never
      // written; if the count write throws, the new time has already been stored.
      final IPersister httpPersister = mHttpConfigurationPersister.get();
      httpPersister.writeLastRequestTime(mLastRequestTime);
      httpPersister.writeFailureRequestCount(mFailureRequestCount);
   }

   @InvokeIn(order = 2, thread = ThreadType.BUSINESS)
   public void onResult (){
      Log.i(TAG, "Parameters wrote successfully.");
      mHttpConfigurationCallback.onSuccess();
   }

   @Override
   public void onErrorInResourceThread(final Exception e) {
      Log.w(TAG, "HTTP persister write error!", e);
      mHttpConfigurationCallback.onFailure(e);
   }
}
