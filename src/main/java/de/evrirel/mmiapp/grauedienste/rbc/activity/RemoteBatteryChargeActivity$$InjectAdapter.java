/*
 * Tells the Dagger object graph how to supply and fill a RemoteBatteryChargeActivity. attach asks
 * the linker for the notification manager binding and for the members binding of the base
 * activity; getDependencies reports both as members-injection dependencies. injectMembers sets the
 * activity's own field, then lets the base binding fill the inherited fields. attach must run
 * before get or injectMembers, because both binding fields stay null until then.
 */
package de.evrirel.mmiapp.grauedienste.rbc.activity;

import com.bralator.sdk.ui.evo.activity.BaseAppCompatTransitonActivity;
import de.ixmevex.notificationkit.NotificationDisplayManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<RemoteBatteryChargeActivity>} implementation which injects the annotated fields in
 * {@code RemoteBatteryChargeActivity}. It is an application error to include a field without an
 * {@code @Inject} annotation in this class' field list.
 *
 */
public final class RemoteBatteryChargeActivity$$InjectAdapter extends Binding<RemoteBatteryChargeActivity> implements Provider<RemoteBatteryChargeActivity>, MembersInjector<RemoteBatteryChargeActivity> {

	/**
	 * Resolved in attach by the manager's fully qualified class name.
	 */
	private Binding<NotificationDisplayManager> mNotificationManager;
	/**
	 * Keyed with the "members/" prefix, so it injects fields into an existing object rather than
	 * creating one.
	 */
	private Binding<BaseAppCompatTransitonActivity> supertype;
	
	/**
	 * Constructs a new {@code RemoteBatteryChargeActivity$$InjectAdapter}.
	 */
	public RemoteBatteryChargeActivity$$InjectAdapter() {
		// Passes the provision key, the members key and false as the singleton flag, so each get
		// builds a new activity.
		super("de.evrirel.mmiapp.grauedienste.rbc.activity.RemoteBatteryChargeActivity", "members/de.evrirel.mmiapp.grauedienste.rbc.activity.RemoteBatteryChargeActivity", false, RemoteBatteryChargeActivity.class);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void attach(Linker linker) {
		mNotificationManager = (Binding<NotificationDisplayManager>) linker.requestBinding("de.ixmevex.notificationkit.NotificationDisplayManager", RemoteBatteryChargeActivity.class, getClass().getClassLoader());
		// The false flag lets this resolve even if the base class declares no injected fields of
		// its own.
		supertype = (Binding<BaseAppCompatTransitonActivity>) linker.requestBinding("members/com.bralator.sdk.ui.evo.activity.BaseAppCompatTransitonActivity", RemoteBatteryChargeActivity.class, getClass().getClassLoader(), false, true);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(mNotificationManager);
		injectMembersBindings.add(supertype);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public RemoteBatteryChargeActivity get() {
		RemoteBatteryChargeActivity result = new RemoteBatteryChargeActivity();
		// get always builds with the no-argument constructor and then fills the fields through the
		// same path as injectMembers.
		injectMembers(result);
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void injectMembers(RemoteBatteryChargeActivity object) {
		object.mNotificationManager = mNotificationManager.get();
		// Fills the fields that the base activity declares, which this binding does not set
		// itself.
		supertype.injectMembers(object);
	}

}
