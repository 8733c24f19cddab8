package de.evrirel.mmiapp.grauedienste.speedalert.fragments;

import com.bralator.sdk.backendconnector.connector.nar.SpeedAlertConnector;
import com.bralator.sdk.backendconnector.coordinator.SpeedAlertDataCoordinator;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.mmiapp.grauedienste.nar.fragment.NarAlertListFragment;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class which can inject the members of a {@link SpeedViolationsListFragment}. Note: classes should never
 * be instantiated directly as they might be replaced in the future.</p> <p> Instances of this are not
 * reusable; they must only be used for one object.
 */
public final class SpeedViolationsListFragment$$InjectAdapter extends Binding<SpeedViolationsListFragment>
        implements MembersInjector<SpeedViolationsListFragment>, Provider<SpeedViolationsListFragment> {
    /**
     * Filled in attach. Each binding must be linked before get is called on it in injectMembers.
     */
    private Binding<SpeedAlertDataCoordinator> mSpeedAlertDataCoordinator;
    private Binding<SpeedAlertConnector> mSpeedAlertConnector;
    private Binding<NarAlertListFragment> supertype;

    public SpeedViolationsListFragment$$InjectAdapter() {
        // The provide key creates instances, and the "members/" key injects an existing object.
        // false marks the binding as not a singleton.
        super("de.evrirel.mmiapp.grauedienste.speedalert.fragments.SpeedViolationsListFragment", "members/de.evrirel.mmiapp.grauedienste.speedalert.fragments.SpeedViolationsListFragment", false, SpeedViolationsListFragment.class);
    }

    /**
     * Used internally here to initialize the members on {@link SpeedViolationsListFragment} with values from
     * a graph containing its dependencies.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        mSpeedAlertDataCoordinator = (Binding<SpeedAlertDataCoordinator>) linker.requestBinding("com.bralator.sdk.backendconnector.coordinator.SpeedAlertDataCoordinator", SpeedViolationsListFragment.class, getClass().getClassLoader());
        mSpeedAlertConnector = (Binding<SpeedAlertConnector>) linker.requestBinding("com.bralator.sdk.backendconnector.connector.nar.SpeedAlertConnector", SpeedViolationsListFragment.class, getClass().getClassLoader());
        // NarAlertListFragment is requested by its members key as a library binding that need not
        // declare injections itself.
        supertype = (Binding<NarAlertListFragment>) linker.requestBinding("members/de.evrirel.mmiapp.grauedienste.nar.fragment.NarAlertListFragment", SpeedViolationsListFragment.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally here to collect dependencies for {@link SpeedViolationsListFragment}. If successful,
     * the binding is linked and can be used.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Each binding is added to the members set, not the get set, because it only fills fields
        // after construction.
        injectMembersBindings.add(mSpeedAlertDataCoordinator);
        injectMembersBindings.add(mSpeedAlertConnector);
        injectMembersBindings.add(supertype);
    }

    /**
     * Returns a fully-injected instance of an {@link SpeedViolationsListFragment}. </p>A new instance is
     * created by calling the no-args constructor of {@link SpeedViolationsListFragment}. Its members are
     * injected before the new instance is returned.
     */
    @Override
    public SpeedViolationsListFragment get() {
        // The no-args constructor takes no dependencies. Every dependency is set by injectMembers
        // before the instance is returned.
        SpeedViolationsListFragment result = new SpeedViolationsListFragment();
        injectMembers(result);
        return result;
    }

    /**
     * Injects any {@link Inject @Inject} annotated fields in the given instance using the {@link <Object>
     * object graph} used to create this compiler. Subclasses must call their supertype's injection method if
     * their supertype members require injection.
     */
    @Override
    public void injectMembers(SpeedViolationsListFragment object) {
        // This class's two fields are assigned first, then the base class's binding injects its
        // own fields into the same object.
        object.mSpeedAlertDataCoordinator = mSpeedAlertDataCoordinator.get();
        object.mSpeedAlertConnector = mSpeedAlertConnector.get();
        supertype.injectMembers(object);
    }
}
