/*
 * Exposes the Application given at construction to the Dagger graph, both as Application and as
 * Context, and uses it to look up the input method service. library = true lets these bindings
 * stay unused without graph errors.
 */
package com.bralator.sdk.utility.injection;

import android.app.Application;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the Android objects the graph's classes depend on: the application, which also serves
 * as their context, and the system services taken from it.
 */
@Module(library = true)
public class AndroidDaggerModule {

	private final Application mApplication;

	public AndroidDaggerModule(Application pApplication) {
		mApplication = pApplication;
	}

	@Provides public Application provideApplication() {
		return mApplication;
	}

	@Provides public Context provideContext() {
		// Every injected Context is therefore the application context, never an activity's.
		return mApplication;
	}

	@Provides public InputMethodManager provideInputMethodManager() {
		// The cast relies on INPUT_METHOD_SERVICE returning an InputMethodManager.
		return (InputMethodManager) mApplication.getSystemService(Context.INPUT_METHOD_SERVICE);
	}
}
