/*
 * Lets the Dagger 1 runtime build and fill GeoCacheManager: attach asks the linker for the
 * GeoCacheDao binding, getDependencies reports it as a members dependency, get constructs the
 * manager and injectMembers sets its DAO field. attach must run before get or injectMembers,
 * because the binding field stays null until then.
 */
package com.bralator.sdk.geoutility.manager;

import com.bralator.sdk.geoutility.dao.GeoCacheDao;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Inject Adapter for GeoCacheManager
 */
public final class GeoCacheManager$$InjectAdapter extends Binding<GeoCacheManager> implements
        MembersInjector<GeoCacheManager>, Provider<GeoCacheManager> {
    private Binding<GeoCacheDao> mGeoCacheDao;

    public GeoCacheManager$$InjectAdapter() {
        // The two keys name the provided type and its members form; true marks the binding as
        // singleton, matching GeoCacheManager's @Singleton.
        super(
                "com.bralator.sdk.geoutility.manager.GeoCacheManager",
                "members/com.bralator.sdk.geoutility.manager.GeoCacheManager",
                true,
                GeoCacheManager.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        mGeoCacheDao = (Binding<GeoCacheDao>)
                linker.requestBinding("com.bralator.sdk.geoutility.dao.GeoCacheDao",
                        GeoCacheManager.class,
                        getClass().getClassLoader());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void getDependencies(Set<Binding<?>> getBindings,
            Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mGeoCacheDao);
    }

    @Override
    public GeoCacheManager get() {
        GeoCacheManager result = new GeoCacheManager();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(GeoCacheManager object) {
        object.mGeoCacheDao = mGeoCacheDao.get();
    }
}
