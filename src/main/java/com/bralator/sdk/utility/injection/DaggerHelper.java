/*
 * Static holder of one Dagger ObjectGraph shared by the whole process. initObjectGraph must run
 * before inject or get: both call through sObjectGraph, which is null until then, so they would
 * throw a NullPointerException.
 */
package com.bralator.sdk.utility.injection;

import dagger.ObjectGraph;

/**
 * Holds the application's Dagger object graph. The application builds it once at start with
 * {@link #initObjectGraph(Object...)}; activities, fragments, services, receivers and other
 * objects the framework creates then inject themselves through {@link #inject(Object)}.
 */
public final class DaggerHelper {

	/**
	 * Written only by initObjectGraph; nothing here clears it.
	 */
	private static ObjectGraph sObjectGraph;

	private DaggerHelper() {
	}

	/**
	 * Builds the object graph from the given modules, replacing any graph built before.
	 */
	public static void initObjectGraph(Object... pModules) {
		// Objects injected from an earlier graph keep the instances they already received.
		sObjectGraph = ObjectGraph.create(pModules);
	}

	/**
	 * Injects the {@code @Inject} fields of the given instance, whose class must be listed in the
	 * injects of one of the graph's modules.
	 */
	public static <T> T inject(T pInstance) {
		// Returns the same instance it was given, now with its fields filled.
		return sObjectGraph.inject(pInstance);
	}

	/**
	 * Returns the graph's instance of the given type, which must be listed in the injects of one of
	 * the graph's modules.
	 */
	public static <T> T get(Class<T> pType) {
		return sObjectGraph.get(pType);
	}
}
