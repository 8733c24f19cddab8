/*
 * Supplies ValetAlertActivity instances to a Dagger object graph and fills their injected fields.
 * attach looks up a binding for each of the three field types, plus the NarActivity members
 * binding, by string key. getDependencies reports these four bindings to the graph so they are
 * linked before use. get builds the activity with its no-argument constructor and then runs
 * injectMembers, which sets the three fields and hands the object to the superclass binding.
 * attach must have run first, because the binding fields stay null until then.
 */
package de.evrirel.mmiapp.grauedienste.valetalert.activity;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.geoutility.manager.AALLocationManager;
import com.bralator.sdk.utility.util.ServicesOrAppAvailability;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.mmiapp.grauedienste.nar.activity.NarActivity;

import java.util.Set;

import javax.inject.Provider;

/**
 * [Dagger] Auto generated adapter.
 */
public final class ValetAlertActivity$$InjectAdapter extends Binding<ValetAlertActivity> implements MembersInjector<ValetAlertActivity>, Provider<ValetAlertActivity> {
    private Binding<AccountManager> mAccountManager;
    private Binding<ServicesOrAppAvailability> mGooglePlayAvailability;
    private Binding<AALLocationManager> mLocationManager;
    private Binding<NarActivity> supertype;

    public ValetAlertActivity$$InjectAdapter() {
        // The provide key, the members key and the class tie this binding to ValetAlertActivity;
        // false marks it as not a singleton, so every get() builds a new activity.
        super("de.evrirel.mmiapp.grauedienste.valetalert.activity.ValetAlertActivity", "members/de.evrirel.mmiapp.grauedienste.valetalert.activity.ValetAlertActivity", false, ValetAlertActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        mAccountManager = (Binding<AccountManager>) linker.requestBinding("com.bralator.sdk.backendconnector.account.AccountManager", ValetAlertActivity.class, getClass().getClassLoader());
        mGooglePlayAvailability = (Binding<ServicesOrAppAvailability>) linker.requestBinding("com.bralator.sdk.utility.util.ServicesOrAppAvailability", ValetAlertActivity.class, getClass().getClassLoader());
        mLocationManager = (Binding<AALLocationManager>) linker.requestBinding("com.bralator.sdk.geoutility.manager.AALLocationManager", ValetAlertActivity.class, getClass().getClassLoader());
        // The superclass is requested by its "members/" key, so this binding only injects
        // NarActivity's own fields into the object and never constructs one.
        supertype = (Binding<NarActivity>) linker.requestBinding("members/de.evrirel.mmiapp.grauedienste.nar.activity.NarActivity", ValetAlertActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All four go into the members-injection set and none into getBindings, because get()
        // calls a no-argument constructor and only field injection needs these bindings.
        injectMembersBindings.add(mAccountManager);
        injectMembersBindings.add(mGooglePlayAvailability);
        injectMembersBindings.add(mLocationManager);
        injectMembersBindings.add(supertype);
    }

    @Override
    public ValetAlertActivity get() {
        ValetAlertActivity result = new ValetAlertActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(ValetAlertActivity object) {
        object.mAccountManager = mAccountManager.get();
        object.mGooglePlayAvailability = mGooglePlayAvailability.get();
        object.mLocationManager = mLocationManager.get();
        // Fields declared in NarActivity are filled by that class's own binding, so this adapter
        // does not need to know about them.
        supertype.injectMembers(object);
    }
}
