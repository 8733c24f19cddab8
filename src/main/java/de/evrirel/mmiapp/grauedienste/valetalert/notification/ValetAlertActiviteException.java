/*
 * Backend exception that the push receiver posts when activation fails; its message is the
 * activation-failed string resource.
 */
package de.evrirel.mmiapp.grauedienste.valetalert.notification;

import com.bralator.sdk.backendconnector.error.exception.AbstractBackendException;

import de.evrirel.mmiapp.R;

public class ValetAlertActiviteException extends AbstractBackendException
{

    @Override
    public int getErrorMessageId()
    {
        return R.string.valetalert_v1_activation_nok;
    }

}
