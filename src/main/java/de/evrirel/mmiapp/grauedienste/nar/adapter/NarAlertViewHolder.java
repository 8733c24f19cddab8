/*
 * Holds the views of one alert row, looked up once by id when the holder is created. It also lets
 * a caller switch the row's separator from the 80-percent view to the full-width view.
 */
package de.evrirel.mmiapp.grauedienste.nar.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import de.evrirel.mmiapp.R;

public class NarAlertViewHolder extends RecyclerView.ViewHolder{
    public TextView mAlertTitle;
    public TextView mAlertTime;
    public TextView mAlertText;
    private View mViewFullSeparator;
    private View mView80PercentSeparator;


    public NarAlertViewHolder(View pLayout) {

        super(pLayout);
        mAlertTitle = (TextView) pLayout.findViewById(R.id.violationAlertTitle);
        mAlertTime = (TextView) pLayout.findViewById(R.id.violationAlertTime);
        mAlertText = (TextView) pLayout.findViewById(R.id.violationAlertText);
        mViewFullSeparator = pLayout.findViewById(R.id.viewFullSeparator);
        mView80PercentSeparator = pLayout.findViewById(R.id.view80PercentSeparator);
    }



    /**
     * Nothing in this class switches back, so a recycled holder keeps the full separator.
     */
    public void showItemFinisher() {
        mViewFullSeparator.setVisibility(View.VISIBLE);
        mView80PercentSeparator.setVisibility(View.GONE);
    }
}
