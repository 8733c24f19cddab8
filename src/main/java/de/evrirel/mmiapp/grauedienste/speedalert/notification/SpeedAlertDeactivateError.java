/*
 * Backend exception for a failed speed alert deactivation, whose user message is the
 * deactivation-failed string resource.
 */
package de.evrirel.mmiapp.grauedienste.speedalert.notification;

import com.bralator.sdk.backendconnector.error.exception.AbstractBackendException;

import de.evrirel.mmiapp.R;

/**
 * Class representing deactivation errors.
 */
public class SpeedAlertDeactivateError extends AbstractBackendException {

	@Override
	public int getErrorMessageId() {
		return R.string.speedalert_v1_deactivation_nok;
	}
}
