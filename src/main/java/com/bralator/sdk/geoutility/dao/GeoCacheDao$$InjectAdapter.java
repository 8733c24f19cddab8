/*
 * Lets Dagger build GeoCacheDao: attach looks up the Application binding through the Linker,
 * getDependencies reports it as the only dependency, and get passes its value to the GeoCacheDao
 * constructor, so attach must run before get.
 */
package com.bralator.sdk.geoutility.dao;

import android.app.Application;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * This class is just an implementation for Dagger convention, please ignore!
 */
public final class GeoCacheDao$$InjectAdapter extends Binding<GeoCacheDao> implements Provider<GeoCacheDao> {
  private Binding<Application> pApplication;

  public GeoCacheDao$$InjectAdapter() {
    super("com.bralator.sdk.geoutility.dao.GeoCacheDao", "members/com.bralator.sdk.geoutility.dao.GeoCacheDao", true, GeoCacheDao.class);
  }
  
  @Override public void attach(Linker linker) {
    pApplication = (Binding<Application>) linker.requestBinding("android.app.Application", GeoCacheDao.class, getClass().getClassLoader());
  }
  
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(pApplication);
  }
  
  /**
   * Builds a new GeoCacheDao on each call; pApplication stays null until attach has run.
   */
  @Override public GeoCacheDao get() {
    GeoCacheDao result = new GeoCacheDao(pApplication.get());
    return result;
  }
}
