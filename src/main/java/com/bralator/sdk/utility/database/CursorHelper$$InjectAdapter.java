/*
 * Dagger binding that builds CursorHelper and fills its ConcurrencyManager field. attach must run
 * before get or injectMembers, because it resolves the dependency binding those methods read.
 */
package com.bralator.sdk.utility.database;

import com.bralator.sdk.utility.async.manager.ConcurrencyManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CursorHelper$$InjectAdapter extends Binding<CursorHelper> implements MembersInjector<CursorHelper>, Provider<CursorHelper> {
    private Binding<ConcurrencyManager> mConcurrencyManager;

    public CursorHelper$$InjectAdapter() {
        super("com.bralator.sdk.utility.database.CursorHelper", "members/com.bralator.sdk.utility.database.CursorHelper", true, CursorHelper.class);
    }

    @Override
    public void attach(Linker linker) {
        // Looks the dependency up by its fully qualified key and names CursorHelper as the class
        // that requires it.
        mConcurrencyManager = (Binding<ConcurrencyManager>) linker.requestBinding("com.bralator.sdk.utility.async.manager.ConcurrencyManager", CursorHelper.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // The dependency is listed under member injection, not construction, because it is set on
        // a field after the constructor runs.
        injectMembersBindings.add(mConcurrencyManager);
    }
    @Override
    public CursorHelper get() {
        CursorHelper result = new CursorHelper();
        // The field is filled before the instance is returned, so closeCursorAsync never sees a
        // null manager on objects built here.
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(CursorHelper object) {
        // Writes the protected field directly, which is allowed because both classes share a
        // package.
        object.mConcurrencyManager = mConcurrencyManager.get();
    }

}
