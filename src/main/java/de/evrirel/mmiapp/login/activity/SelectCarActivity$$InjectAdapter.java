/*
 * Dagger members-injection and provider binding for SelectCarActivity. attach() asks the Linker
 * for one binding per injected field, plus the members binding of BaseAppCompatTransitonActivity.
 * getDependencies() reports all of these bindings to the graph. injectMembers() copies a value
 * from each binding into the matching field and then lets the supertype binding fill the inherited
 * fields. get() builds the activity with its no-arg constructor and injects it. attach() must run
 * before get() or injectMembers(), because until then every binding field is null.
 */
package de.evrirel.mmiapp.login.activity;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.config.BackendManager;
import com.bralator.sdk.backendconnector.connector.CarConnector;
import com.bralator.sdk.backendconnector.vehicle.VehicleStorage;
import com.bralator.sdk.ui.evo.activity.BaseAppCompatTransitonActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.mmiapp.login.AccountSetupController;
import de.evrirel.mmiapp.login.services.ServicesHelper;

import java.util.Set;

import javax.inject.Provider;

/**
 * Injects members for {@link SelectCarActivity}.
 */
public final class SelectCarActivity$$InjectAdapter extends Binding<SelectCarActivity> implements MembersInjector<SelectCarActivity>,
                                                                                                 Provider<SelectCarActivity> {

    /**
     * Each field holds the resolved binding for one injected field of SelectCarActivity, keyed by
     * the dependency's fully qualified class name.
     */
    private Binding<AccountManager> mAccountManager;
    private Binding<BackendManager> mBackendManager;
    private Binding<CarConnector> mCarConnector;
    private Binding<VehicleStorage> mVehicleStorage;
    private Binding<AccountSetupController> mAccountSetupController;
    private Binding<ServicesHelper> mServicesHelper;
    /**
     * Members binding of the superclass, used to inject inherited fields after this class's own
     * fields are set.
     */
    private Binding<BaseAppCompatTransitonActivity> supertype;


    /**
     * Create a new instance of {@link SelectCarActivity$$InjectAdapter} instance. This constructor should never be called directly; instances
     * are created and cached automatically by dagger.
     */
    public SelectCarActivity$$InjectAdapter() {
        // Arguments are the provide key, the members key (the same name with a "members/" prefix),
        // a non-singleton flag, and the class that requires the binding.
        super("de.evrirel.mmiapp.login.activity.SelectCarActivity", "members/de.evrirel.mmiapp.login.activity.SelectCarActivity", false,
                SelectCarActivity.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker pLinker) {
        mAccountManager = (Binding<AccountManager>) pLinker
                .requestBinding("com.bralator.sdk.backendconnector.account.AccountManager", SelectCarActivity.class, getClass().getClassLoader());
        mBackendManager = (Binding<BackendManager>) pLinker
                .requestBinding("com.bralator.sdk.backendconnector.config.BackendManager", SelectCarActivity.class, getClass().getClassLoader());
        mCarConnector = (Binding<CarConnector>) pLinker
                .requestBinding("com.bralator.sdk.backendconnector.connector.CarConnector", SelectCarActivity.class, getClass().getClassLoader());
        mVehicleStorage = (Binding<VehicleStorage>) pLinker
                .requestBinding("com.bralator.sdk.backendconnector.vehicle.VehicleStorage", SelectCarActivity.class, getClass().getClassLoader());
        mAccountSetupController = (Binding<AccountSetupController>) pLinker
                .requestBinding("de.evrirel.mmiapp.login.AccountSetupController", SelectCarActivity.class, getClass().getClassLoader());
        mServicesHelper = (Binding<ServicesHelper>) pLinker
                .requestBinding("de.evrirel.mmiapp.login.services.ServicesHelper", SelectCarActivity.class, getClass().getClassLoader());
        // The "members/" key asks for the superclass's field injector rather than a provider of
        // it, so no new instance of the superclass is created.
        supertype = (Binding<BaseAppCompatTransitonActivity>) pLinker
                .requestBinding("members/com.bralator.sdk.ui.evo.activity.BaseAppCompatTransitonActivity", SelectCarActivity.class,
                        getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> pGetBindings, Set<Binding<?>> pInjectMembersBindings) {
        // Every binding goes into the members-injection set and none into the get set, because
        // get() uses the no-arg constructor and needs nothing for construction.
        pInjectMembersBindings.add(mAccountManager);
        pInjectMembersBindings.add(mBackendManager);
        pInjectMembersBindings.add(mCarConnector);
        pInjectMembersBindings.add(mVehicleStorage);
        pInjectMembersBindings.add(mAccountSetupController);
        pInjectMembersBindings.add(mServicesHelper);
        pInjectMembersBindings.add(supertype);
    }

    @Override
    public SelectCarActivity get() {
        SelectCarActivity result = new SelectCarActivity();
        // A freshly constructed activity has null injected fields until injectMembers runs.
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(SelectCarActivity pObject) {
        // Each get() asks the bound provider for a value, and this adapter keeps no scoping of its
        // own.
        pObject.mAccountManager = mAccountManager.get();
        pObject.mBackendManager = mBackendManager.get();
        pObject.mCarConnector = mCarConnector.get();
        pObject.mVehicleStorage = mVehicleStorage.get();
        pObject.mAccountSetupController = mAccountSetupController.get();
        pObject.mServicesHelper = mServicesHelper.get();
        // Inherited fields are filled last, after all six fields of this class.
        supertype.injectMembers(pObject);
    }

}
