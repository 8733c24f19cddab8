/*
 * Wraps a reentrant lock so that each acquire and release is logged at verbose level through L,
 * naming the owner, the lock and the current thread. The tagged lock and unlock variants log both
 * before and after the underlying call.
 */
package com.bralator.sdk.utility.logger;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Verbose ReentrantLock class for debugging and development purpose.
 *
 */
public class VerboseReentrantLock extends ReentrantLock {

	/**
	 * Identifying name of the {@link VerboseReentrantLock} instance.
	 */
	private final String mLockName;

	/**
	 * Name of this instance owner.
	 */
	private final String mOwnerName;

	public VerboseReentrantLock(String pLockName, String pOwnerName) {
		mLockName = pLockName;
		mOwnerName = pOwnerName;
	}

	@Override
	public void lock() {
		L.v("About acquiring %s's lock %s by %s.", mOwnerName, mLockName, Thread
				.currentThread().getName());
		// Logging happens before blocking, so a thread stuck waiting still leaves a trace of which
		// lock it wanted.
		super.lock();
	}

	@Override
	public void unlock() {
		// The lock is released before logging, so the log call never runs while the lock is held.
		// An unlock by a thread that does not own the lock throws before anything is logged.
		super.unlock();
		L.v("%s released %s's lock %s.", Thread.currentThread().getName(),
				mOwnerName, mLockName);
	}

	public void lock(String pTag) {
		L.v("Acquiring %s's lock %s by %s. Tag: %s", mOwnerName, mLockName,
				Thread.currentThread().getName(), pTag);
		super.lock();
		L.v("Acquired %s's lock %s by %s. Tag: %s", mOwnerName, mLockName,
				Thread.currentThread().getName(), pTag);
	}

	public void unlock(String pTag) {
		L.v("%s releasing %s's lock %s. Tag: %s", Thread.currentThread()
				.getName(), mOwnerName, mLockName, pTag);
		super.unlock();
		L.v("%s released %s's lock %s. Tag: %s", Thread.currentThread()
				.getName(), mOwnerName, mLockName, pTag);
	}

	@Override
	public boolean tryLock(long pTimeout, TimeUnit pUnit)
			throws InterruptedException {
		L.v("Trying acquiring %s's lock %s by %s for %s %ss.", mOwnerName,
				mLockName, Thread.currentThread().getName(), pTimeout, pUnit);
		// Only the attempt is logged; whether it succeeded goes back to the caller unrecorded.
		return super.tryLock(pTimeout, pUnit);
	}
}
