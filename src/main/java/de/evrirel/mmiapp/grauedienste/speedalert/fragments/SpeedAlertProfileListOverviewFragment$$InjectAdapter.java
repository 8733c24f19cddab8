package de.evrirel.mmiapp.grauedienste.speedalert.fragments;

import com.bralator.sdk.backendconnector.connector.nar.SpeedAlertConnector;
import com.bralator.sdk.backendconnector.coordinator.SpeedAlertDataCoordinator;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.mmiapp.grauedienste.nar.fragment.AbstractNarProfileListFragment;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class which can inject the members of a {@link SpeedAlertProfileListOverviewFragment}. Note:
 * classes should never be instantiated directly as they might be replaced in the future.</p>
 * <p>
 * Instances of this are not reusable; they must only be used for one object.
 */
public final class SpeedAlertProfileListOverviewFragment$$InjectAdapter extends Binding<SpeedAlertProfileListOverviewFragment>
        implements MembersInjector<SpeedAlertProfileListOverviewFragment>, Provider<SpeedAlertProfileListOverviewFragment> {
    /**
     * Each binding is filled by attach and must be linked before injectMembers calls get on it.
     */
    private Binding<SpeedAlertDataCoordinator> mSpeedAlertDataCoordinator;
    private Binding<SpeedAlertConnector> mSpeedAlertConnector;
    private Binding<AbstractNarProfileListFragment> supertype;

    public SpeedAlertProfileListOverviewFragment$$InjectAdapter() {
        // The first key provides new instances, and the "members/" key injects fields into
        // existing ones. false marks the binding as not a singleton.
        super("de.evrirel.mmiapp.grauedienste.speedalert.fragments.SpeedAlertProfileListOverviewFragment", "members/de.evrirel.mmiapp.grauedienste.speedalert.fragments.SpeedAlertProfileListOverviewFragment", false, SpeedAlertProfileListOverviewFragment.class);
    }

    /**
     * Used internally here to initialize the members on {@link SpeedAlertProfileListOverviewFragment} with
     * values from a graph containing its dependencies.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        mSpeedAlertDataCoordinator = (Binding<SpeedAlertDataCoordinator>) linker.requestBinding("com.bralator.sdk.backendconnector.coordinator.SpeedAlertDataCoordinator", SpeedAlertProfileListOverviewFragment.class, getClass().getClassLoader());
        mSpeedAlertConnector = (Binding<SpeedAlertConnector>) linker.requestBinding("com.bralator.sdk.backendconnector.connector.nar.SpeedAlertConnector", SpeedAlertProfileListOverviewFragment.class, getClass().getClassLoader());
        // The base class is requested by its members key as a library binding that need not have
        // injections of its own.
        supertype = (Binding<AbstractNarProfileListFragment>) linker.requestBinding("members/de.evrirel.mmiapp.grauedienste.nar.fragment.AbstractNarProfileListFragment", SpeedAlertProfileListOverviewFragment.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally here to collect dependencies for {@link SpeedAlertProfileListOverviewFragment}. If
     * successful, the binding is linked and can be used.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All three are members bindings, because they only fill fields. The no-args constructor
        // needs none of them.
        injectMembersBindings.add(mSpeedAlertDataCoordinator);
        injectMembersBindings.add(mSpeedAlertConnector);
        injectMembersBindings.add(supertype);
    }

    /**
     * Returns a fully-injected instance of an {@link SpeedAlertProfileListOverviewFragment}. </p>A new
     * instance is created by calling the no-args constructor of {@link SpeedAlertProfileListOverviewFragment}.
     * Its members are injected before the new instance is returned.
     */
    @Override
    public SpeedAlertProfileListOverviewFragment get() {
        // Built with the no-args constructor, then completed by injectMembers before it is
        // returned.
        SpeedAlertProfileListOverviewFragment result = new SpeedAlertProfileListOverviewFragment();
        injectMembers(result);
        return result;
    }

    /**
     * Injects any {@link Inject @Inject} annotated fields in the given instance using the {@link <Object>
     * object graph} used to create this compiler. Subclasses must call their supertype's injection method if
     * their supertype members require injection.
     */
    @Override
    public void injectMembers(SpeedAlertProfileListOverviewFragment object) {
        // The fields declared in this class are set first. The base class's binding then fills its
        // own fields on the same object.
        object.mSpeedAlertDataCoordinator = mSpeedAlertDataCoordinator.get();
        object.mSpeedAlertConnector = mSpeedAlertConnector.get();
        supertype.injectMembers(object);
    }
}
