package com.bralator.sdk.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.LevelListDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.bralator.sdk.ui.R;
import com.bralator.sdk.utility.util.ExceptionUtil;

/**
 * Multi-toggle ImageButton implementation, to be used in toggle mode.
 */
public class MultiLevelToggleButton extends ImageButton {

    /** Key name for current index to store in instance state */
    private static final String INSTANCE_STATE_KEY_CURRENT_INDEX = "INSTANCE_STATE_KEY_CURRENT_INDEX";

    /** Key name for current drawable to store in instance state */
    private static final String INSTANCE_STATE_KEY_CURRENT_DRAWABLE = "INSTANCE_STATE_KEY_CURRENT_DRAWABLE";

    /** Key name for super state to store in instance state */
    private static final String INSTANCE_STATE_KEY_FOR_SUPER_STATE = "INSTANCE_STATE_KEY_FOR_SUPER_STATE";

    /** A user defined level to be used in the next switch */
    private Integer mNextLevelIndex = null;

    /** Listener to notify on toggle state changes */
    private OnToggleStateChangeListener mOnToggleStateChangedListener;

    /** Current index */
    private int mCurrentLevelIndex = 0;

    /** Level list drawable */
    private LevelListDrawable mBackgroundDrawable;

    /** The number of levels, to automatically reset */
    private int mNumberOfLevels;

    /**
     * Constructor
     */
    public MultiLevelToggleButton(Context pContext) {
        super(pContext);
        init(null);
    }

    /**
     * Constructor
     */
    public MultiLevelToggleButton(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
        init(pAttrs);
    }

    /**
     * Constructor
     */
    public MultiLevelToggleButton(Context pContext, AttributeSet pAttrs, int pDefStyle) {
        super(pContext, pAttrs, pDefStyle);
        init(pAttrs);
    }

    /**
     * Initializes the ui members
     */
    private void init(AttributeSet pAttrs) {

        // Without attributes, or without numberOfLevels (read as -1), no usable count is set: a
        // click then divides by 0 or always lands on level 0 until setNumberOfLevels or setLevels
        // gives a positive count.
        if (pAttrs != null) {
            final TypedArray attr = getContext().obtainStyledAttributes(pAttrs, R.styleable.MultiLevelToggleButton);
            mNumberOfLevels = attr.getInt(R.styleable.MultiLevelToggleButton_numberOfLevels, -1);
        }

        // Toggling lives in this click listener, so calling setOnClickListener later replaces it
        // and clicks stop changing the level.
        setOnClickListener(new View.OnClickListener() {

            /*
             * (non-Javadoc)
             *
             * @see android.view.View.OnClickListener#onClick(android.view.View)
             */
            @Override
            public void onClick(final View pV) {

                if (mOnToggleStateChangedListener == null) {
                    // Advances to the pending next index if one was set, otherwise to the current
                    // one plus 1, wrapped by the level count: with 3 levels, 2 goes to 0 and a
                    // pending 5 gives 2.
                    updateAndIncrementButtonIndex();
                } else {
                    // The listener sees the level before the change; returning false keeps it.
                    boolean updateIndex = mOnToggleStateChangedListener.onToggleStateChanged(mCurrentLevelIndex);
                    if (updateIndex) {
                        updateAndIncrementButtonIndex();
                    }
                }
            }
        });

        // The image drawable must already be a LevelListDrawable when the view is built, or
        // construction throws.
        ExceptionUtil.throwExceptionIfNotInstanceOf(getDrawable(), LevelListDrawable.class, "getDrawable()");

        mBackgroundDrawable = (LevelListDrawable) getDrawable();
    }

    /**
     * Updates the button state and index to the next one
     */
    protected void updateAndIncrementButtonIndex() {
        // is there a custom next item index set?
        if (mNextLevelIndex != null) {
            // assign the new index as the current one
            mCurrentLevelIndex = mNextLevelIndex;
            // reset the custom value
            mNextLevelIndex = null;
        } else {
            // Increment the current index
            mCurrentLevelIndex++;
        }

        // set the new level
        setCurrentLevel(mCurrentLevelIndex % mNumberOfLevels);
    }

    /**
     * Sets the current level to display
     *
     * @param pToggleStateIndex
     *            Index of the next state toggle
     */
    public void setCurrentLevel(int pToggleStateIndex) {
        // Only negatives are rejected; indexes at or above the level count are applied as given.
        ExceptionUtil.throwExceptionIfNegative(pToggleStateIndex, "pToggleStateIndex");

        mCurrentLevelIndex = pToggleStateIndex;
        mBackgroundDrawable.setLevel(mCurrentLevelIndex);
    }

    /**
     * Get the current selected level
     *
     * @return The current level index
     */
    public int getCurrentLevel() {
        return mCurrentLevelIndex;
    }

