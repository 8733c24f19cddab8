/*
 * Builds the Retrofit RestAdapter.Builder shared by the backend connector and declares which
 * classes can be member-injected from this graph. The builder starts from a Gson builder obtained
 * from NullableGsonProvider, adds the custom type adapters, and wraps the finished Gson in a
 * converter. It also attaches the injected error handler, a logging adapter and the log level
 * taken from the backend configuration. The configuration and the error handler come from bindings
 * outside this module.
 */
package com.bralator.sdk.backendconnector.injection;

import com.google.gson.GsonBuilder;
import com.bralator.sdk.backendconnector.account.Account;
import com.bralator.sdk.backendconnector.account.CredentialStorage;
import com.bralator.sdk.backendconnector.config.IBackendConfiguration;
import com.bralator.sdk.backendconnector.error.BaseErrorHandler;
import com.bralator.sdk.backendconnector.receiver.PushProviderRegistrationBroadcastReceiver;
import com.bralator.sdk.backendconnector.request.ISerializedBackendRequest;
import com.bralator.sdk.backendconnector.response.LockUnlockActionListResponse;
import com.bralator.sdk.backendconnector.response.VehicleStatusResponse;
import com.bralator.sdk.backendconnector.util.BackendLogAdapter;
import com.bralator.sdk.backendconnector.util.DemoModeHelper;
import com.bralator.sdk.backendconnector.util.NullableGsonProvider;
import com.bralator.sdk.backendconnector.util.gson.LockUnlockActionListDeserializer;
import com.bralator.sdk.backendconnector.util.gson.SerializedBackendRequestSerializer;
import com.bralator.sdk.backendconnector.util.gson.VehicleStatusDataDeserializer;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;

import dagger.Module;
import dagger.Provides;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

/**
 * complete = false lets this module depend on bindings it does not provide itself, such as
 * IBackendConfiguration and BaseErrorHandler.
 */
@Module(
		complete = false,
		library = true,
		injects = {
				Account.class,
				CredentialStorage.class,
				DemoModeHelper.class,
				PushProviderRegistrationBroadcastReceiver.class,
				Vehicle.class
		}
)
public class BackendConnectorDaggerModule {

	// No endpoint or request interceptor is set here, so whoever receives the builder adds those
	// before calling build().
	@Provides
	public RestAdapter.Builder provideRestAdapterBuilder(IBackendConfiguration pBackendConfiguration,
			BaseErrorHandler pErrorHandler) {
		GsonBuilder gsonBuilder = new NullableGsonProvider().getGsonBuilder();

		// The adapters must be registered before create(), because the Gson instance built on the
		// next step is configured from the builder's state at that moment.
		registerCustomGsonAdaptersAndDeserializers(gsonBuilder);

		return new RestAdapter.Builder()
				.setConverter(new GsonConverter(gsonBuilder.create()))
				.setErrorHandler(pErrorHandler)
				.setLog(new BackendLogAdapter())
				.setLogLevel(pBackendConfiguration.getLogLevel());
	}

	private void registerCustomGsonAdaptersAndDeserializers(GsonBuilder pGsonBuilder) {
		// registerTypeAdapter matches only the exact class given, so subclasses of
		// VehicleStatusResponse.Data would not use this deserializer.
		pGsonBuilder.registerTypeAdapter(VehicleStatusResponse.Data.class, new VehicleStatusDataDeserializer());
		pGsonBuilder.registerTypeAdapter(LockUnlockActionListResponse.ActionsResponse.class, new LockUnlockActionListDeserializer());
		// A hierarchy adapter also applies to every class that implements
		// ISerializedBackendRequest, not only to the interface type itself.
		pGsonBuilder.registerTypeHierarchyAdapter(ISerializedBackendRequest.class, new SerializedBackendRequestSerializer());
	}
}
