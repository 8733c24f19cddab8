/*
 * Constructs AALBaiduPushProvider for the injector from the Application binding. attach must run
 * before get: it resolves that binding through the Linker. getDependencies lists the binding among
 * those needed for construction, and get passes its current value to the constructor. If get is
 * called before attach, it throws NullPointerException.
 */
package com.bralator.sdk.push.baidu;

import android.app.Application;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class AALBaiduPushProvider$$InjectAdapter extends Binding<AALBaiduPushProvider> implements Provider<AALBaiduPushProvider> {
  private Binding<Application> pApplication;

  public AALBaiduPushProvider$$InjectAdapter() {
    super("com.bralator.sdk.push.baidu.AALBaiduPushProvider", "members/com.bralator.sdk.push.baidu.AALBaiduPushProvider", false, AALBaiduPushProvider.class);
  }

  @Override
  public void attach(Linker linker) {
    pApplication = (Binding<Application>) linker.requestBinding("android.app.Application", AALBaiduPushProvider.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(pApplication);
  }

  @Override
  public AALBaiduPushProvider get() {
    AALBaiduPushProvider result = new AALBaiduPushProvider(pApplication.get());

    return result;
  }
}
