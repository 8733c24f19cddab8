/*
 * Shows each vehicle warning as a list row with an icon and its resolved text. getView reuses
 * recycled rows through a holder kept in the view tag, so inflating and looking up child views
 * happens only when no row is offered for reuse. Every call then rebinds the row to the warning at
 * its position.
 */
package de.evrirel.mmiapp.grauedienste.vsr.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralator.sdk.backendconnector.vehicle.status.KombiWarning;
import com.bralator.sdk.utility.util.ResourceUtil;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.shareddata.VehicleStatusHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the vehicle status warnings list.
 */
public class WarningListAdapter extends ArrayAdapter<KombiWarning>
{
    private List<KombiWarning> mWarningsList = new ArrayList<KombiWarning>();

    public WarningListAdapter(Context pContext, List<KombiWarning> pWarningsList)
    {
        super(pContext, R.layout.vsr_kombi_warnings_list_row, pWarningsList);
        // getView reads items through this reference, so positions index straight into the list
        // the caller passed in.
        this.mWarningsList = pWarningsList;
    }

    @Override
    public View getView(int pPosition, View pConvertView, ViewGroup pParent)
    {
        WarningsViewHolder holder;

        // A null convert view means no recycled row is available, so a row is inflated once and
        // its child views are cached in the tag for later reuse.
        if (pConvertView == null)
        {
            holder = new WarningsViewHolder();
            pConvertView = LayoutInflater.from(getContext()).inflate(R.layout.vsr_kombi_warnings_list_row, pParent, false);
            holder.mImgWarningsIcon = (ImageView) pConvertView.findViewById(R.id.vsr_kombi_warnings_list_item_icon);
            holder.mTxtWarningsText = (TextView) pConvertView.findViewById(R.id.vsr_kombi_warnings_list_item_text);
            pConvertView.setTag(holder);
        }
        else
        {
            holder = (WarningsViewHolder) pConvertView.getTag();
        }

        KombiWarning warning = mWarningsList.get(pPosition);

        Drawable warningIcon = VehicleStatusHelper.getWarningIcon(getContext(), warning);
        holder.mImgWarningsIcon.setImageDrawable(warningIcon);

        // The warning carries a text key rather than display text, so ResourceUtil resolves it
        // against the app resources before it is shown.
        String warningText = ResourceUtil.resolveStringKey(getContext(), warning.getWarningTextId());
        holder.mTxtWarningsText.setText(warningText);

        return pConvertView;
    }

    private class WarningsViewHolder
    {
        ImageView mImgWarningsIcon;
        TextView mTxtWarningsText;
    }
}
