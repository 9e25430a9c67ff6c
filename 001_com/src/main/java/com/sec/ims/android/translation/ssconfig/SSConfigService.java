/*
 * Android service that feeds SSConfig request intents to the SSConfig translation layer. onCreate
 * binds the translation and its command factory, and onStart fetches and initialises the
 * translation. onIntent forwards only intents whose action equals
 * com.sec.android.ims.SSConfigService, so onStart must run before any intent is handled.
 */
package com.sec.ims.android.translation.ssconfig;

import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.google.common.base.Preconditions;
import com.sec.ims.android.translation.TranslationService;
import com.sec.ims.android.translation.ssconfig.interfaces.ISSConfigCommandFactory;
import com.sec.ims.android.translation.ssconfig.interfaces.ISSConfigTranslation;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.external.lifecycle.binding.IInternalBinder;
import com.sec.ims.common.internal.utils.Log;

public class SSConfigService extends TranslationService {

  private static final String LOG_TAG = SSConfigService.class.getSimpleName();

  private ISSConfigTranslation mSSConfigTranslation;

  @Override
  public void onCreate(IInternalBinder binder) {
    log("onCreate");
    binder.bind(ISSConfigTranslation.class).to(SSConfigTranslation.class);
    binder.bindFactory().build(ISSConfigCommandFactory.class);
  }

  @Override
  protected void onIntent(Intent intent, int flags, int startId) {
    // Throws NullPointerException if an intent arrives before onStart, or if the intent itself is
    // null.
    Preconditions.checkNotNull(mSSConfigTranslation,
        "Translation layer is not instantiated.");
    Preconditions.checkNotNull(intent, "Passed intent was null.");

    // Other actions are silently ignored
    if (TextUtils.equals(intent.getAction(), "com.sec.android.ims.SSConfigService")) {
      log("inside SSConfigService .. received intent ::" + intent.getAction());
      mSSConfigTranslation.invokeService(intent);
    }

  }

  @Override
  public void onStart(IInjector injector) {
    log("onStart");
    mSSConfigTranslation = injector.getInstance(ISSConfigTranslation.class);
    // Without init, the translation rejects every invokeService call as not initialized.
    mSSConfigTranslation.init();
  }

  @Override
  public void onStop() {
    log("onStop");
  }

  @Override
  public IBinder onBind(Intent intent) {
    // No binding is offered, so clients reach this service only by starting it with an intent.
    log("onBind returning null,intent based..");
    return null;
  }

  private void log(String msg) {
    Log.d(getClass().getSimpleName(), msg);
  }

}
