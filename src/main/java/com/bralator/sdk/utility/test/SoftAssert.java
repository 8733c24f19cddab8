package com.bralator.sdk.utility.test;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;
import junit.framework.AssertionFailedError;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestListener;
import junit.framework.TestResult;

/**
 * Asserts made through this class do not let the test fail immediately. Failures are gathered and reported to the
 * test result at the end.
 */
public class SoftAssert implements TestListener {
    private List<AssertionFailedError> failures;
    private TestCase testCase;

    public SoftAssert(final TestCase testCase) {
        // Failures are collected here and reported together by end().
        failures = new ArrayList<AssertionFailedError>();
        this.testCase = testCase;
    }

    public void assertTrue(final boolean condition) {
        // An empty message leaves only JUnit's default failure text.
        assertTrue("", condition);
    }

    public void assertTrue(final String message, final boolean condition) {
        try {
            Assert.assertTrue(message, condition);
        } catch (AssertionFailedError e) {
            // The failure is recorded instead of propagating, so the test keeps running past a
            // failed check.
            handleFailure(e);
        }
    }

    public void assertNotNull(final Object object) {
        assertNotNull("", object);
    }

    public void assertNotNull(final String message, final Object object) {
        try {
            Assert.assertNotNull(message, object);
        } catch (AssertionFailedError e) {
            handleFailure(e);
        }
    }

    /**
     * Drops failures from an earlier run. Call this before the soft checks so end() reports only
     * this period.
     */
    public void start() {
        failures.clear();
    }

    public void end(final TestResult testResult) {
        // Adds one failure to the result when any check failed. The error holds this
        // list itself, not a copy, so a later start() empties it.
        if (!failures.isEmpty()) {
            testResult.addFailure(testCase, new SoftAssertionsFailedError(failures));
        }
    }

    private void handleFailure(final AssertionFailedError e) {
        Log.e(getClass().getSimpleName(), "test failure: " + e.getLocalizedMessage());
        failures.add(e);
    }

    /**
     * The listener callbacks only log. They never change the collected failures.
     */
    @Override
    public void addError(final Test test, final Throwable throwable) {
        Log.e(getClass().getSimpleName(), "addError");
    }

    @Override
    public void addFailure(final Test test, final AssertionFailedError error) {
        Log.e(getClass().getSimpleName(), "addFailure");
    }

    @Override
    public void endTest(final Test test) {
        Log.e(getClass().getSimpleName(), "endTest");
    }

    @Override
    public void startTest(final Test test) {
        Log.e(getClass().getSimpleName(), "startTest");
    }
}
