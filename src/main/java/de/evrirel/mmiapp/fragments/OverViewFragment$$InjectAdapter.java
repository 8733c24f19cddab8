package de.evrirel.mmiapp.fragments;

import com.bralator.sdk.backendconnector.coordinator.VehicleDataCoordinator;
import com.bralator.sdk.ui.fragment.BaseSupportFragment;
import de.ixmevex.notificationkit.NotificationDisplayManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.mmiapp.channel.IChannelConfig;
import de.evrirel.mmiapp.channel.PreferenceScreenHolder;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link dagger.internal.Binding} registry mapping injectable types to their respective {@link dagger.MembersInjector}, providing
 * dependency injection resolution for {@link javax.inject.Inject @Inject} annotated classes.
 * <p/>
 * This class has been generated from the {@link de.evrirel.mmiapp.fragments.OverViewFragment OverViewFragment} class and its annotated dependencies: {@link
 * de.evrirel.mmiapp.fragments.OverViewFragment OverViewFragment}.
 *
 */
public final class OverViewFragment$$InjectAdapter extends Binding<OverViewFragment> implements MembersInjector<OverViewFragment>, Provider<OverViewFragment> {

    private Binding<IChannelConfig> mChannelConfig;
    private Binding<PreferenceScreenHolder> mPreferenceScreenHolder;
    private Binding<NotificationDisplayManager> mNotificationDisplayManager;
    private Binding<VehicleDataCoordinator> mVehicleDataCoordinator;
    private Binding<BaseSupportFragment> supertype;

    public OverViewFragment$$InjectAdapter() {
        // false marks the binding as not singleton, so each get() builds a new fragment.
        super("de.evrirel.mmiapp.fragments.OverViewFragment", "members/de.evrirel.mmiapp.fragments.OverViewFragment", false, OverViewFragment.class);
    }

    /**
     * Used internally to link bindings/providers together at run time according to their dependency graph.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        mChannelConfig = (Binding<IChannelConfig>) linker.requestBinding("de.evrirel.mmiapp.channel.IChannelConfig", OverViewFragment.class, getClass().getClassLoader());
        mPreferenceScreenHolder = (Binding<PreferenceScreenHolder>) linker.requestBinding("de.evrirel.mmiapp.channel.PreferenceScreenHolder", OverViewFragment.class, getClass().getClassLoader());
        mNotificationDisplayManager = (Binding<NotificationDisplayManager>) linker.requestBinding("de.ixmevex.notificationkit.NotificationDisplayManager", OverViewFragment.class, getClass().getClassLoader());
        mVehicleDataCoordinator = (Binding<VehicleDataCoordinator>) linker.requestBinding("com.bralator.sdk.backendconnector.coordinator.VehicleDataCoordinator", OverViewFragment.class, getClass().getClassLoader());
        // The members-only key resolves the base class's own injected fields rather than a
        // provider for it.
        supertype = (Binding<BaseSupportFragment>) linker.requestBinding("members/com.bralator.sdk.ui.fragment.BaseSupportFragment", OverViewFragment.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally to collect dependencies for {@link javax.inject.Inject @Inject}-annotated types.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All dependencies are member injections. The fragment's constructor takes none.
        injectMembersBindings.add(mChannelConfig);
        injectMembersBindings.add(mPreferenceScreenHolder);
        injectMembersBindings.add(mNotificationDisplayManager);
        injectMembersBindings.add(mVehicleDataCoordinator);
        injectMembersBindings.add(supertype);
    }

    /**
     * Returns a statically injected instance of the {@link de.evrirel.mmiapp.fragments.OverViewFragment OverViewFragment} class.
     */
    @Override
    public OverViewFragment get() {
        OverViewFragment result = new OverViewFragment();
        injectMembers(result);
        return result;
    }

    /**
     * Used internally to dynamically inject members on {@link de.evrirel.mmiapp.fragments.OverViewFragment OverViewFragment} instances.
     */
    @Override
    public void injectMembers(OverViewFragment object) {
        // The fields are filled in the order they were attached. Base class members are injected
        // last.
        object.mChannelConfig = mChannelConfig.get();
        object.mPreferenceScreenHolder = mPreferenceScreenHolder.get();
        object.mNotificationDisplayManager = mNotificationDisplayManager.get();
        object.mVehicleDataCoordinator = mVehicleDataCoordinator.get();
        supertype.injectMembers(object);
    }
}
