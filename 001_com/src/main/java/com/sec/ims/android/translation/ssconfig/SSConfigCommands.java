/*
 * Holds the command that forwards one supplementary-service configuration request from an intent's
 * extras to ISSConfigModule. The command reads its Bundle only when run on the business thread.
 */
package com.sec.ims.android.translation.ssconfig;

import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.ssconfig.ISSConfigModule;
import com.sec.ims.common.internal.utils.Log;

public interface SSConfigCommands {

  public static final String LOG_TAG = SSConfigCommands.class.getSimpleName();

  /**
   * Inner class - SSConfigCommands.SsconfigTask
   */
  class SsconfigTask implements Runnable {

      private final ISSConfigModule mSSConfig;
      private final Bundle mExtraData;

      /**
       * The Bundle comes from the factory's caller and ISSConfigModule from the injector. A null
       * for either throws NullPointerException.
       */
      @Inject
      public SsconfigTask(@Assisted Bundle extra, ISSConfigModule ssconfig) {
          Log.d(LOG_TAG, ".. in SSConfigCommands, SsconfigTask instance created");
          this.mSSConfig = Preconditions.checkNotNull(ssconfig);
          this.mExtraData = Preconditions.checkNotNull(extra);
      }

      @Override
      public void run() {
          // Missing integer keys read as 0 and missing optional parameters as the literal NO
          // STRING RCVD. These values reach mmSS_Svc_Api unchanged.
          int funcId = mExtraData.getInt("funcId");
          int appHandle = mExtraData.getInt("appHandle");
          int subType = mExtraData.getInt("subType");
          String optionalParam1 = mExtraData.getString("optionalParam1", "NO STRING RCVD");
          String optionalParam2 = mExtraData.getString("optionalParam2", "NO STRING RCVD");

          Log.d(LOG_TAG, "Calling SSConfigModule mmSS_SvcApi..");
          mSSConfig.mmSS_Svc_Api(funcId, appHandle, subType, optionalParam1, optionalParam2);
      }
  }
}
