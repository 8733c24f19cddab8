/*
 * A concrete detail box whose front layout shows a thumbnail, title, address lines, POI type,
 * distance and rating bar, plus a second layout for title editing. The base init inflates both
 * layouts into the flipper and calls the init* lookups below; this class then finds the two
 * thumbnail views. When a thumbnail click listener is set, the thumbnail's on-screen area joins
 * the regions that send-to-car touch handling ignores.
 */
package com.bralator.sdk.ui.evo.widget.sendtocarbox;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bralator.sdk.ui.widget.ClearableEditText;

import de.evrirel.mmiapp.R;

import java.util.List;

public class PictureDetailBox extends AbstractDetailBoxWidget {

    private ImageView mThumbnail;
    private ImageView mThumbnailEdit;

    /**
     * Only checked for null: while null, taps on the thumbnail still count for sending.
     */
    private OnClickListener mThumbnailClickListener;


    public PictureDetailBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public PictureDetailBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public PictureDetailBox(Context context) {
        super(context);
    }


    public ImageView getThumbnailView() {
        return mThumbnail;
    }


    public ImageView getThumbnailViewEdit() {
        return mThumbnailEdit;
    }


    @Override
    protected void init(Context context, AttributeSet attrs) {
        // Super must run first because it inflates the layouts these lookups search; otherwise
        // findViewById finds nothing.
        super.init(context, attrs);
        mThumbnail = (ImageView) findViewById(R.id.aal_picture_detail_box_thumbnail);
        mThumbnailEdit = (ImageView) findViewById(R.id.aal_poi_detail_box_editable_image);
    }


    @Override
    protected TextView initItemTitle() {
        return (TextView) findViewById(R.id.aal_picture_detail_box_title);
    }


    @Override
    protected TextView initAddressLine1() {
        return (TextView) findViewById(R.id.aal_picture_detail_box_address1);
    }


    @Override
    protected TextView initAddressLine2() {
        return (TextView) findViewById(R.id.aal_picture_detail_box_address2);
    }


    @Override
    protected TextView initPoiType() {
        return (TextView) findViewById(R.id.aal_picture_detail_box_poi_type);
    }


    @Override
    protected TextView initDistance() {
        return (TextView) findViewById(R.id.aal_picture_detail_box_distance);
    }


    @Override
    protected RatingBar initRatingBar() {

        final RatingBar ratingBar = (RatingBar) findViewById(R.id.aal_picture_detail_box_ratingbar);
        // Starts hidden; the base setRating shows it only for a non-null rating above zero.
        ratingBar.setVisibility(View.GONE);
        return ratingBar;
    }


    @Override
    protected ImageButton initEditTitleButton() {
        return (ImageButton) findViewById(R.id.aal_picture_detail_box_icon_edit_title);
    }


    @Override
    protected ClearableEditText initEditableItemTitle() {
        return (ClearableEditText) findViewById(R.id.aal_poi_detail_box_editable_title);
    }


    @Override
    public int getFrontSide() {
        return R.layout.aal_picture_detail_box;
    }


    @Override
    public int getBackSide() {
        return R.layout.aal_poi_detail_box_editable;
    }


    @Override
    public List<Rect> getNonTouchToSendRegions() {
        List<Rect> nonTouchToSendRegions = super.getNonTouchToSendRegions();
        // Super builds a new list on each call, so the thumbnail rectangle is never added twice
        // across calls.
        if (mThumbnailClickListener != null) {
            Rect thumbnail = new Rect();
            mThumbnail.getGlobalVisibleRect(thumbnail);
            nonTouchToSendRegions.add(thumbnail);
        }
        return nonTouchToSendRegions;
    }


    public void setOnThumbnailClickListener(OnClickListener onClickListener) {
        // Passing null clears the handler and also drops the thumbnail from the ignored regions.
        mThumbnail.setOnClickListener(onClickListener);
        mThumbnailClickListener = onClickListener;
    }
}
