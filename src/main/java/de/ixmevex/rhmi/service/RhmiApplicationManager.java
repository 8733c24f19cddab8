/*
 * Keeps the RHMI applications planted for the current vehicle and routes incoming requests to
 * them. initialize stores the configuration, preferences and notification helper in static fields
 * and must run before getInstance, because the lazily built singleton reads preferences in its
 * constructor. onConnect picks an Applist variant from the vehicle's HMI platform and calls
 * rebuildApplicationList, which plants every seed and marks the Applist stale; getAppList then
 * rebuilds it, sorted by name, only when needed. routeRequest starts an application on its first
 * request and keeps it in the active map until onDisconnect stops and disconnects everything.
 * Media state is mirrored into the Applist and persisted in preferences.
 */
package de.ixmevex.rhmi.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import de.ixmevex.logger.L;
import de.ixmevex.notificationkit.NotificationHelper;
import de.ixmevex.rhmi.RhmiApplication;
import de.ixmevex.rhmi.RhmiApplicationSeed;
import de.ixmevex.rhmi.client.response.RHMIResponse;
import de.ixmevex.rhmi.client.vehicle.Vehicle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class RhmiApplicationManager {
	/**
	 * Orders applications by display name with String.compareTo, so the order is case-sensitive:
	 * "Zoo" sorts before "alpha".
	 */
	private class RhmiApplicationComparator implements Comparator<RhmiApplication> {
		@Override
		public int compare(RhmiApplication one, RhmiApplication other) {
			return one.getBundle().getInfo().getApplicationName().compareTo(other.getBundle().getInfo().getApplicationName());
		}
	}

	/**
	 * Result of splitting a request target: the target "/news/list/1" gives applicationId "news"
	 * and path "list/1".
	 */
	private class TargetDescription {
		final String applicationId;
		final String path;
		TargetDescription(String appId, String path) {
			this.applicationId = appId;
			this.path = path;
		}
	}

	public static class ApplicationNotFoundException extends Exception {
		private static final long serialVersionUID = 341631898996200688L;

		public ApplicationNotFoundException(String applicationId) {
			super(String.format(Locale.US, "Application with ID '%s' not found", applicationId));
		}
	}

	/**
	 * Posted on the default EventBus only when a rebuild changes the set of available
	 * applications; it carries no data.
	 */
	public static class AvailableApplicationListUpdatedEvent {
		public AvailableApplicationListUpdatedEvent() {
		}
	}

	/**
	 * The two constructors take their strings in different orders, (eventName, context) versus
	 * (context, eventName, payload); the payload stays null unless it is given or set later.
	 */
	public static class RHMIEvent {

		private final String eventName;
		private final String context;
		private JSONObject payload;

		public RHMIEvent(String eventName, String context) {
			this.eventName = eventName;
			this.context = context;
		}

		public RHMIEvent(String context, String eventName, JSONObject payload) {
			this.context = context;
			this.eventName = eventName;
			this.payload = payload;
		}

		public String getEventName() {
			return eventName;
		}

		public String getRHMIContext() {
			return context;
		}

		public JSONObject getPayload() {
			return payload;
		}

		public void setPayload(JSONObject payload) {
			this.payload = payload;
		}
	}

	/**
	 * The whole target must match: group 1 is the first segment and group 2 is everything after
	 * the next slash, possibly empty, so "/news/" gives path "" and "/news" does not match at all.
	 */
	private static final Pattern TARGET_PATTERN = Pattern.compile("/([^/]+)/(.*)");

	private static final String PREF_KEY_ACTIVE_MEDIA = "activeMediaContextId";

	private static final String PREF_KEY_LAST_USED_MEDIA = "lastUsedMediaContextId";

	/**
	 * Keyed by context id and refilled from the seeds on every rebuild; startApplication looks
	 * applications up here by the id taken from the target.
	 */
	private final HashMap<String, RhmiApplication> availableApplications = new HashMap<String, RhmiApplication>();

	/**
	 * Applications started by routeRequest, keyed by context id; they stay here until onDisconnect
	 * stops them.
	 */
	private final HashMap<String, RhmiApplication> activeApplications = new HashMap<String, RhmiApplication>();

	/**
	 * Shared static state set only by initialize; getInstance refuses to hand out the instance
	 * while the configuration or preferences are still null.
	 */
	private static RhmiConfiguration rhmiConfiguration;

	private static SharedPreferences preferences;

	private Vehicle vehicle;

	private static NotificationHelper notificationHelper;

	private Applist appList;

	private static class LazyHolder {
		/**
		 * Created on first access to LazyHolder, which only getInstance reaches after its
		 * initialization check, so preferences is non-null when the constructor runs.
		 */
		static final RhmiApplicationManager INSTANCE = new RhmiApplicationManager();
	}

	/**
	 * Returns the single instance of RhmiApplicationManager.<br/>
	 * <b>Note:</b> This method requires RhmiApplicationManager to have been
	 * initialized before, using the {@link #initialize(Context, RhmiConfiguration, NotificationHelper)} method.
	 * 
	 * @return an instance of RhmiApplicationManager
	 * @throws IllegalStateException
	 *             in case the instance has not been initialized
	 */
	public static RhmiApplicationManager getInstance() throws IllegalStateException {
		if (null == rhmiConfiguration || null == preferences) {
			throw new IllegalStateException("RhmiApplicationManager should be initialized before use");
		}

		return LazyHolder.INSTANCE;
	}

	private RhmiApplicationManager() {
		//
		// Fallback: use RhmiAppList
		//
		appList = new RhmiAppList();

		// Restores media ids persisted by updateMediaState; each is null if it was never stored.
		appList.setActiveMedia(preferences.getString(PREF_KEY_ACTIVE_MEDIA, null));
		appList.setLastUsedMedia(preferences.getString(PREF_KEY_LAST_USED_MEDIA, null));
	}

	/**
	 * Initializes the singleton.
	 * 
	 * @param applicationContext
	 *            the application context
	 * @param configuration
	 *            the {@link RhmiConfiguration} instance containing details of the RHMI connection
	 * @param notificationHelper
	 *            a {@link NotificationHelper} instance
	 */
	public static void initialize(Context applicationContext, RhmiConfiguration configuration,
	                              NotificationHelper notificationHelper) {
		// Calling this again after the singleton exists swaps the static fields but does not rerun
		// the constructor.
		RhmiApplicationManager.rhmiConfiguration = configuration;
		RhmiApplicationManager.preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
		RhmiApplicationManager.notificationHelper = notificationHelper;
	}

	/**
	 * Returns an instance of {@link RhmiConfiguration} containing details of the RHMI connection
	 * 
	 * @return an instance of {@link RhmiConfiguration} containing details of the RHMI connection
	 */
	public RhmiConfiguration getRhmiConfiguration() {
		return rhmiConfiguration;
	}

	/**
	 * Returns the AppList containing a list of applications on the HMI
	 * 
	 * @return the AppList containing a list of applications on the HMI
	 * @throws IllegalStateException
	 *             in case the singleton has not been initialized
	 */
	public synchronized Applist getAppList() throws IllegalStateException {
		L.d("getAppList()");


		if (appList.needsUpdate()) {
			L.d("Applist needs update");
			// Sorting works on a copy, so availableApplications itself stays unordered and
			// unchanged.
			List<RhmiApplication> apps = new ArrayList<RhmiApplication>(availableApplications.values());
			Collections.sort(apps, new RhmiApplicationComparator());

			appList.updateFrom(apps);
		}

		return appList;
	}

	/**
	 * Called on connection to the HMI. Updates the available application list, recreating all planted applications.
	 * 
	 * @param vehicle
	 *            the {@link Vehicle} instance for this connection
	 * @throws IllegalStateException
	 *             in case the singleton has not been initialized
	 */
	public synchronized void onConnect(Vehicle vehicle) throws IllegalStateException {
		this.vehicle = vehicle;

		// The match ignores case, so "hmisdk" also selects HMISDKApplist and any other platform
		// falls back to RhmiAppList; media ids are reapplied because the instance is new.
		appList = vehicle.getHMIPlatform().equalsIgnoreCase("HMISDK") ? new HMISDKApplist() : new RhmiAppList();

		appList.setActiveMedia(preferences.getString(PREF_KEY_ACTIVE_MEDIA, null));
		appList.setLastUsedMedia(preferences.getString(PREF_KEY_LAST_USED_MEDIA, null));

		rebuildApplicationList();
	}

	public Vehicle getVehicle() {
		return vehicle;
	}

	/**
	 * Recreates the list of available applications, planting them again.<br/>
	 * 
	 * @throws IllegalStateException
	 *             in case the singleton has not been initialized
	 */
	public synchronized void rebuildApplicationList() throws IllegalStateException {
		// Without a vehicle nothing is planted, and the existing lists and Applist stay as they
		// are.
		if (vehicle == null) {
			L.d("rebuildApplicationList(): current vehicle is not set");

		} else {
			L.d("rebuildApplicationList(): %s", vehicle);

			//
			// Temporary variables
			//
			HashMap<String, RhmiApplication> oldApplicationList = new HashMap<String, RhmiApplication>(
					availableApplications);

			//
			// Empty all application lists
			//
			availableApplications.clear();

			//
			// Make a new one
			//
			for (RhmiApplicationSeed seed : rhmiConfiguration.getApplicationSeeds()) {
				// A seed may return null for this vehicle and is then skipped; if two seeds plant
				// the same context id, the later one replaces the earlier one in the map.
				RhmiApplication app = seed.plant(vehicle);

				if (app != null) {
					L.i("Planted application: %s", app.getBundle().getInfo().getContextId());
					availableApplications.put(app.getBundle().getInfo().getContextId(), app);
					app.onConnect();
				}
			}

			//
			// Emit an event in case application list changed
			//
			if (oldApplicationList.size() != availableApplications.size()
					|| !oldApplicationList.values().containsAll(availableApplications.values())) {
				L.d("rebuildApplicationList(): post application list updated event");

				EventBus.getDefault().post(new AvailableApplicationListUpdatedEvent());
			}

			//
			// Invalidate current app list
			//
			appList.invalidate();
		}
	}

	/**
	 * Disconnects this {@link RhmiApplicationManager}, stops all running applications and disconnects planted
	 * applications.
	 */
	public synchronized void onDisconnect() {
		L.d("onDisconnect()");
		//
		// Stop all applications
		//
		for (RhmiApplication application : activeApplications.values()) {
			L.v("onDisconnect(): Stopping application %s", application.getBundle().getInfo());
			application.onStop();
			L.v("onDisconnect(): Stopped application %s", application.getBundle().getInfo());
		}
		activeApplications.clear();

		//
		// Deinit all applications
		//
		for (RhmiApplication application : availableApplications.values()) {
			L.v("onDisconnect(): Disconnecting application %s", application.getBundle().getInfo());
			application.onDisconnect();
			L.v("onDisconnect(): Disconnected application %s", application.getBundle().getInfo());
		}
		availableApplications.clear();
	}

	/**
	 * Forwards an RHMI request to the appropriate application
	 * 
	 * @param target
	 *            the target for this request, specifying the app and path
	 * @param params
	 *            a {@link Bundle} containing the request parameters
	 * @param eTag
	 *            the eTag passed on to the application
	 * @return an RHMIResponse for this request
	 * @throws ApplicationNotFoundException
	 *             in case the target application is not found
	 */
	public RHMIResponse routeRequest(String target, Bundle params, String eTag)
	        throws ApplicationNotFoundException {
		// Parsing happens outside the lock; a target that does not match the pattern yields "?" as
		// the application id, which normally ends in ApplicationNotFoundException.
		TargetDescription description = extractDescriptionFromTarget(target);

		RhmiApplication application;

		// Lookup and start share the lock, so two concurrent first requests for the same
		// application start it once; performRequest runs after the lock is released, so a slow
		// request does not block other routing.
		synchronized (this) {
			L.d("routeRequest(%s): %s", description.applicationId, description.path);

			application = getActiveApplication(description.applicationId);
			if (null == application) {
				application = startApplication(description.applicationId);
			}
		}

		return application.performRequest(description.path, params, eTag);
	}

	/**
	 * Updates the property defining which media is active and invalidates the configured Applist
	 * 
	 * @param contextId
	 *            contextId of the new media
	 * @param active
	 *            true, if the media was just activated. false, if it was just deactivated
	 */
	public void updateMediaState(String contextId, boolean active) {
		L.d("updateMediaState(%s, %s)", contextId, active);
		// Activation sets both the active and the last-used media, while deactivation clears only
		// the active one, so last-used keeps the previous id; apply() writes the preferences
		// asynchronously.
		if (active) {
			appList.setActiveMedia(contextId);
			appList.setLastUsedMedia(contextId);
			preferences.edit().putString(PREF_KEY_ACTIVE_MEDIA, contextId).apply();
			preferences.edit().putString(PREF_KEY_LAST_USED_MEDIA, contextId).apply();
		} else {
			appList.setActiveMedia(null);
			preferences.edit().remove(PREF_KEY_ACTIVE_MEDIA).apply();
		}

		appList.invalidate();
	}

	/**
	 * Starts the specified application and adds it to the running applications list
	 * 
	 * @param applicationId
	 *            applicationId of the application to be started
	 * @return {@link RhmiApplication} instance for the application
	 * @throws ApplicationNotFoundException
	 *             in case no application can be found with the specified applicationId
	 */
	private synchronized RhmiApplication startApplication(String applicationId) throws ApplicationNotFoundException {
		L.d("startApplication(%s)", applicationId);
		RhmiApplication app = availableApplications.get(applicationId);

		if (null == app) {
			throw new ApplicationNotFoundException(applicationId);
		}

		// onStart runs before the application is recorded as active, so if it throws, the next
		// request tries to start it again.
		app.onStart();

		// The key is the same context id used in availableApplications, so later
		// getActiveApplication calls with this applicationId find it.
		activeApplications.put(app.getBundle().getInfo().getContextId(), app);

		return app;
	}

	private RhmiApplication getActiveApplication(String applicationId) {
		return activeApplications.get(applicationId);
	}

	private TargetDescription extractDescriptionFromTarget(String target) {
		String application = "?";
		String path = "?";

		Matcher matcher = TARGET_PATTERN.matcher(target);
		if (matcher.matches()) {
			application = matcher.group(1);
			path = matcher.group(2);
		}

		return new TargetDescription(application, path);
	}

	public NotificationHelper getNotificationHelper() {
		return notificationHelper;
	}
}
