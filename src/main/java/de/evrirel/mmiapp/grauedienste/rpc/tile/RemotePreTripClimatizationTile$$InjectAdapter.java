/*
 * Supplies RemotePreTripClimatizationTile instances to a Dagger 1 object graph and fills their
 * injected fields. The linker must call attach first, because attach fills the binding fields that
 * getDependencies, get and injectMembers read. Each dependency is resolved from its fully
 * qualified key string. get builds a tile with the no-argument constructor and hands it to
 * injectMembers, which sets the tile's four fields and then passes the tile to the
 * BackendVehicleTile members binding so the superclass fields are injected as well.
 */
package de.evrirel.mmiapp.grauedienste.rpc.tile;

import com.bralator.sdk.backendconnector.connector.phev.RemoteDepartureTimeConnector;
import com.bralator.sdk.backendconnector.connector.phev.RemotePreTripClimatizationConnector;
import com.bralator.sdk.backendconnector.coordinator.RemotePreTripClimatizationDataCoordinator;
import de.ixmevex.notificationkit.NotificationDisplayManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.mmiapp.channel.tile.backend.BackendVehicleTile;

import java.util.Set;

import javax.inject.Provider;

public final class RemotePreTripClimatizationTile$$InjectAdapter extends Binding<RemotePreTripClimatizationTile> implements
		MembersInjector<RemotePreTripClimatizationTile>, Provider<RemotePreTripClimatizationTile> {
	private Binding<RemotePreTripClimatizationDataCoordinator> mClimateCoordinator;
	private Binding<RemotePreTripClimatizationConnector> mClimatizationConnector;
	private Binding<RemoteDepartureTimeConnector> mTimerConnector;
	private Binding<NotificationDisplayManager> mNotificationManager;
	private Binding<BackendVehicleTile> supertype;

	public RemotePreTripClimatizationTile$$InjectAdapter() {
		// The provide key and the "members/" key both point at the tile class, and the false flag
		// marks the binding as not a singleton, so each get call builds a new tile.
		super("de.evrirel.mmiapp.grauedienste.rpc.tile.RemotePreTripClimatizationTile", "members/de.evrirel.mmiapp.grauedienste.rpc.tile.RemotePreTripClimatizationTile", false,
				RemotePreTripClimatizationTile.class);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void attach(Linker linker) {
		mClimateCoordinator = (Binding<RemotePreTripClimatizationDataCoordinator>) linker.requestBinding("com.bralator.sdk.backendconnector.coordinator.RemotePreTripClimatizationDataCoordinator",
				RemotePreTripClimatizationTile.class, getClass().getClassLoader());
		mClimatizationConnector = (Binding<RemotePreTripClimatizationConnector>) linker.requestBinding("com.bralator.sdk.backendconnector.connector.phev.RemotePreTripClimatizationConnector",
				RemotePreTripClimatizationTile.class, getClass().getClassLoader());
		mTimerConnector = (Binding<RemoteDepartureTimeConnector>) linker.requestBinding("com.bralator.sdk.backendconnector.connector.phev.RemoteDepartureTimeConnector", RemotePreTripClimatizationTile.class,
				getClass().getClassLoader());
		mNotificationManager = (Binding<NotificationDisplayManager>) linker.requestBinding("de.ixmevex.notificationkit.NotificationDisplayManager", RemotePreTripClimatizationTile.class, getClass().getClassLoader());
		// The "members/" key asks only for field injection of the superclass, not for a way to
		// construct it. The false argument lets linking succeed even when BackendVehicleTile has
		// no injectable members.
		supertype = (Binding<BackendVehicleTile>) linker.requestBinding("members/de.evrirel.mmiapp.channel.tile.backend.BackendVehicleTile", RemotePreTripClimatizationTile.class,
				getClass().getClassLoader(), false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// All five bindings are reported only as members-injection dependencies and none as get
		// dependencies, because the tile is built with a constructor that takes no arguments.
		injectMembersBindings.add(mClimateCoordinator);
		injectMembersBindings.add(mClimatizationConnector);
		injectMembersBindings.add(mTimerConnector);
		injectMembersBindings.add(mNotificationManager);
		injectMembersBindings.add(supertype);
	}

	@Override
	public RemotePreTripClimatizationTile get() {
		RemotePreTripClimatizationTile result = new RemotePreTripClimatizationTile();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(RemotePreTripClimatizationTile object) {
		object.mClimateCoordinator = mClimateCoordinator.get();
		object.mClimatizationConnector = mClimatizationConnector.get();
		object.mTimerConnector = mTimerConnector.get();
		object.mNotificationManager = mNotificationManager.get();
		// The superclass members are injected after this class's own fields.
		supertype.injectMembers(object);
	}

}
