/*
 * Edit text that shows a clear icon as its right compound drawable and empties the field when that
 * icon is tapped. A text watcher keeps mIsTextEmpty current and swaps the icon between its default
 * and invisible images. Every compound-drawable setter refreshes the cached icon bounds used for
 * hit testing. Touches go through onTouchEvent into a gesture detector whose show-press and
 * single-tap callbacks drive the pressed image and the clearing. Both listeners can take over the
 * clear tap and the back key.
 */
package com.bralator.sdk.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.bralator.sdk.ui.R;

public class ClearableEditText extends EditText {

	// ========================================
	// Interfaces
	// ========================================

	public interface OnBackPressedListener {

		/**
		 * Returning true consumes the back key before the input method sees it; false lets normal
		 * handling continue.
		 */
		boolean onBackPressed();
	}

	public interface OnClearClickListener {

		/**
		 * Returning true suppresses the built-in clearing; false, or no listener, lets the field
		 * empty itself, take focus and show the keyboard.
		 */
		boolean onClearClick();
	}

	// ========================================
	// Constants
	// ========================================

	private static final int CLICK_CLEAR_PADDING = 10;
	/**
	 * Both paddings are in dp, and init converts them to pixels with the display density, so 10 dp
	 * gives 20 px at density 2.
	 */
	private static final int COMPOUND_PADDING = 5;

	// ========================================
	// Fields
	// ========================================

	protected InputMethodManager mInputMethodManager;

	/**
	 * Bounds of the current right compound drawable, refreshed by every compound-drawable setter;
	 * null when no right drawable is set, which makes every hit test fail.
	 */
	private Rect rBounds;
	private boolean mIsTextEmpty;
	/**
	 * Set by the gesture detector's show-press callback, and reset on up, cancel, outside, or when
	 * a move leaves the icon area.
	 */
	private boolean mIsClearButtonPressed;
	/**
	 * When false, setCancelDrawable applies the invisible image whatever image it is asked for.
	 */
	private boolean mIsClearButtonVisible;
	private int mClickClearPadding;

	private int mCancelDrawableIdDefault = R.drawable.aal_basic_edit_text_icon_clear_default;
	private int mCancelDrawableIdPressed = R.drawable.aal_basic_edit_text_icon_clear_pressed;
	private int mCancelDrawableIdInvisible = R.drawable.aal_basic_edit_text_icon_clear_invisible;
	private GestureDetector gestureDetector;

	private OnBackPressedListener mOnBackPressedListener;
	private OnClearClickListener mOnClearClickListener;

	// ========================================
	// Constructors
	// ========================================

	public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ClearableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Basic constructor
	 * 
	 * @param context
	 */
	public ClearableEditText(Context context) {
		super(context);
		init();
	}

	/**
	 * Redraws only on an actual change, picking the invisible image for empty text and the default
	 * one otherwise.
	 */
	public void setClearButtonVisible(boolean pVisible) {
        boolean oldState = this.mIsClearButtonVisible;
        this.mIsClearButtonVisible = pVisible;
        if (oldState != pVisible) {
		    setCancelDrawable(mIsTextEmpty ? mCancelDrawableIdInvisible : mCancelDrawableIdDefault);
        }
	}

	public void setOnClearClickListener(OnClearClickListener pOnClearClickListener) {
		this.mOnClearClickListener = pOnClearClickListener;
	}

	public void setOnBackPressedListener(OnBackPressedListener pOnBackPressedListener) {
		this.mOnBackPressedListener = pOnBackPressedListener;
	}

	// ========================================
	// Methods
	// ========================================

	private void setCancelDrawable(int pCancelDrawableId) {
		// The right slot receives a drawable resource on both branches, so rBounds is refreshed
		// through the overridden setter on every call.
		if (mIsClearButtonVisible) {
			this.setCompoundDrawablesWithIntrinsicBounds(0, 0, pCancelDrawableId, 0);
		} else {
			this.setCompoundDrawablesWithIntrinsicBounds(0, 0, mCancelDrawableIdInvisible, 0);
		}
	}

	// ========================================
	// Hooks
	// ========================================