    /**
     * Sets the OnToggleStateChangedListener to notify on toggle state changes
     *
     * @param pOnToggleStateChangeListener
     *            The listener to register
     */
    public void setOnToggleStateChangedListener(OnToggleStateChangeListener pOnToggleStateChangeListener) {
        mOnToggleStateChangedListener = pOnToggleStateChangeListener;
    }

    /**
     * Sets the level list drawable and the level count to be displayed in the current view
     *
     * @param pLevelListDrawableId
     *            The level list drawable id
     * @param pLevelCount
     *            The count of the levels contained in the level list drawable (defined in file)
     */
    public void setLevels(int pLevelListDrawableId, int pLevelCount) {
        // The resource must be a LevelListDrawable, or the cast throws.
        setLevels((LevelListDrawable) getResources().getDrawable(pLevelListDrawableId), pLevelCount);
    }

    /**
     * Sets the level list drawable and the level count to be displayed in the current view
     *
     * @param pLevelListDrawable
     *            The level list drawable
     * @param pLevelCount
     *            The count of the levels contained in the level list drawable (defined in file)
     */
    public void setLevels(LevelListDrawable pLevelListDrawable, int pLevelCount) {
        // Checked first, so a rejected count leaves drawable and count unchanged.
        ExceptionUtil.throwExceptionIfZeroOrLess(pLevelCount, "pLevelCount should be larger 0");

        // set the new background drawable
        setImageDrawable(pLevelListDrawable);

        // keep the reference for the owned version of the level list drawable
        mBackgroundDrawable = pLevelListDrawable;

        // update the level count
        mNumberOfLevels = pLevelCount;
    }


    /**
     * Sets the the number of levels, this parameter is required to make sure that the view knows when to rotate
     *
     * @param pNumberOfLevels
     *            The number of levels registered in this view
     * */
    public void setNumberOfLevels(int pNumberOfLevels) {
        ExceptionUtil.throwExceptionIfZeroOrLess(pNumberOfLevels, "pNumberOfLevels");
        mNumberOfLevels = pNumberOfLevels;
    }

    /**
     * Sets the next level item from the level list drawable (it works like select)
     *
     * @param pNextToggleStateIndex
     *            The level index to be used as the index of the next state
     */
    public void setNextLevelIndex(int pNextToggleStateIndex) {
        // Used once by the next click and then cleared. A negative value is only rejected then,
        // since Java's % keeps the sign: -1 % 3 is -1.
        mNextLevelIndex = pNextToggleStateIndex;
    }

    /**
     * Listener definition for toggle state changes
     */
    public interface OnToggleStateChangeListener {

        /**
         * Method to notify any toggle state change.
         *
         * @param pLevelIndex
         *            Index of the current state
         * @return return true means move to next state, false stay in current state
         */
        public boolean onToggleStateChanged(int pLevelIndex);
    }

    /*
    * (non-Javadoc)
    *
    * @see android.widget.ImageButton#onSaveInstanceState()
    */
    @Override
    protected Parcelable onSaveInstanceState() {
        // The super state is wrapped in a Bundle together with the index and the drawable level,
        // which are saved separately.
        final Bundle extras = new Bundle();
        final Parcelable superState = super.onSaveInstanceState();

        // Remember the super state
        extras.putParcelable(INSTANCE_STATE_KEY_FOR_SUPER_STATE, superState);

        // Remember the current index
        extras.putInt(INSTANCE_STATE_KEY_CURRENT_INDEX, mCurrentLevelIndex);

        // Remember the current drawable
        extras.putInt(INSTANCE_STATE_KEY_CURRENT_DRAWABLE, mBackgroundDrawable.getLevel());

        return extras;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.ImageButton#onRestoreInstanceState(android.os.Parcelable)
     */
    @Override
    protected void onRestoreInstanceState(Parcelable pState) {
        // Only the Bundle written by onSaveInstanceState is unpacked; any other state goes to
        // super unchanged. The level is applied to whatever drawable the view holds at restore
        // time.
        if (pState instanceof Bundle) {
            final Bundle extras = (Bundle) pState;

            // Restore the parent state
            pState = extras.getParcelable(INSTANCE_STATE_KEY_FOR_SUPER_STATE);
            super.onRestoreInstanceState(pState);

            // Restore the current index state
            mCurrentLevelIndex = extras.getInt(INSTANCE_STATE_KEY_CURRENT_INDEX, 0);

            // Restore the current drawable
            mBackgroundDrawable.setLevel(extras.getInt(INSTANCE_STATE_KEY_CURRENT_DRAWABLE, 0));

        } else {
            super.onRestoreInstanceState(pState);
        }
    }
}
