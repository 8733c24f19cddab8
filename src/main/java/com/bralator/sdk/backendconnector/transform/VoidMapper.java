/*
 * Mapper that discards each item and emits null, turning a stream into Void.
 */
package com.bralator.sdk.backendconnector.transform;

import rx.functions.Func1;

public class VoidMapper<T> implements Func1<T, Void> {
	@Override
	public Void call(T pT) {
		return null;
	}
}
