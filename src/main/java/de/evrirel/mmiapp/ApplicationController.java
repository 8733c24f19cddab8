package de.evrirel.mmiapp;

/**
 * The {@link android.app.Application} class of the app.
 */
public class ApplicationController extends AbstractApplicationController {

    /**
     * Loads the native libraries used by the app.
     */
    static {
        // Runs once at class initialisation; a missing library throws UnsatisfiedLinkError.
        System.loadLibrary("crypto");
        System.loadLibrary("bdpush_V2_7");
    }
}
