package de.evrirel.mmiapp.grauedienste.nar.adapter;

import android.widget.TextView;

import com.bralator.sdk.geoutility.model.ResolvedAddress;
import com.bralator.sdk.utility.async.asynctask.IAsyncCallback;

/**
 * Using this callback, a {@link TextView} is set to
 * the first address line and the city of the resolved address,
 * or to a failure text if resolving fails.
 */
public class NarAddressResolverCallback implements IAsyncCallback<ResolvedAddress> {
    
    private final TextView mTextView;
    private final String mFailureString;

    public NarAddressResolverCallback(TextView pTextView, String pFailureDmsString) {
        mTextView = pTextView;
        mFailureString = pFailureDmsString;
    }

    @Override
    public void onSuccess(ResolvedAddress pResolvedAddress) {
        // If the address is null or has no valid location, the TextView is left unchanged. The
        // failure text is set only in onFailure.
        if (pResolvedAddress != null && pResolvedAddress.getLocation() != null
                && pResolvedAddress.getLocation().isValid()) {

            // Shown as "<first line>, <city>", e.g. "Main Street 1, Springfield".
            StringBuilder addressBuilder = new StringBuilder();
            
            addressBuilder.append(pResolvedAddress.getFirstAddressLine());
            addressBuilder.append(", ");
            addressBuilder.append(pResolvedAddress.getCity());
            
            String address = addressBuilder.toString();
            mTextView.setText(address);
        }
    }

    @Override
    public void onFailure(Exception pException) {
        mTextView.setText(mFailureString);
    }
}
