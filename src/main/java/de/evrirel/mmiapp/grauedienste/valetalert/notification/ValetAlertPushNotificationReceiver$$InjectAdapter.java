/*
 * Dagger binding that creates ValetAlertPushNotificationReceiver and injects its fields. attach
 * resolves the valet alert data coordinator and the members binding of
 * AbstractNarPushNotificationReceiver. getDependencies reports both as members dependencies, and
 * injectMembers fills the coordinator field before passing the object to the superclass binding.
 * attach has to run first, because both fields stay null until then.
 */
package de.evrirel.mmiapp.grauedienste.valetalert.notification;

import com.bralator.sdk.backendconnector.coordinator.ValetAlertDataCoordinator;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.mmiapp.grauedienste.nar.notification.AbstractNarPushNotificationReceiver;

import java.util.Set;

import javax.inject.Provider;

/**
 * ValetAlertPushNotificationReceiver injection adapter {@link Binding}
 */
public final class ValetAlertPushNotificationReceiver$$InjectAdapter extends Binding<ValetAlertPushNotificationReceiver> implements
        MembersInjector<ValetAlertPushNotificationReceiver>, Provider<ValetAlertPushNotificationReceiver>
{
    private Binding<ValetAlertDataCoordinator>        valetAlertDataCoordinator;

    private Binding<AbstractNarPushNotificationReceiver> supertype;

    public ValetAlertPushNotificationReceiver$$InjectAdapter()
    {
        // The first key requests the receiver and the second injects its members; false marks it
        // as not a singleton.
        super("de.evrirel.mmiapp.grauedienste.valetalert.notification.ValetAlertPushNotificationReceiver",
                "members/de.evrirel.mmiapp.grauedienste.valetalert.notification.ValetAlertPushNotificationReceiver", false,
                ValetAlertPushNotificationReceiver.class);
    }

    @Override
    public void attach(final Linker pLinker)
    {
        valetAlertDataCoordinator = (Binding<ValetAlertDataCoordinator>) pLinker.requestBinding(
                "com.bralator.sdk.backendconnector.coordinator.ValetAlertDataCoordinator", ValetAlertPushNotificationReceiver.class, getClass()
                        .getClassLoader());

        supertype = (Binding<AbstractNarPushNotificationReceiver>) pLinker.requestBinding(
                "members/de.evrirel.mmiapp.grauedienste.nar.notification.AbstractNarPushNotificationReceiver",
                ValetAlertPushNotificationReceiver.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(final Set<Binding<?>> pGetBindings, final Set<Binding<?>> pInjectMembersBindings)
    {
        // Nothing goes into the get set, because the receiver is created with its no-argument
        // constructor.
        pInjectMembersBindings.add(valetAlertDataCoordinator);
        pInjectMembersBindings.add(supertype);
    }

    @Override
    public ValetAlertPushNotificationReceiver get()
    {
        // get builds the receiver with its public no-argument constructor and injects it before
        // returning it.
        final ValetAlertPushNotificationReceiver result = new ValetAlertPushNotificationReceiver();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(final ValetAlertPushNotificationReceiver pObject)
    {
        // The package-private field can be assigned here because the adapter is in the same
        // package as the receiver.
        pObject.valetAlertDataCoordinator = valetAlertDataCoordinator.get();
        supertype.injectMembers(pObject);
    }

}
