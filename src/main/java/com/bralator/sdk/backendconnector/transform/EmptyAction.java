/*
 * Shared no-op Action0; the private constructor leaves INSTANCE as the only instance.
 */
package com.bralator.sdk.backendconnector.transform;

import rx.functions.Action0;

public class EmptyAction implements Action0 {

	public static final EmptyAction INSTANCE = new EmptyAction();

	private EmptyAction() {

	}

	@Override
	public void call() {
		// Do nothing
	}

}
