package com.bralator.sdk.ui.fragment;

import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;

import com.bralator.sdk.utility.logger.L;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * <p>A {@link Fragment}, that internally uses an {@link AsyncTask} for background processing. You need to overwrite
 * {@link #doInBackground(Object[])} to perform the desired work. The callbacks {@link #onPostExecute(Object)},
 * {@link #onException(Exception)} and {@link #onCancelled()} may be overwritten to implement client-callbacks.</p>
 *
 * @param <Params> Will be received by {@link #doInBackground(Object[])}
 * @param <Result> Will be passed to {@link #onPostExecute(Object)}
 */
public abstract class FragmentWithAsyncTask<Params, Result> extends Fragment {

	private AsyncTask<Params, Void, Result> task = null;
	/**
	 * Shared by all tasks of this instance. A task started after reset() waits until the previous
	 * doInBackground has returned.
	 */
	private final Executor executor = Executors.newSingleThreadExecutor(); // will run the fragmentAsyncTask in an sequential manner (ONE BY ONE)
	private Result backgroundResult = null;
	private Exception backgroundException = null;
	private boolean executeOnCancelled = false;
	
	public FragmentWithAsyncTask() {
		super();
		// The instance is retained across configuration changes, so the running task and any
		// postponed outcome survive the activity being recreated.
		super.setRetainInstance(true);
		// Creates the first task, which execute() relies on.
		reset();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onResume();
		
		
		// Handle result and exceptions of task that were postponed
		// because the Fragment was not attached when the task finished.
		if (backgroundException != null) {
			
			onException(backgroundException);
		} else if (backgroundResult != null) {
			onPostExecute(backgroundResult);
		} else if (executeOnCancelled) {
			onCancelled();
		}
		backgroundException = null;
		backgroundResult = null;
		executeOnCancelled = false;
	}
	
	@Override
	public void onDestroy() {
		task.cancel(true);
		super.onDestroy();
	}
	
	
	protected abstract Result doInBackground(Params... pData) throws Exception;

	protected void onPostExecute(Result result) {}

	protected void onException(Exception e) {}

	protected void onCancelled() {}


	
	/**
	 * Call this to start the fragment's background task.
	 * @param params
	 */
	public void execute(Params... params) {
		// An AsyncTask runs only once. Calling execute again without reset() makes AsyncTask throw
		// IllegalStateException.
		task.executeOnExecutor(executor, params);
	}
	
	/**
	 * To reset Instance
	 */
	public final void reset() {
		if (task != null) {
			task.cancel(true);
		}
		task = new FragmentAsyncTask();
		backgroundResult = null;
		executeOnCancelled = false;
	}
	
	
	private class FragmentAsyncTask extends AsyncTask<Params, Void, Result> {
		
		// An exception that eventually has been thrown by doInBackground(..)
		private Exception bgExc = null;
		
		@Override
		protected Result doInBackground(Params... pData) {
			Result r = null; 
			try {
				r = FragmentWithAsyncTask.this.doInBackground(pData);
			} catch (Exception e) {
				L.w(e, "Exception while doInBackground(..)");
				bgExc = e;
			}
			return r;
		}
		
		@Override
		protected void onPostExecute(Result result) {
			// Delivers now only while attached and not being removed. Otherwise the outcome is
			// kept for onActivityCreated.
			if (isAdded() && !isRemoving()) {
				 // Execute callback immediately
				L.v("Activity ready, executing callback");
				
				if (backgroundException != null) {
					FragmentWithAsyncTask.this.onException(backgroundException);
				} else if (bgExc != null) {
					FragmentWithAsyncTask.this.onException(bgExc);
				} else {
					FragmentWithAsyncTask.this.onPostExecute(result);
				}
			} else {
				// Activity not yet ready - store result
				L.v("Activity not ready, postponing callback");
				backgroundResult = result;
				backgroundException = bgExc;
			}
		}
		
		
		@Override
		protected void onCancelled() {
			// AsyncTask calls this instead of onPostExecute once cancelled. While detached, the
			// cancellation is remembered for onActivityCreated.
			if (isAdded()) {
				FragmentWithAsyncTask.this.onCancelled();
			} else {
				executeOnCancelled = true;
			}
		}
	}
}
