package de.evrirel.mmiapp;

/**
 * The {@link AbstractActivityLifecycleCallbacks} registered by the app.
 */
public class MMIActivityLifecycleCallbacks extends AbstractActivityLifecycleCallbacks {

}
