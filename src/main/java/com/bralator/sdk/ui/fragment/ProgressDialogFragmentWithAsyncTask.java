package com.bralator.sdk.ui.fragment;

import android.annotation.TargetApi;
import android.app.FragmentManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralator.sdk.ui.R;

/**
 * <p>A specific Fragment that shows a progress view with an optional message while its task runs.</p>
 *
 */
public abstract class ProgressDialogFragmentWithAsyncTask<Params, Result> extends FragmentWithAsyncTask<Params, Result> {

	/**
	 * With null, onCreateView returns no view.
	 */
	private String progressText = null;
	
	public ProgressDialogFragmentWithAsyncTask() {
		super();
	}
	
	public ProgressDialogFragmentWithAsyncTask(String pProgressText) {
		super();
		progressText = pProgressText;
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void showDialog(final FragmentManager fm) {
		// Without a FragmentManager the task still runs, but no progress view is added.
		if (fm != null) {
			// Put the fragment to a layout that is assumed to be empty altogether
			fm.beginTransaction().add(android.R.id.content, this).commitAllowingStateLoss();
		}
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void removeDialog() {
		// Committing with state loss allowed means a removal after onSaveInstanceState does not
		// throw.
		final FragmentManager fm = getFragmentManager();
		if (fm != null) {
			fm.beginTransaction().remove(this).commitAllowingStateLoss();
		}
	}
	
	/**
	 * Call this to start the fragment's background task.
	 */
	public void execute(FragmentManager fm, Params... params) {
		// Adds the fragment before starting the task, so the progress view is in place while the
		// task runs.
		showDialog(fm);
		super.execute(params);
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Create the dialog view
		View view = null;
		
		// No text means no view: the fragment is added but nothing is drawn.
		if (progressText != null) {
			view = inflater.inflate(R.layout.aal_dialog_progress_fragment, container, false);
			final TextView tv = (TextView) view.findViewById(R.id.sdk_ProgressDialog_Message);
			tv.setText(progressText);
		}
		
		return view;
		
	}
	
	
	/**
	 * Each of the three outcomes removes the fragment, so the progress view goes away on success,
	 * failure or cancellation.
	 */
	@Override
	protected void onPostExecute(final Result r) {
		super.onPostExecute(r);
		removeDialog();
	}
	
	@Override
	protected void onException(final Exception e) {
		super.onException(e);
		removeDialog();
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		removeDialog();
	}
	
	
}
