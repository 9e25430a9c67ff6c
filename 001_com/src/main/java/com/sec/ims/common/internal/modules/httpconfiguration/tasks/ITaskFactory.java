/*
 * Declares the Guice assisted-injection factory for the HTTP configuration tasks, along with the
 * callback interfaces those tasks report to. Each method takes only the caller's arguments, and
 * Guice supplies injected dependencies such as the lazy persister. The @Named key on each method
 * lets the single return type, ICrossThreadTask, resolve to a different implementation for each
 * task.
 */
package com.sec.ims.common.internal.modules.httpconfiguration.tasks;

import com.google.inject.assistedinject.Assisted;
import com.google.inject.name.Named;
import com.sec.ims.common.internal.utils.gsm.SubscriberIdentity;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;

import java.util.List;
import java.util.Map;

public interface ITaskFactory {


   interface IHttpConfigurationCallback {
      void onSuccess(Map<String, String> parameters);

      void onFailure(Exception e);

      void onHttpError(int responseCode, Map<String, List<String>> fields);
   }

   interface IHttpPersisterReadCallback {
      void onSuccess(long validity, String version);

      void onFailure(Exception e);
   }

   /**
    * Both persister write tasks share this callback, since neither returns data on success.
    */
   interface IHttpPersisterWriteCallback {
      void onSuccess();

      void onFailure(Exception e);
   }

   interface IHttpPersisterCounterReadCallback {
      void onSuccess(long lastRequestTime, long failureRequestCount);

      void onFailure(Exception e);
   }

   @Named("http_fetch_task")
   ICrossThreadTask createFetchConfigurationTask(
         SubscriberIdentity subscriberIdentity,
         IHttpConfigurationCallback callback,
         String url
   );

   @Named("http_persister_read_task")
   ICrossThreadTask createPersisterReadTask(
         IHttpPersisterReadCallback callback
   );

   @Named("http_persister_write_task")
   ICrossThreadTask createPersisterWriteTask(
         IHttpPersisterWriteCallback callback,
         long validity,
         String version
   );

   @Named("http_persister_counter_read_task")
   ICrossThreadTask createPersisterCounterReadTask(
         IHttpPersisterCounterReadCallback callback
   );

   @Named("http_persister_counter_write_task")
   ICrossThreadTask createPersisterCounterWriteTask(
         IHttpPersisterWriteCallback callback,
         @Assisted("lastRequestTime") long lastRequestTime,
         @Assisted("failureRequestCount") long failureRequestCount
   );
}
