/*
 * A composite search bar: it inflates a layout into this LinearLayout and wires an
 * AutoCompleteTextView between a left (back) button and a right (cancel) button. It forwards
 * typing, IME submit, cancel and back taps to listeners the caller supplies. Every text change
 * passes through the inner TextWatcher. The watcher swaps the button icons, notifies the query
 * listener unless a one-shot suppression flag is set, and aligns the autocomplete drop-down with
 * the parent's width. Focus queries and focus changes on this view are redirected to the search
 * field.
 */
package com.bralator.sdk.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralator.sdk.ui.R;
import com.bralator.sdk.ui.widget.autocomplete.AutoCompleteMode;
import com.bralator.sdk.ui.widget.autocomplete.ContactsAutocompleteAdapter;
import com.bralator.sdk.ui.widget.autocomplete.PlacesAutocompleteAdapter;
import com.bralator.sdk.utility.logger.L;

/**
 * Search view with an autocomplete search field, a back button and a cancel button.
 */
public class AudiSearchView extends LinearLayout {

    private OnQueryTextListener mOnQueryTextListener;
    private AutoCompleteTextView mSearchField;
    private View mParentView;
    private FrameLayout mCancelButton;
    private FrameLayout mLeftButton;
    private ImageButton mLeftImage;
    private ImageButton mRightImage;

    /**
     * One-shot flag set by setText and clearText. afterTextChanged skips onQueryTextChange while
     * it is true and then always resets it to false, so it suppresses exactly one change event.
     */
    private boolean mIgnoreNextTextChangeEvent;

    private View.OnClickListener mOnCancelClickListener;
    private View.OnClickListener mOnBackClickListener;


    /**
     * The boolean results of both callbacks are ignored by this view.
     */
    public interface OnQueryTextListener {
        boolean onQueryTextChange(String newText);

        boolean onQueryTextSubmit(String query);
    }

    public AudiSearchView(final Context pContext) {
        super(pContext);
        initView(pContext, null);
    }

    public AudiSearchView(final Context pContext, final AttributeSet pAttrs) {
        super(pContext, pAttrs);
        initView(pContext, pAttrs);
    }

    /**
     * Needed for the three-argument LinearLayout constructor; all constructors end in initView
     * with whatever attributes were given.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public AudiSearchView(final Context pContext, final AttributeSet pAttrs, final int pDefStyle) {
        super(pContext, pAttrs, pDefStyle);
        initView(pContext, pAttrs);
    }

    public void setOnQueryTextListener(final OnQueryTextListener pListener) {
        mOnQueryTextListener = pListener;
    }

    public void setOnCancelClickListener(View.OnClickListener pOnCancelClickListener) {
        mOnCancelClickListener = pOnCancelClickListener;
    }

    public void setOnBackClickListener(View.OnClickListener pOnBackClickListener) {
        mOnBackClickListener = pOnBackClickListener;
    }

    /**
     * Each call installs a fresh adapter and passes the field's current text size, which
     * getTextSize reports in pixels. Any other mode, including null, leaves the current adapter in
     * place, because only == comparisons are made. Before the field exists, for example in edit
     * mode, it only logs.
     */
    public void setAutoCompleteMode(final AutoCompleteMode mode) {

        if (mSearchField != null) {

            if (mode == AutoCompleteMode.PLACES) {
                mSearchField.setAdapter(new PlacesAutocompleteAdapter(getContext(), R.layout.autocomplete_list_item,
                        R.id.autocomplete_text_view, mSearchField.getTextSize()));

            } else if (mode == AutoCompleteMode.CONTACTS) {
                mSearchField.setAdapter(new ContactsAutocompleteAdapter(getContext(), R.layout.autocomplete_list_item,
                        R.id.autocomplete_text_view, mSearchField.getTextSize()));

            } else if (mode == AutoCompleteMode.NONE) {
                mSearchField.setAdapter(null);
            }
        } else {
            L.e("mSearchField == null, ignoring");
        }
    }