	@Override
	public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
		super.setCompoundDrawables(left, top, right, bottom);
		prepareCompoundDrawable();
	}

	@Override
	public void setCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
		super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
		prepareCompoundDrawable();
	}

	@Override
	public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
		super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
		prepareCompoundDrawable();
	}

	// ========================================
	// Overridden Methods of Super Class
	// ========================================

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		// With empty text or a hidden button the widget behaves as a plain edit text, and the
		// gesture detector sees nothing.
		if (!mIsTextEmpty && mIsClearButtonVisible) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (isInsideCancelDrawable(event)) {
					// Consuming the down keeps it from reaching the superclass, so a press on the
					// icon does not move the cursor.
					result = true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
				// Up restores the default image before the gesture detector runs, so a clearing
				// tap then switches it to invisible through the text watcher.
				setCancelDrawable(mCancelDrawableIdDefault);
				mIsClearButtonPressed = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mIsClearButtonPressed && !isInsideCancelDrawable(event)) {
					setCancelDrawable(mCancelDrawableIdDefault);
					mIsClearButtonPressed = false;
				}
			}
			// Fed after the switch, so onShowPress and onSingleTapUp see the pressed state already
			// updated above.
			this.gestureDetector.onTouchEvent(event);
		}
		if (result) {
			return true;
		} else {
			return super.onTouchEvent(event);
		}
	}

	@Override
	public boolean onKeyPreIme(int pKeyCode, KeyEvent pEvent) {
		// The listener is called only for the DOWN back event.
		if (pKeyCode == KeyEvent.KEYCODE_BACK && pEvent.getAction() == KeyEvent.ACTION_DOWN && mOnBackPressedListener != null && mOnBackPressedListener.onBackPressed()) {
			return true;
		}
		return super.onKeyPreIme(pKeyCode, pEvent);
	}

	// ========================================
	// Private
	// ========================================

	private void init() {
		// Text set from XML is already applied by the super constructor, so the first icon image
		// matches it.
		mIsTextEmpty = length() == 0;
		mIsClearButtonPressed = false;
		mIsClearButtonVisible = true;
		mClickClearPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CLICK_CLEAR_PADDING, getResources().getDisplayMetrics());

		mInputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

			@Override
			public void onShowPress(MotionEvent pE) {
				if (isInsideCancelDrawable(pE)) {
					mIsClearButtonPressed = true;
					setCancelDrawable(mCancelDrawableIdPressed);
				}
			}

			@Override
			public boolean onSingleTapUp(MotionEvent pE) {
				boolean result = false;
				if (isInsideCancelDrawable(pE)) {
					if (mOnClearClickListener == null || !mOnClearClickListener.onClearClick()) {
						// Clearing fires the text watcher, which marks the text empty and hides
						// the icon.
						ClearableEditText.this.setText(null);
						ClearableEditText.this.requestFocus();
						// isInEditMode is true in layout preview tools, where the keyboard cannot
						// be shown.
						if (!isInEditMode()) {
							mInputMethodManager.showSoftInput(ClearableEditText.this, 0);
						}
						result = true;
					}
				}
				return result;
			}
		});

		// Dropping the right padding puts the icon at the view's right edge, while the compound
		// padding set below keeps the text apart from it.
		setPadding(this.getPaddingLeft(), this.getPaddingTop(), 0, this.getPaddingBottom());
		setCancelDrawable(mIsTextEmpty ? mCancelDrawableIdInvisible : mCancelDrawableIdDefault);
		setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, COMPOUND_PADDING, getResources().getDisplayMetrics()));
		addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				mIsTextEmpty = s.length() == 0;
				if (mIsTextEmpty) {
					setCancelDrawable(mCancelDrawableIdInvisible);
				} else {
					setCancelDrawable(mCancelDrawableIdDefault);
				}
			}
		});
	}

	private void prepareCompoundDrawable() {
		Drawable rightDrawable = this.getCompoundDrawables()[2];
		if (rightDrawable == null) {
			this.rBounds = null;
		} else {
			this.rBounds = rightDrawable.getBounds();
		}
	}

	private boolean isInsideCancelDrawable(MotionEvent pE) {
		boolean result = false;
		if (this.rBounds != null) {
			int x = (int) pE.getX();
			int y = (int) pE.getY();
			// The hit area is the icon's width left of the right padding, widened by
			// mClickClearPadding on each side, and the padded height widened the same way. With
			// width 400 px, icon 48 px, right padding 0 and slack 20 px, x from 332 to 420 counts
			// as inside.
			result = (x >= this.getWidth() - this.rBounds.width() - this.getPaddingRight() - mClickClearPadding) && (x <= this.getWidth() - this.getPaddingRight() + mClickClearPadding) && (y >= this.getPaddingTop() - mClickClearPadding) && (y <= this.getHeight()
					- this.getPaddingBottom() + mClickClearPadding);
		}
		return result;
	}
}
