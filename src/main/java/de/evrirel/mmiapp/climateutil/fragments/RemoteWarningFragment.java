/*
 * Shows a warning screen with an optional next-timer row and a dismiss button whose texts can be
 * replaced through fragment arguments. A newInstance overload packs the options into a Bundle.
 * onCreate takes the host activity as the callback and reads the PIN flag, and onCreateView uses
 * the remaining keys to fill or hide views. A tap on the dismiss area reports through the
 * callback, and the PIN flag chooses which method is called.
 */
package de.evrirel.mmiapp.climateutil.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralator.sdk.ui.fragment.BaseSupportFragment;
import com.bralator.sdk.utility.logger.L;

import de.evrirel.mmiapp.R;

public class RemoteWarningFragment extends BaseSupportFragment implements View.OnClickListener {

	private static final String EXTRA_SHOW_PIN = "EXTRA_SHOW_PIN";

	public static final String TAG = RemoteWarningFragment.class.getSimpleName();

	/**
	 * Public so callers can use the same key; onCreateView shows the timer row only when the
	 * arguments hold this key.
	 */
	public static final String VEHICLE_NEW_TIMER_TIMESTAMP = "VEHICLE_NEW_TIMER_TIMESTAMP";

	private static final String EXTRA_BUTTON_TEXT = "EXTRA_BUTTON_TEXT";

	private static final String EXTRA_REMINDER_TEXT = "EXTRA_REMINDER_TEXT";

	private static final String EXTRA_WARNING_TEXT = "EXTRA_WARNING_TEXT";

	private LinearLayout dismissLayout;

	/**
	 * Replaced in onCreate by the argument value, which also defaults to true when missing.
	 */
	private boolean showPinScreen = true;
	
	/**
	 * Set only in onCreate, and only when the host activity implements the interface.
	 */
	private WarningFragmentCallback callback;

	public interface WarningFragmentCallback {
		void acceptedWarningAndPerformRequest();

		void cancelledWarning();

		void acceptedWarning();
	}
	
	public static RemoteWarningFragment newInstance(boolean pShowPin, String pNextTimerDate) {
		Bundle lArguments = new Bundle();
		lArguments.putBoolean(EXTRA_SHOW_PIN, pShowPin);
		// Leaving the key out for a null date makes onCreateView hide the timer row.
		if (pNextTimerDate != null) {
			lArguments.putString(VEHICLE_NEW_TIMER_TIMESTAMP, pNextTimerDate);
		}

		RemoteWarningFragment lFragment = new RemoteWarningFragment();
		lFragment.setArguments(lArguments);

		return lFragment;
	}

	public static RemoteWarningFragment newInstance(boolean pShowPin) {
		return newInstance(pShowPin, null);
	}

	public static RemoteWarningFragment newInstance(boolean pShowPin, String pReminderText, String pWarningText, String pButtonText) {
		Bundle lArguments = new Bundle();
		lArguments.putBoolean(EXTRA_SHOW_PIN, pShowPin);

		// All three keys are stored even for null values, so onCreateView's containsKey checks
		// succeed and the layout defaults are overwritten.
		lArguments.putString(EXTRA_REMINDER_TEXT, pReminderText);
		lArguments.putString(EXTRA_WARNING_TEXT, pWarningText);
		lArguments.putString(EXTRA_BUTTON_TEXT, pButtonText);

		RemoteWarningFragment lFragment = new RemoteWarningFragment();
		lFragment.setArguments(lArguments);

		return lFragment;
	}

	@Override
	public void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		Activity lActivity = getActivity();
		// A host that does not implement the callback is finished after an error log, because the
		// dismiss button has nothing else to report to.
		if (lActivity != null && lActivity instanceof WarningFragmentCallback) {
			callback = (WarningFragmentCallback) lActivity;
		} else if (lActivity != null) {
			L.e("No callback defined");
			lActivity.finish();
		}
		// getArguments() is dereferenced without a null check, so the fragment must be created
		// through a newInstance overload.
		showPinScreen = getArguments().getBoolean(EXTRA_SHOW_PIN, true);
	}

	@Override
	public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
		View lView = pInflater.inflate(R.layout.rs_warning_activity, pContainer, false);

		dismissLayout = (LinearLayout) lView.findViewById(R.id.rs_warning_dismiss_button_layout);
		dismissLayout.setOnClickListener(this);

		LinearLayout lTimerLayout = (LinearLayout) lView.findViewById(R.id.rs_warning_activity_next_timer_layout);
		TextView lNextTimerDate = (TextView) lView.findViewById(R.id.rs_warning_activity_next_timer_date);

		String lNextTimer = null;
		Bundle lBundle = getArguments();
		if (lBundle != null) {
			if (lBundle.containsKey(VEHICLE_NEW_TIMER_TIMESTAMP)) {
				lNextTimer = lBundle.getString(VEHICLE_NEW_TIMER_TIMESTAMP);
			}
			if (lBundle.containsKey(EXTRA_REMINDER_TEXT)) {
				TextView lReminderText = (TextView) lView.findViewById(R.id.rs_warning_message_reminder);
				lReminderText.setText(getArguments().getString(EXTRA_REMINDER_TEXT));
			}
			// A custom warning replaces the first message line and hides the second, so the whole
			// warning comes from the argument.
			if (lBundle.containsKey(EXTRA_WARNING_TEXT)) {
				TextView warningText = (TextView) lView.findViewById(R.id.rs_warning_warning_message_1);
				warningText.setText(getArguments().getString(EXTRA_WARNING_TEXT));
				// removes remote warning fragment 2nd text line
				TextView textWarning2 = (TextView) lView.findViewById(R.id.rs_warning_warning_message_2);
				textWarning2.setVisibility(View.GONE);
			}
			if (lBundle.containsKey(EXTRA_BUTTON_TEXT)) {
				TextView buttonText = (TextView) lView.findViewById(R.id.rs_warning_dismiss_button_text);
				buttonText.setText(getArguments().getString(EXTRA_BUTTON_TEXT));
			}
		}

		if (lNextTimer != null) {
			lNextTimerDate.setText(lNextTimer);
			lTimerLayout.setVisibility(View.VISIBLE);
		} else {
			// Clears the date as well as hiding the row, so no earlier text remains in the view.
			lNextTimerDate.setText("");
			lTimerLayout.setVisibility(View.GONE);
		}

		return lView;
	}

	@Override
	public void onClick(View pView) {
		if (pView.equals(dismissLayout)) {
			// Without PIN entry the request is performed right away; with PIN entry only the
			// acceptance is reported.
			if (!showPinScreen) {
				callback.acceptedWarningAndPerformRequest();
			} else {
				callback.acceptedWarning();
			}
		}
	}
}
