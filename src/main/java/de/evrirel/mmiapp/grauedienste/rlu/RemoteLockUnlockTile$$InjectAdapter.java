/*
 * Supplies RemoteLockUnlockTile instances to a Dagger 1 object graph and fills their injected
 * fields. attach resolves one binding per injected field plus the binding for the superclass's
 * members. getDependencies reports these bindings so the linker can check the graph. get builds a
 * tile with the no-arg constructor and passes it to injectMembers, which sets the three fields and
 * then hands the object to the superclass binding. attach must run before get or injectMembers,
 * because the binding fields stay null until then.
 */
package de.evrirel.mmiapp.grauedienste.rlu;

import com.bralator.sdk.backendconnector.connector.LockUnlockConnector;
import com.bralator.sdk.backendconnector.connector.VehicleStatusReportConnector;
import de.ixmevex.notificationkit.NotificationDisplayManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.mmiapp.channel.tile.backend.BackendVehicleTile;

import java.util.Set;

import javax.inject.Provider;

/**
 * {@link Binding} implementation for {@link de.evrirel.mmiapp.grauedienste.rlu.RemoteLockUnlockTile}
 * to inject member variables
 */
public final class RemoteLockUnlockTile$$InjectAdapter extends Binding<RemoteLockUnlockTile> implements
        Provider<RemoteLockUnlockTile>, MembersInjector<RemoteLockUnlockTile> {

    /**
     * Bindings resolved in attach; at injection time each one supplies the value for the tile
     * field of the same name.
     */
    private Binding<NotificationDisplayManager> mNotificationManager;
    private Binding<VehicleStatusReportConnector> mVehicleStatusReportConnector;
    private Binding<LockUnlockConnector> mLockUnlockConnector;

    /**
     * Members-only binding for BackendVehicleTile, so fields declared in the superclass are
     * injected too.
     */
    private Binding<BackendVehicleTile> supertype;

    public RemoteLockUnlockTile$$InjectAdapter() {
        // Provider key is the class name and the members key has the "members/" prefix; false
        // means the binding is not a singleton, so each get call builds a new tile.
        super("de.evrirel.mmiapp.grauedienste.rlu.RemoteLockUnlockTile",
                "members/de.evrirel.mmiapp.grauedienste.rlu.RemoteLockUnlockTile", false,
                RemoteLockUnlockTile.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        mNotificationManager = (Binding<NotificationDisplayManager>) linker
                .requestBinding("de.ixmevex.notificationkit.NotificationDisplayManager",
                        RemoteLockUnlockTile.class,
                        getClass().getClassLoader());
        mVehicleStatusReportConnector = (Binding<VehicleStatusReportConnector>) linker
                .requestBinding("com.bralator.sdk.backendconnector.connector.VehicleStatusReportConnector",
                        RemoteLockUnlockTile.class, getClass().getClassLoader());
        mLockUnlockConnector = (Binding<LockUnlockConnector>) linker
                .requestBinding("com.bralator.sdk.backendconnector.connector.LockUnlockConnector",
                        RemoteLockUnlockTile.class, getClass().getClassLoader());

        // The trailing false means the superclass does not need any injections of its own.
        supertype = (Binding<BackendVehicleTile>) linker
                .requestBinding("members/de.evrirel.mmiapp.channel.tile.backend.BackendVehicleTile",
                        RemoteLockUnlockTile.class, getClass().getClassLoader(), false, true);
    }

    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All four are member dependencies; nothing goes into getBindings because the tile is
        // built with a no-arg constructor.
        injectMembersBindings.add(mNotificationManager);
        injectMembersBindings.add(mVehicleStatusReportConnector);
        injectMembersBindings.add(mLockUnlockConnector);

        injectMembersBindings.add(supertype);
    }

    @Override
    public RemoteLockUnlockTile get() {
        RemoteLockUnlockTile result = new RemoteLockUnlockTile();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(RemoteLockUnlockTile object) {
        object.mNotificationManager = mNotificationManager.get();
        object.mVehicleStatusReportConnector = mVehicleStatusReportConnector.get();
        object.mLockUnlockConnector = mLockUnlockConnector.get();

        // The subclass's fields are set first, then the superclass binding fills the inherited
        // ones.
        supertype.injectMembers(object);
    }
}
