/*
 * Backend exception that the push receiver posts when deactivation fails; its message is the
 * deactivation-failed string resource.
 */
package de.evrirel.mmiapp.grauedienste.valetalert.notification;

import com.bralator.sdk.backendconnector.error.exception.AbstractBackendException;

import de.evrirel.mmiapp.R;

public class ValetAlertDeactivitionException extends AbstractBackendException
{

    @Override
    public int getErrorMessageId()
    {
        return R.string.valetalert_v1_deactivation_nok;
    }

}
