package com.bralator.sdk.ui.evo.widget.sendtocarbox;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bralator.sdk.ui.evo.widget.AbstractInjectionCustomWidget;
import com.bralator.sdk.ui.util.ViewUtil;
import com.bralator.sdk.ui.widget.ClearableEditText;

import de.evrirel.mmiapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides a mechanism to transform a detail box into an editable detail box. This is done by a
 * overlay holding a text edit field that alternatively replaces the content of the detail box.
 */
public abstract class AbstractDetailBoxWidget extends AbstractInjectionCustomWidget {

    /**
     * True between startEditTitleMode and finishEditTitleMode. It decides whether the text field
     * or the edit button is excluded from send-to-car touches.
     */
    private boolean isInEditMode;

    /**
     * Holds the front side and, if present, the back side. flip() toggles between them.
     */
    protected ViewFlipper mViewFlipper;

    private TextView mItemTitle;

    private ClearableEditText mEditableItemTitle;

    private ImageButton mEditTitleButton;

    private TextView mAddressLine1;

    private TextView mAddressLine2;

    private TextView mPoiType;

    private TextView mDistance;

    private TextView moreInformation;

    private RatingBar mRatingBar;

    /**
     * No-op listener, so calls never need a null check. setEditModeListener maps null back to it.
     */
    private static final EditModeListener NULL_LISTENER = new EditModeListener() {
        @Override
        public void onFinishEditMode(final String editedTitle) { }


        @Override
        public void onStartEditMode() { }
    };

    private EditModeListener mEditModeListener = NULL_LISTENER;


    public AbstractDetailBoxWidget(Context context) {
        super(context);
    }


