/*
 * Loads the stored configuration expiry timestamp and version through the persister and hands them
 * to a read callback. readConfiguration fills the two fields on the resource thread, and onResult,
 * ordered after it on the business thread, passes them on. An exception from the read goes to the
 * callback's onFailure instead.
 */
package com.sec.ims.common.internal.modules.httpconfiguration.tasks;

import static com.google.common.base.Preconditions.checkNotNull;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.persistence.httpconfig.IPersister;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.httpconfiguration.tasks.ITaskFactory.IHttpPersisterReadCallback;
import com.sec.ims.common.internal.utils.Lazy;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

public class HttpPersisterReadTask implements ICrossThreadTask {
   private static final String TAG = HttpPersisterReadTask.class.getSimpleName();

   private final Lazy<IPersister> mHttpConfigurationPersister;
   private final IHttpPersisterReadCallback mHttpConfigurationCallback;

   /**
    * These hold 0 and null until readConfiguration has run, so onResult relies on the ordering
    * given by the order values.
    */
   private long mValidity;
   private String mVersion;


   @Inject
   public HttpPersisterReadTask(
         final Lazy<IPersister> httpConfigurationPersister,
         @Assisted final IHttpPersisterReadCallback httpConfigurationCallback
         ) {
      mHttpConfigurationPersister = checkNotNull(httpConfigurationPersister, "httpConfigurationPersister");
      mHttpConfigurationCallback = checkNotNull(httpConfigurationCallback, "httpConfigurationCallback");
   }

   @InvokeIn(order = 1, thread = ThreadType.RESOURCE)
   public void readConfiguration() throws PersistenceException {
      final IPersister httpPersister = mHttpConfigurationPersister.get();
      // If the expiry read throws, the version is never read.
      mValidity = httpPersister.readConfigurationExpiryTimestamp();
      mVersion = httpPersister.readConfigurationVersion();
   }

   @InvokeIn(order = 2, thread = ThreadType.BUSINESS)
   public void onResult() {
      Log.d(TAG, "Parameters read successfully: validity="+mValidity+" version="+mVersion);
      mHttpConfigurationCallback.onSuccess(mValidity, mVersion);
   }

   @Override
   public void onErrorInResourceThread(final Exception e) {
      // Only the fact of the error is logged here; the exception itself reaches the caller through
      // onFailure.
      Log.d(TAG, "HTTP persister read error!");
      mHttpConfigurationCallback.onFailure(e);
   }
}
