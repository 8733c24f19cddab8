package de.evrirel.mmiapp.grauedienste.speedalert.notification;

import com.bralator.sdk.backendconnector.error.exception.AbstractBackendException;

import de.evrirel.mmiapp.R;

/**
 * Class representing activation errors.
 */
public class SpeedAlertActivateError extends AbstractBackendException {

	/**
	 * getErrorMessageId()
	 * 
	 * @return the activation error message resource id
	 */
	@Override
	public int getErrorMessageId() {
		// Failed activations show this text; the resource name matches the
		// SPEEDALERT_V1_ACTIVATION_NOK message key.
		return R.string.speedalert_v1_activation_nok;
	}

}