    public AutoCompleteTextView getSearchTextView() {
        return mSearchField;
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this view. In edit
     * mode (layout preview) it returns before any lookup, so every view field stays null.
     * setAttributes runs last because it writes to mSearchField.
     */
    private void initView(final Context pContext, final AttributeSet pAttrs) {
        final LayoutInflater inflater = (LayoutInflater) pContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.aal_search_view, this, true);
        if (isInEditMode()) {
            return;
        }
        mLeftImage = (ImageButton) findViewById(R.id.aal_search_view_left_imagebutton);
        mRightImage = (ImageButton) findViewById(R.id.aal_search_view_right_imagebutton);

        mParentView = findViewById(R.id.sdk_navigation_SearchView_LAYOUT);
        mSearchField = (AutoCompleteTextView) findViewById(R.id.sdk_navigation_SearchView_SEARCH_FIELD);
        mSearchField.addTextChangedListener(new SearchViewTextChangedListener());
        // Fires for any IME action or Enter key event and submits the current text. Returning true
        // marks the action as handled by this listener.
        mSearchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView pV, final int pActionId, final KeyEvent pEvent) {
                if (mOnQueryTextListener != null) {
                    mOnQueryTextListener.onQueryTextSubmit(pV.getText().toString());
                }
                mSearchField.dismissDropDown();
                return true;
            }
        });
        mCancelButton = (FrameLayout) findViewById(R.id.sdk_navigation_SearchView_BTN_CANCEL);
        // The cancel frame and the right image share one listener, so tapping either clears the
        // text.
        mCancelButton.setOnClickListener(onCancelClickListener);
        mRightImage.setOnClickListener(onCancelClickListener);

        mLeftButton = (FrameLayout) findViewById(R.id.sdk_navigation_SearchView_IC_LEFT);
        // Likewise, the left frame and the left image both trigger the back handling.
        mLeftButton.setOnClickListener(onBackClickListener);
        mLeftImage.setOnClickListener(onBackClickListener);
        setAttributes(pContext, pAttrs);
    }

    /**
     * Casts the parent to View, so the parent must be a View. It reads 0 until the parent is laid
     * out. afterTextChanged calls it only when a parent exists.
     */
    public int getDropDownWidth() {
        return ((View) getParent()).getWidth();
    }

    /**
     * setText("") runs through the TextWatcher, so the query listener receives an empty query
     * unless suppression is pending. clearFocus then also hides the keyboard.
     */
    public void quitSearch() {
        mSearchField.clearListSelection();
        mSearchField.setText("");
        mSearchField.dismissDropDown();
        this.clearFocus();
    }

    private void setAttributes(final Context pContext, final AttributeSet pAttrs) {
        if (pAttrs != null) {
            // obtainAttributes resolves only the values written directly in the XML attributes,
            // not theme or style values.
            TypedArray typedArray = pContext.getResources().obtainAttributes(pAttrs, new int[] { android.R.attr.inputType });
            if (typedArray.length() > 0) {
                // -1 marks a missing android:inputType; in that case the field keeps the input
                // type from the inflated layout.
                final Integer inputType = typedArray.getInteger(0, -1);
                if (inputType.intValue() != -1) {
                    mSearchField.setInputType(inputType);
                }
            }
            typedArray.recycle();

            // Reads the custom hint and searchTextSize. The size arrives already converted to
            // pixels, so it is applied with COMPLEX_UNIT_PX to avoid scaling it twice.
            typedArray = pContext.obtainStyledAttributes(pAttrs, R.styleable.AudiSearchView);
            if (typedArray.length() > 0) {
                final String hint = typedArray.getString(R.styleable.AudiSearchView_hint);
                if (hint != null) {
                    mSearchField.setHint(hint);
                }
                final int textSize = typedArray.getDimensionPixelSize(R.styleable.AudiSearchView_searchTextSize, 0);
                // A text size of 0 is treated as unset.
                if (textSize != 0) {
                    mSearchField.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
            }
            typedArray.recycle();
        }
    }

    public String getText() {
        return mSearchField.getText().toString();
    }

    /**
     * Example: setText("abc", false) sets the flag. afterTextChanged then shows the cancel image
     * and back icon, skips onQueryTextChange, and clears the flag.
     */
    public void setText(final String pText, final boolean pCallTextChangedListener) {
        mIgnoreNextTextChangeEvent = !pCallTextChangedListener;
        mSearchField.setText(pText);
    }

    public void setHint(final String pHint) {
        mSearchField.setHint(pHint);
    }

    /**
     * A null text leaves the field empty, so the watcher hides the cancel image and shows the
     * magnifying glass.
     */
    public void clearText(boolean pCallTextChangedListener) {
        mIgnoreNextTextChangeEvent = !pCallTextChangedListener;
        mSearchField.setText(null);
    }

    public void showSoftKeyBoard() {
        final InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(mSearchField, 0);
    }

    /**
     * hideSoftInputFromWindow needs the field's window token, which comes from the field's
     * attached window.
     */
    public void hideSoftKeyBoard() {
        if (mSearchField != null) {
            final InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(mSearchField.getWindowToken(), 0);
        } else {
            L.e("mSearchField == null, cannot hide keyboard");
        }
    }

    /**
     * quitSearch runs before the caller's callback, so the caller sees empty text, no drop-down
     * and a hidden keyboard.
     */
    private View.OnClickListener onBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View pView) {
            quitSearch();
            if (mOnBackClickListener != null) {
                mOnBackClickListener.onClick(pView);
            }
        }
    };

    /**
     * Unlike back, cancel clears the text but keeps focus in the field so typing can continue.
     */
    private View.OnClickListener onCancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View pView) {
            mSearchField.setText("");
            mSearchField.requestFocus();
            if (mOnCancelClickListener != null) {
                mOnCancelClickListener.onClick(pView);
            }
        }
    };

    /******
     * edittext focus/event handle methods
     ******/

    public void setSearchFieldOnFocusChangedListener(OnFocusChangeListener onFocusChangeListener) {
        // Uses the same slot as setOnFocusChangeListener, so whichever of the two is called last
        // wins.
        if (mSearchField != null) {
            mSearchField.setOnFocusChangeListener(onFocusChangeListener);
        } else {
            L.e("mSearchField == null, ignoring call…");
        }
    }

    public boolean hasSearchViewEditTextFocus() {
        boolean returnvalue = false;
        if (mSearchField != null) {
            returnvalue = mSearchField.hasFocus();
        } else {
            L.e("No info available, mSearchView == null");
        }
        return returnvalue;
    }

    /**
     * Moves focus to the inflated layout view and hides the keyboard. mParentView is not
     * null-checked here.
     */
    @Override
    public void clearFocus() {
        if (mSearchField != null) {
            mSearchField.clearFocus();
        }
        mParentView.requestFocus();
        hideSoftKeyBoard();
    }

    /**
     * Reports only the search field's focus; focus on the buttons does not count.
     */
    @Override
    public boolean hasFocus() {
        boolean ret = false;
        if (mSearchField != null) {
            ret = mSearchField.hasFocus();
        } else {
            L.e("Wrong call… hasFocus not working, mSearchField == null");
        }
        return ret;
    }

    @Override
    public void setOnFocusChangeListener(final OnFocusChangeListener pOnFocusChangeListener) {
        if (mSearchField != null) {
            // The wrapper passes this view, not the inner field, as the source. A null argument
            // removes the field's listener.
            mSearchField.setOnFocusChangeListener(pOnFocusChangeListener == null ? null : new OnFocusChangeListener() {
                @Override
                public void onFocusChange(final View pView, final boolean hasFocus) {
                    pOnFocusChangeListener.onFocusChange(AudiSearchView.this, hasFocus);
                }
            });
        } else {
            L.e("mSearchView == null, ignoring call");
        }

    }

    /**
     * Attached in initView; it drives icon state, query callbacks and drop-down geometry on every
     * edit.
     */
    private class SearchViewTextChangedListener implements TextWatcher {
        @Override
        public void onTextChanged(final CharSequence pS, final int pStart, final int pBefore, final int pCount) {
            // no implementation
        }

        @Override
        public void beforeTextChanged(final CharSequence pS, final int pStart, final int pCount, final int pAfter) {
            // no implementation
        }

        @Override
        public void afterTextChanged(final Editable pEditable) {
            // INVISIBLE keeps the cancel image's space, so the field does not move when text
            // appears or disappears.
            if (pEditable.toString().length() <= 0) {
                mRightImage.setVisibility(INVISIBLE);
                mLeftImage.setBackgroundResource(R.drawable.aal_search_icn_magnifying_glass);
            } else {
                mRightImage.setVisibility(VISIBLE);
                mLeftImage.setBackgroundResource(R.drawable.aal_search_icn_back);
            }

            // The flag is cleared even when no listener is set, so a later change is never wrongly
            // suppressed.
            if (mOnQueryTextListener != null && !mIgnoreNextTextChangeEvent) {
                mOnQueryTextListener.onQueryTextChange(pEditable.toString());
            }
            mIgnoreNextTextChangeEvent = false;

            // Offset is recomputed on every change, and width on every change while attached to a
            // parent. They are only written when they differ, which skips redundant drop-down updates.
            int i = getDropDownHorizontalOffset();
            if (mSearchField.getDropDownHorizontalOffset() != i) {
                mSearchField.setDropDownHorizontalOffset(i);
            }
            // The width is applied only while attached, which lets the drop-down span the parent
            // rather than the text field.
            if (getParent() != null) {
                i = getDropDownWidth();
                if (mSearchField.getDropDownWidth() != i) {
                    mSearchField.setDropDownWidth(i);
                }
            }

        }

        /**
         * Example: left button at 0, field at 48 and a button right margin of 8 give -(0 + 48) + 8
         * = -40. The cast assumes the button sits in a LinearLayout.
         */
        public int getDropDownHorizontalOffset() {
            int offset = -(mLeftButton.getLeft() + mSearchField.getLeft());
            offset += ((LayoutParams) mLeftButton.getLayoutParams()).rightMargin;
            return offset;
        }
    }

}
