/*
 * Shows error dialogs for a throwable, with a title and message either passed in as strings or
 * resource ids or derived from the throwable. Every overload funnels into the five-argument
 * showErrorDialog, which picks one of four dialog layouts depending on two things: whether an
 * extra action button was given, and whether FeedbackAssistant allows contacting customer support
 * for a throwable that is not of an info type. When support contact applies, a button opens a
 * support email for the stored account and the current market.
 */
package de.evrirel.mmiapp.backend.error;

import android.content.Context;
import android.content.DialogInterface;

import com.bralator.sdk.backendconnector.account.Account;
import com.bralator.sdk.backendconnector.error.exception.NotAvailableInDemoModeException;
import com.bralator.sdk.backendconnector.error.exception.OutboundDispatcherRejectedJobException;
import com.bralator.sdk.backendconnector.util.BackendExceptionUtil;
import com.bralator.sdk.ui.evo.dialog.DialogManager;
import com.bralator.sdk.utility.util.StringUtil;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.feedback.FeedbackAssistant;
import de.evrirel.mmiapp.market.MarketManager;

public class ErrorDialogManager {

	private final Context mContext;
	private final Account mAccount;

	public ErrorDialogManager(Context pContext, Account pAccount) {
		this.mContext = pContext;
		this.mAccount = pAccount;
	}

	public void showErrorDialog(final Throwable pThrowable) {
		// without title and message, both are derived from the throwable
		showErrorDialog(pThrowable, (String)null, (String)null);
	}

	public void showErrorDialog(final Throwable pThrowable, final String pErrorTitle, final String pErrorMessage) {
		showErrorDialog(pThrowable, pErrorTitle, pErrorMessage, null, null);
	}

	/**
	 * Resource ids are resolved through mContext.getString before delegating, so each id must name
	 * an existing string resource.
	 */
	public void showErrorDialog(final Throwable pThrowable, final int pErrorTitle, final int pErrorMessage) {
		showErrorDialog(pThrowable, mContext.getString(pErrorTitle), mContext.getString(pErrorMessage), null, null);
	}

	public void showErrorDialog(final Throwable pThrowable, final int pErrorTitle, final int pErrorMessage, final int pActionLabel, final DialogInterface.OnClickListener pOnActionClickListener) {
		showErrorDialog(pThrowable, mContext.getString(pErrorTitle), mContext.getString(pErrorMessage), mContext.getString(pActionLabel), pOnActionClickListener);
	}

	public void showErrorDialog(final Throwable pThrowable, final String pErrorTitle, final String pErrorMessage,
								final String pActionLabel, final DialogInterface.OnClickListener pOnActionClickListener) {
		// A null or blank title falls back to an info or server-error title chosen by the
		// throwable's type; a null or blank message falls back to BackendExceptionUtil's message
		// for the throwable.
		String title = pErrorTitle != null && !StringUtil.isBlank(pErrorTitle) ? pErrorTitle : getTitleResIdForThrowable(pThrowable);
		String message = pErrorMessage != null && !StringUtil.isBlank(pErrorMessage) ? pErrorMessage : BackendExceptionUtil.getErrorMessage(mContext, pThrowable);

		FeedbackAssistant feedbackAssistant = FeedbackAssistant.getInstance(mContext);

		// With an action label, the dialog shows that action, an OK button, and, if support
		// contact applies, a third button to contact support.
		if (pActionLabel != null && !StringUtil.isBlank(pActionLabel)) {
			if (feedbackAssistant.isAllowedToContactCustomerSupport() && !isInfoDialog(pThrowable)) {
				DialogManager.showActionDialogWithThreeButtons(mContext, title, message,
						pActionLabel, pOnActionClickListener,
						mContext.getString(feedbackAssistant.getContactCustomerSupportButtonTitleStringId()),
						new OnContactCustomerSupportClickedListener(),
						mContext.getString(R.string.amc_alert_server_error_button_ok),
						null);
			} else {
				DialogManager.showActionDialog(mContext, title, message,
						pActionLabel, pOnActionClickListener,
						mContext.getString(R.string.amc_alert_server_error_button_ok),
						null);
			}
		} else {
			// Without an action label, the dialog shows OK alone, or OK plus the contact-support
			// button when support contact applies.
			if(feedbackAssistant.isAllowedToContactCustomerSupport() && !isInfoDialog(pThrowable)) {
				DialogManager.showActionDialog(mContext, title, message,
						mContext.getString(feedbackAssistant.getContactCustomerSupportButtonTitleStringId()),
						new OnContactCustomerSupportClickedListener(),
						mContext.getString(R.string.amc_alert_server_error_button_ok),
						null);
			} else {
				DialogManager.showActionDialog(mContext, title, message,
						mContext.getString(R.string.amc_alert_server_error_button_ok),
						null);
			}
		}
	}

	/**
	 * Returns a localized title string: the info title for info-type throwables, otherwise the
	 * server-error title.
	 */
	private String getTitleResIdForThrowable(Throwable pThrowable) {
		String message;
		if (isInfoDialog(pThrowable)) {
			message = mContext.getString(R.string.amc_alert_info_title);
		} else {
			message = mContext.getString(R.string.amc_alert_server_error_label_title);
		}
		return message;
	}

	/**
	 * Throwables not available in demo mode, or rejected by the outbound dispatcher, count as
	 * informational; they never get the contact-support button and get the info title.
	 */
	private boolean isInfoDialog(final Throwable pThrowable) {
		return (pThrowable instanceof NotAvailableInDemoModeException) || pThrowable instanceof OutboundDispatcherRejectedJobException;
	}

	/**
	 * Inner class so it can use the manager's context and account when the button is pressed; the
	 * market is looked up at click time.
	 */
	private class OnContactCustomerSupportClickedListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface pDialogInterface, int pButtonIndex) {
			FeedbackAssistant.getInstance(mContext).createAndShowCustomerSupportEmailIntent(mAccount, MarketManager.getInstance().getMarket(mContext));
		}
	}

}
