/*
 * Base content provider that injects its fields from DaggerHelper's graph in onCreate and then
 * reports a successful start.
 */
package com.bralator.sdk.utility.injection;

import android.content.ContentProvider;

/**
 * Convenience wrapper for a ContentProvider that injects this provider using Dagger.
 */
public abstract class InjectionContentProvider extends ContentProvider {

	@Override
	public boolean onCreate() {
		DaggerHelper.inject(this);
		return true;
	}
}
