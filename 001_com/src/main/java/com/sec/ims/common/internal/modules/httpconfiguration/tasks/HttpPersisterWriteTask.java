/*
 * Saves a configuration expiry timestamp and version through the persister, then reports to a
 * write callback. The constructor checks and fixes both values, writeConfiguration stores them on
 * the resource thread, and onResult, ordered second on the business thread, signals success. An
 * exception from the resource step is logged at error level and passed to onFailure.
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

public class HttpPersisterWriteTask implements ICrossThreadTask {

   private static final String TAG = HttpPersisterWriteTask.class.getSimpleName();

   private final Lazy<IPersister> mHttpConfigurationPersister;
   private final IHttpPersisterWriteCallback mHttpConfigurationCallback;

   private String mVersion;
   private long mValidity;


   /**
    * The three assisted arguments all have different types, so Guice matches them by type without
    * names; that is why their order here can differ from createPersisterWriteTask. A null version
    * fails here rather than in the persister, while validity is a primitive and accepts any value.
    */
   @Inject
   public HttpPersisterWriteTask(
         final Lazy<IPersister> httpConfigurationPersister,
         @Assisted final long validity,
         @Assisted final String version,
         @Assisted final IHttpPersisterWriteCallback httpConfigurationCallback
         ) {
      mHttpConfigurationPersister = checkNotNull(httpConfigurationPersister, "httpConfigurationPersister");
      mVersion = checkNotNull(version, "version");
      mValidity = validity;
      mHttpConfigurationCallback = checkNotNull(httpConfigurationCallback, "httpConfigurationCallback");
   }

   @InvokeIn(order = 1, thread = ThreadType.RESOURCE)
   public void writeConfiguration() throws PersistenceException {
      final IPersister httpPersister = mHttpConfigurationPersister.get();
      // Expiry is written first, so if that write throws, the version is not written.
      httpPersister.writeConfigurationExpiryTimestamp(mValidity);
      httpPersister.writeConfigurationVersion(mVersion);
   }

   @InvokeIn(order = 2, thread = ThreadType.BUSINESS)
   public void onResult() {
      Log.d(TAG, "Parameters wrote successfully.");
      mHttpConfigurationCallback.onSuccess();
   }

   @Override
   public void onErrorInResourceThread(final Exception e) {
      Log.e(TAG, "HTTP persister write error!", e);
      mHttpConfigurationCallback.onFailure(e);
   }
}
