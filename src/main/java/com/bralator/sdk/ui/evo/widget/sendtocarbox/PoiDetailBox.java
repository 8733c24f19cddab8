/*
 * Binds a point-of-interest detail box to its own views and layouts. The base widget gets the
 * title, address lines, POI type, distance, rating, more-info text and title-editing views through
 * the init hooks, each a findViewById lookup by a POI-specific id. It also gets the layout
 * resources for its front and back sides.
 */
package com.bralator.sdk.ui.evo.widget.sendtocarbox;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bralator.sdk.ui.widget.ClearableEditText;

import de.evrirel.mmiapp.R;

public class PoiDetailBox extends AbstractDetailBoxWidget {

	public PoiDetailBox(Context pContext, AttributeSet pAttrs, int pDefStyle) {
		super(pContext, pAttrs, pDefStyle);
	}

	public PoiDetailBox(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
	}

	public PoiDetailBox(Context pContext) {
		super(pContext);
	}

	@Override
	protected TextView initItemTitle() {
		return (TextView) findViewById(R.id.aal_poi_detail_box_title);
	}

	@Override
	protected TextView initAddressLine1() {
		return (TextView) findViewById(R.id.aal_poi_detail_box_address1);
	}

	@Override
	protected TextView initAddressLine2() {
		return (TextView) findViewById(R.id.aal_poi_detail_box_address2);
	}

	@Override
	protected TextView initPoiType() {
		return (TextView) findViewById(R.id.aal_poi_detail_box_poi_type);
	}

	@Override
	protected TextView initDistance() {
		return (TextView) findViewById(R.id.aal_poi_detail_box_distance);
	}

	/**
	 * The step size of 1.0 snaps the rating to whole stars, so a rating of 3.6 is shown as 4
	 * stars.
	 */
	@Override
	protected RatingBar initRatingBar() {
		RatingBar ratingBar = (RatingBar) findViewById(R.id.aal_poi_detail_box_ratingbar);
        ratingBar.setStepSize(1.0f);
        return ratingBar;
	}

    @Override
    protected ImageButton initEditTitleButton() {
        return (ImageButton) findViewById(R.id.aal_poi_detail_box_icon_edit_title);
    }

    @Override
    protected ClearableEditText initEditableItemTitle() {
        return (ClearableEditText) findViewById(R.id.aal_poi_detail_box_editable_title);
    }

    @Override
    protected TextView initMoreInformation() {
        return (TextView) findViewById(R.id.aal_poi_detail_box_more_info);
    }

	/**
	 * The front side is the read-only detail layout.
	 */
	@Override
	public int getFrontSide() {
		return R.layout.aal_poi_detail_box;
	}

	/**
	 * The back side is the editable variant of the detail layout.
	 */
	@Override
	public int getBackSide() {
		return R.layout.aal_poi_detail_box_editable;
	}

}
