package com.bralator.sdk.backendconnector.error.exception;

import com.bralator.sdk.backendconnector.R;

import java.net.NoRouteToHostException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

/**
 * <p>
 * This class represents an {@link AbstractBackendException} that should occur when there is no internet connection so that no communication with the backend is possible.
 * </p>
 */
public class NoInternetException extends AbstractBackendException {

	/**
	 * Instantiates a new NoInternetException
	 *
	 * @param pCause the {@link RetrofitError} cause.
	 */
	public NoInternetException(final RetrofitError pCause) {
		super(pCause);
	}

	/**
	 * The current serial version uid
	 */
	private static final long serialVersionUID = 6060879107748213684L;

	@Override
	public int getErrorMessageId() {
		return R.string.amc_alert_no_internet_label_message;
	}

	/** Exception classes to be handled. */
	private static final List<Class> sExceptionClasses = new ArrayList<>();

	static {
		// Only these exact classes match. Subclasses of them do not, because the check compares
		// getClass() through contains.
		sExceptionClasses.add(UnknownHostException.class);
		sExceptionClasses.add(NoRouteToHostException.class);
		sExceptionClasses.add(UnknownServiceException.class);
	}

	/**
	 * Checks whether the given {@link Throwable} identifies a no internet connection.
	 *
	 * @param pCause the throwable to check
	 * @return true, if a no internet connection is detected
	 */
	public static boolean isNoInternetException(final Throwable pCause) {
		// pCause must not be null. Pass the underlying network exception, not the RetrofitError
		// that wraps it, because RetrofitError's own class is not in the list.
		return sExceptionClasses.contains(pCause.getClass());
	}

}