    public AbstractDetailBoxWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public AbstractDetailBoxWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {

        // While more-information is visible, the height grows by its last laid-out height, which
        // is 0 before the first layout. For example, 300 + 48 gives 348. Only mViewFlipper is
        // measured in this branch.
        if (moreInformation != null && moreInformation.getVisibility() == View.VISIBLE) {

            final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            final int heightSize =
                    MeasureSpec.getSize(heightMeasureSpec) + moreInformation.getHeight();

            measureChild(mViewFlipper, widthMeasureSpec, MeasureSpec
                    .makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
            setMeasuredDimension(widthSize, heightSize);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    @Override
    protected void onSaveInstanceStateAsBundle(Bundle bundle) {
    }


    @Override
    protected void onRestoreInstanceStateAsBundle(Bundle pBundle) {
    }


    @Override
    protected void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);
        final LayoutInflater inflater = LayoutInflater.from(context);
        // The front side is inflated before the back side, so it is the first child and the one
        // shown initially.
        inflater.inflate(R.layout.aal_poi_detail_box_widget, this);
        mViewFlipper = (ViewFlipper) findViewById(R.id.sdk_widget_FLIP_BOX);
        inflater.inflate(getFrontSide(), mViewFlipper, true);
        // A back side of 0 adds nothing. flip() then wraps around to the single front child.
        if (getBackSide() != 0) {
            inflater.inflate(getBackSide(), mViewFlipper, true);
        }
        // The init* hooks run after both sides are inflated, so they can find views in either
        // side. They run during construction, before subclass field initializers.
        mItemTitle = initItemTitle();

        mAddressLine1 = initAddressLine1();

        mAddressLine2 = initAddressLine2();

        mPoiType = initPoiType();

        mDistance = initDistance();

        mRatingBar = initRatingBar();

        mEditTitleButton = initEditTitleButton();
        // initEditTitleButton and initEditableItemTitle must not return null, because both results
        // are dereferenced here.
        mEditTitleButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startEditTitleMode();
            }

        });

        mEditableItemTitle = initEditableItemTitle();

        mEditableItemTitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView pTextView, int pActionId, KeyEvent pEvent) {
                boolean handled = false;
                switch (pActionId) {
                    case EditorInfo.IME_ACTION_DONE:
                        // An empty title keeps edit mode open and returns false, so the default
                        // IME handling applies.
                        if (pTextView.getText().toString().length() > 0) {
                            // The order is: flip back, write the title into both views, then
                            // notify the listener with the new text.
                            finishEditTitleMode();

                            final String title = pTextView.getText().toString();
                            setItemTitle(title);
                            mEditModeListener.onFinishEditMode(title);

                            handled = true;
                        }
                }
                return handled;
            }
        });

        // Assigned last. Until then, onMeasure takes the default path because of its null check.
        moreInformation = initMoreInformation();
    }

    protected TextView initMoreInformation() {
        return null;
    }


    public void setCropImageVisible() {
        findViewById(R.id.aal_crop_image_overlay).setVisibility(View.VISIBLE);
    }


    private void flip() {
        // Both flipper animations must be set. A tap during a running flip is ignored unless the
        // in animation has already finished.
        if (!mViewFlipper.getOutAnimation().hasStarted() || mViewFlipper.getInAnimation().hasEnded()) {
            mViewFlipper.showNext();
        }
    }


    /**
     * Regions that are not intended to be used for processing the send to car touch event.
     *
     * @return regions
     */
    protected List<Rect> getNonTouchToSendRegions() {
        // A new mutable list is built on every call so overrides can append to it.
        final List<Rect> rectangles = new ArrayList<>();
        rectangles.add(getEditTitleRegion());
        rectangles.add(getMoreInformationRegion());
        return rectangles;
    }


    /**
     * Returns whether or not given point is in a region that should not be considered for the
     * send to car mechanism.
     *
     * @return <code>true</code> if it is, <code>false</code> otherwise
     */
    public final boolean isInNonTouchToSendRegion(MotionEvent motionEvent) {
        boolean isInNonTouchToSendRegion = false;
        // An empty Rect contains no point, so a hidden more-information view never matches.
        for (Rect rectangle : getNonTouchToSendRegions()) {
            isInNonTouchToSendRegion |=
                    rectangle.contains((int) motionEvent.getX(), (int) motionEvent.getY());
        }
        return isInNonTouchToSendRegion;
    }


    private Rect getEditTitleRegion() {
        Rect editTitleRegion = new Rect();
        if (isInEditMode) {
            mEditableItemTitle.getGlobalVisibleRect(editTitleRegion);
        } else {
            mEditTitleButton.getGlobalVisibleRect(editTitleRegion);
        }
        return editTitleRegion;
    }


    private Rect getMoreInformationRegion() {
        Rect moreInfoRegion = new Rect();
        if (moreInformation != null && moreInformation.getVisibility() == View.VISIBLE) {
            moreInformation.getGlobalVisibleRect(moreInfoRegion);
        }
        return moreInfoRegion;

    }


    @Override
    public boolean isInEditMode() {
        return isInEditMode;
    }


    /**
     * Sets the item title both in {@link #mItemTitle text view} and
     * {@link #mEditableItemTitle edit text}.
     *
     * @param pText title
     */
    public void setItemTitle(CharSequence pText) {
        mEditableItemTitle.setText(pText);
        mItemTitle.setText(pText);
    }


    /**
     * Returns the item title from the {@link #mItemTitle text view}.
     *
     * @return title
     */
    public CharSequence getItemTitle() {
        return mItemTitle.getText();
    }


    /**
     * Sets the item title only in {@link #mEditableItemTitle edit text}.
     *
     * @param pText title
     */
    private void setItemTitleEditTextField(CharSequence pText) {
        // Focus is requested before the text is replaced.
        mEditableItemTitle.requestFocus();
        mEditableItemTitle.setText(pText);
    }


    /**
     * Displays the edit button to edit title of poi detail box widget (pencil overlay). This does
     * not automatically switch on the edit mode.
     *
     * @param pIsVisible visibility
     */
    public void setTitleEditable(boolean pIsVisible) {
        mEditTitleButton.setVisibility(pIsVisible ? View.VISIBLE : View.GONE);
    }


    public void setAddressLine1(CharSequence ptext) {
        mAddressLine1.setText(ptext);
    }


    public void setAddressLine2(CharSequence ptext) {
        mAddressLine2.setText(ptext);

    }


    public void setPoiType(CharSequence ptext) {
        mPoiType.setText(ptext);
    }


    public void setDistance(CharSequence ptext) {
        mDistance.setText(ptext);
    }


    /**
     * A null rating leaves the bar untouched. A rating of zero or below hides the bar.
     */
    public void setRating(Double pRating) {
        if (pRating != null) {
            mRatingBar.setRating(pRating.floatValue());
            ViewUtil.setVisibleOrGone(mRatingBar, pRating > 0);
        }
    }


    /**
     * Shows or hides the POI type of the extended card.
     */
    public void showExtendedCard(boolean showExtended) {
        ViewUtil.setVisibleOrGone(mPoiType, showExtended);
        ViewUtil.setVisibleOrGone(mPoiType, showExtended);
    }


    public void setBackgroundResource(boolean sendeable) {
        setBackgroundResource(sendeable ? R.drawable.aal_detail_box_sendable : R.drawable.aal_detail_box);
    }


    /**
     * Edit modus starten der besagt das der Standard Titel geändert werden kann
     *
     */
    public void startEditTitleMode() {

        // The flag is set before the listener runs, so the listener already sees edit mode. The
        // flip then shows the back side, which receives the current title.
        isInEditMode = true;
        mEditModeListener.onStartEditMode();
        flip();
        setItemTitleEditTextField(getItemTitle());
        mEditableItemTitle.requestFocus();
        getInputMethodManager().showSoftInput(mEditableItemTitle, 0);

    }


    /**
     * Neither notifies the listener nor copies the edited text. Only the DONE action does both.
     */
    public void finishEditTitleMode() {
        isInEditMode = false;
        // The keyboard is hidden using the field's window token before flipping away from it.
        getInputMethodManager().hideSoftInputFromWindow(mEditableItemTitle.getWindowToken(), 0);
        flip();
    }


    public void setEditModeListener(EditModeListener listener) {
        // Passing null restores the no-op listener.
        mEditModeListener = listener != null ? listener : NULL_LISTENER;
    }


    public void setMoreInformationVisible(boolean visible) {
        if(moreInformation != null){
            moreInformation.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }


    public void setMoreInformationClickListener(View.OnClickListener moreInformationClickListener) {
        if(moreInformation != null){
            moreInformation.setOnClickListener(moreInformationClickListener);
        }
    }


    private InputMethodManager getInputMethodManager() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }


    /**
     * Layout der Karte die geflipped werden kann
     */
    public abstract int getFrontSide();


    /**
     * Layout der Karte die überlagert wird zum bearbeiten
     *
     * @return Layout evtl. 0 Möglich
     */
    public abstract int getBackSide();


    /**
     * Title für das Element, welches mit dem Poi in der Nähe gesetzt werden kann.
     *
     * @return TextView
     */
    protected abstract TextView initItemTitle();


    /**
     * Titel für Overlaytext der im Edit Modus statt des normalen Titels angezeigt wird.
     *
     * @return ClearableEditText
     */
    protected abstract ClearableEditText initEditableItemTitle();


    /**
     * Button für Umschalten in den edit Modus.
     *
     * @return Image Button
     */
    protected abstract ImageButton initEditTitleButton();


    protected abstract TextView initAddressLine1();


    protected abstract TextView initAddressLine2();


    protected abstract TextView initPoiType();


    protected abstract TextView initDistance();


    protected abstract RatingBar initRatingBar();

    /**
     * onStartEditMode fires before the flip. onFinishEditMode fires only for a non-empty title,
     * after the title has been set.
     */
    public static interface EditModeListener {
        public void onStartEditMode();


        public void onFinishEditMode(final String editedTitle);
    }
}
