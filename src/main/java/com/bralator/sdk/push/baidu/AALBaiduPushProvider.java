/*
 * Wraps Baidu's PushManager behind IPushProvider. register starts the push service with the API
 * key from resources, and unregister stops it. The name comes from a constant and the app id from
 * a string resource. register and unregister return nothing, so their outcome must be observed
 * elsewhere.
 */
package com.bralator.sdk.push.baidu;

import android.app.Application;

import com.baidu.android.pushservice.PushManager;
import com.bralator.sdk.baidupush.R;
import com.bralator.sdk.push.IPushProvider;
import com.bralator.sdk.utility.logger.L;

import javax.inject.Inject;

/**
 * <BR>
 * Baidu push notification integration.<br>
 * Wraps the {@link PushManager}, so the app can register/unregister on baidu.
 */
public class AALBaiduPushProvider implements IPushProvider {

  public final static String PROVIDER_BAIDU = "baidu";

  private final Application mApplication;

  @Inject
  public AALBaiduPushProvider(final Application pApplication) {
    mApplication = pApplication;
  }

  @Override
  public void register() {

    L.i("register()");
    PushManager.startWork(mApplication, 0, mApplication.getString(R.string.baidu_api_key));

  }

  @Override
  public void unregister() {
    L.i("unregister()");
    PushManager.stopWork(mApplication);
  }

  @Override
  public String getName() {
    return PROVIDER_BAIDU;
  }

  @Override
  public String getAppId() {
    return mApplication.getString(R.string.baidu_app_id);
  }
}
