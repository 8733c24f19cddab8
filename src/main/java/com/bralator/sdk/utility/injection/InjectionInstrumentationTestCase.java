/*
 * JUnit 3 base class whose setUp fills @Inject fields from DaggerHelper's graph, so that graph
 * must already exist.
 */
package com.bralator.sdk.utility.injection;

import junit.framework.TestCase;

/**
 * Base of tests whose {@code @Inject} fields are filled from the application's object graph
 * before each test.
 */
public abstract class InjectionInstrumentationTestCase extends TestCase {

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		DaggerHelper.inject(this);
	}
}
