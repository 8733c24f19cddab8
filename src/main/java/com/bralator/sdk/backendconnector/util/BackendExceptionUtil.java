package com.bralator.sdk.backendconnector.util;

import android.content.Context;

import com.bralator.sdk.backendconnector.R;
import com.bralator.sdk.backendconnector.error.exception.AbstractBackendException;
import com.bralator.sdk.backendconnector.error.exception.UnknownBackendException;
import com.bralator.sdk.utility.logger.L;

/**
 * this is a helper utility to get user readable error messages for any
 * implemented backend exception.
 * 
 */
public final class BackendExceptionUtil {

	private BackendExceptionUtil() {

	}

	/**
	 * this method is just useful if the given Throwable is an implementation of
	 * AbstractBackendException.
	 * 
	 * @param context
	 *            an android context to access the resources of your current application
	 * @param pThrowable
	 *            the exception itself.
	 * @return an user readable error description.
	 */
	public static String getErrorMessage(Context context, Throwable pThrowable) {
		String errorMessage = null;
		// Checked first because this type's message takes the parsed error string as a format
		// argument.
		if (pThrowable instanceof UnknownBackendException) {
			UnknownBackendException unknownBackendException = (UnknownBackendException) pThrowable;
			errorMessage = context.getString(unknownBackendException.getErrorMessageId(), unknownBackendException.getParsedErrorString());
		} else if (pThrowable instanceof AbstractBackendException) {
			AbstractBackendException abstractBackendException = (AbstractBackendException) pThrowable;
			// Other backend exceptions give only a resource id and take no format arguments.
			errorMessage = context.getString(abstractBackendException.getErrorMessageId());
		} else {
			// A null pThrowable also ends up here and gets the generic message.
			L.e(pThrowable, "Not implemented Exception:");
			errorMessage = context.getString(R.string.amc_error_generic_backend_error);
		}
		return errorMessage;
	}
}
