/*
 * Animates a bitmap snapshot of a supplied view (the flip box) upward via SendAnimation, either as
 * one full run or frame by frame as the user drags, and reports the outcome to an
 * OnDragToSendFinishHandler. The view to animate and the animation type must be set before the
 * first layout pass, because the global layout listener added in onResume snapshots the view,
 * builds the animation and switches on the type there. The host then feeds touch events through
 * handleDrag after setDragStart has stored the starting Y. On release, a drag below the threshold
 * plays back to the start and reports a reset, otherwise it completes and reports finished.
 */
package com.bralator.sdk.ui.evo.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.bralator.sdk.ui.evo.anim.SendAnimation;
import com.bralator.sdk.utility.logger.L;

import de.evrirel.mmiapp.R;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class DragToSendFragment extends Fragment {

  public static final String TAG = DragToSendFragment.class.getSimpleName();

  private static final float FLIPBOX_SCALING_FACTOR = 0.25f;
  /**
   * Milliseconds after setup in DRAG mode before the handler is told to reset if no drag event has
   * arrived yet.
   */
  protected static final long TOUCH_TIMEOUT = 1000;
  private static final int FLIPBOX_MARGIN_SIDES = 16;
  private static final int FLIPBOX_MARGIN_TOP_BOTTOM = 10;
  /**
   * On release, progress below this plays the animation backward and reports a reset; progress at
   * or above it completes the send.
   */
  private static final float FINISH_ANIMATION_THRESHOLD = 0.25f;
  private static final int SEND_ANIMATION_ROTATION_DEGREES = 50;
  private static final int SEND_ANIMATION_TIME_IN_MS = 850;
  private AppCompatActivity mActivity;
  private ImageView mFlipBoxImage;
  private ImageView mCardsCenter;
  /**
   * Screen Y where the drag began; getProgress measures the upward distance from here.
   */
  private float mCurrentDragStart;
  private SendAnimation mSendAnimation;
  private boolean mViewsReady;
  private boolean mCardsShifted;
  private boolean mIsReverseAnimation = false;
  private View mFlipBox;
  /**
   * Gates handleDrag until the snapshot and mSendAnimation exist, so early touch events are
   * ignored.
   */
  private boolean mDragToSendReady = false;
  /**
   * Drag range in pixels: the flip box's bottom edge and a top margin from resources; their
   * difference is the swipe length that maps to full progress.
   */
  private int mAnimationTop;
  private int mAnimationBottom;
  /**
   * Current drag progress, kept between 0 and 0.9 by getProgress; onPause uses it to settle an
   * unfinished animation.
   */
  private float mProgress = 0;
  private boolean mAnimationFinished;
  private ViewGroup mContainer;
  private OnDragToSendFinishHandler mHandler;
  /**
   * Set by the first handled drag event; the timeout resets only while this is still false.
   */
  private boolean mTouchRegistered = false;
  private String mCustomCarImageUrl;

  private AnimationType mAnimationType;

  public enum AnimationType {
    FULL, DRAG;
  }

  public void setAnimationType(AnimationType pAnimationType) {
    mAnimationType = pAnimationType;
  }

  public DragToSendFragment() {
  }

  public DragToSendFragment(View pView, String pCustomCarImageUrl) {
    mFlipBox = pView;
    mCustomCarImageUrl = pCustomCarImageUrl;
  }

  @Override
  public void onAttach(Activity pActivity) {
    super.onAttach(pActivity);
    mActivity = (AppCompatActivity) pActivity;
  }

  @Override
  public void onCreate(Bundle pSavedInstanceState) {
    super.onCreate(pSavedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer,
      Bundle pSavedInstanceState) {
    View result = pInflater.inflate(R.layout.aal_drag_to_send_fragment, pContainer, false);
    mContainer = pContainer;
    return result;
  }

  @Override
  public void onViewCreated(View pView, Bundle pSavedInstanceState) {
    super.onViewCreated(pView, pSavedInstanceState);
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onResume() {
    super.onResume();
    // The layout listener stays registered and runs on every layout pass, so the flags below make
    // the one-time setup run only once per fragment instance.
    ViewTreeObserver vto = getView().getViewTreeObserver();
    ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener =
        new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override
          public void onGlobalLayout() {
            if (!mViewsReady) {
              initViews(mContainer);
              scaleCards();
              mViewsReady = true;
            }
            if (!mCardsShifted) {
              shiftCards();
            }
            if (mCardsShifted && mViewsReady) {
              if (!mDragToSendReady) {
                // Dropping the old cache first makes the snapshot reflect the flip box's current
                // contents.
                mFlipBox.destroyDrawingCache();
                mFlipBox.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

                mFlipBox.buildDrawingCache();
                // The animation moves this bitmap copy, sized to match the flip box, rather than
                // the live view hierarchy.
                mFlipBoxImage.setImageBitmap(mFlipBox.getDrawingCache());
                ViewGroup.LayoutParams params = mFlipBoxImage.getLayoutParams();
                params.height = mFlipBox.getHeight();
                params.width = mFlipBox.getWidth();
                mFlipBoxImage.setLayoutParams(params);
                mFlipBoxImage.setVisibility(View.VISIBLE);

                // Uses the full duration here; finishAnimation later replaces it with a shortened
                // duration based on drag progress.
                initDragToSend(SEND_ANIMATION_TIME_IN_MS);

                switch (mAnimationType) {
                  case FULL:
                    doFullSendAnimation();
                    break;
                  case DRAG:
                    // DRAG mode arms the touch timeout and draws the progress-0 frame, then waits
                    // for handleDrag.
                    startTimeout();
                    startFirstAnimationFrame();
                    break;
                  default:
                    L.w("unexpected enum value for mAnimationType = %s", mAnimationType);
                    break;
                }
                mDragToSendReady = true;
              }
            }
          }
        };
    vto.addOnGlobalLayoutListener(onGlobalLayoutListener);
  }

  @Override
  public void onPause() {
    // Leaving mid-drag settles the animation from the current progress, either completing or
    // reversing it.
    if (!mAnimationFinished) {
      finishAnimation(mProgress);
    }

    if (mHandler != null) {
      mHandler.release();
    }

    super.onPause();
  }

  @Override
  public void onStop() {

    if (mHandler != null) {
      mHandler.release();
    }

    super.onStop();
  }

  private void initViews(ViewGroup pContainer) {
    mFlipBoxImage = (ImageView) pContainer.findViewById(R.id.drag2sendFragment_FLIPBOX);
    mCardsCenter = (ImageView) pContainer.findViewById(R.id.drag2sendFragment_CARDS_CENTER);
    ImageView carOverlay = (ImageView) pContainer.findViewById(R.id.drag2sendFragment_CAR_OVERLAY);
    if (mCustomCarImageUrl != null) {
      Picasso.with(mActivity).load(mCustomCarImageUrl)
          .placeholder(R.drawable.aal_vehicle_default_image).into(carOverlay);
    }
  }

  private void startFirstAnimationFrame() {
    mProgress = 0;
    updateDragProgress();
  }

  private void startTimeout() {
    Timer timer = new Timer();
    timer.schedule(new TimerTask() {
      @Override
      public void run() {
        // Runs on the Timer's background thread, so handleAnimationReset is called off the main
        // thread.
        if (mAnimationType.equals(AnimationType.DRAG) && !mTouchRegistered && mHandler != null) {
          mHandler.handleAnimationReset();
        }
      }
    }, new Date(new Date().getTime() + TOUCH_TIMEOUT));
  }

  private void scaleCards() {
    float initialCardWidth = mFlipBox.getWidth();
    float initialCardHeight = mFlipBox.getHeight();

    // Width and height are each scaled by SendAnimation.getScalingFactor(1,
    // FLIPBOX_SCALING_FACTOR) and then reduced by fixed pixel margins.
    int newCardWidth = (int) (initialCardWidth * SendAnimation.getScalingFactor(1.f,
        FLIPBOX_SCALING_FACTOR));
    int newCardHeight = (int) (initialCardHeight * SendAnimation.getScalingFactor(1.f,
        FLIPBOX_SCALING_FACTOR));

    mCardsCenter.getLayoutParams().width = newCardWidth - FLIPBOX_MARGIN_SIDES;
    mCardsCenter.getLayoutParams().height = newCardHeight - FLIPBOX_MARGIN_TOP_BOTTOM;
  }

  private void shiftCards() {
    mCardsShifted = true;
  }

  public void setViewToAnimate(View pView) {
    mFlipBox = pView;
  }

  public void setDragStart(float pStart) {
    mCurrentDragStart = pStart;
  }

  public void setOnAnimationFinishHandler(OnDragToSendFinishHandler pHandler) {
    mHandler = pHandler;
  }

  private void initDragToSend(long pDuration) {
    Resources r;
    int flipBoxHeightScaled;

    r = getResources();
    // Travel passed to SendAnimation is bottom minus the scaled flip box height minus the top
    // margin; e.g. bottom 1200, height 400 (scaled 100), top 150 gives 950 px.
    mAnimationBottom = mFlipBox.getBottom();
    mAnimationTop = (int) r.getDimension(R.dimen.drag2send_cards_margin_top_dp);
    flipBoxHeightScaled = (int) (mFlipBox.getHeight() * FLIPBOX_SCALING_FACTOR);

    mSendAnimation = new SendAnimation(mFlipBoxImage, mAnimationBottom - flipBoxHeightScaled
        - mAnimationTop, SEND_ANIMATION_ROTATION_DEGREES, FLIPBOX_SCALING_FACTOR);
    // Without fill before or after, the transformation is not held once the animation ends; the
    // end listener restores state explicitly.
    mSendAnimation.setFillBefore(false);
    mSendAnimation.setFillAfter(false);
    mSendAnimation.setDuration(pDuration);
    mSendAnimation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
        mSendAnimation.setAnimating(true);
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        // A forward run undoes the transform, hides the snapshot and reports finished; a reverse
        // run only reports a reset.
        mAnimationFinished = true;
        mSendAnimation.setAnimating(false);
        mFlipBox.setAlpha(1f);
        if (!mIsReverseAnimation) {
          mSendAnimation.undoTransform();
          mFlipBoxImage.setVisibility(View.INVISIBLE);
          if (mHandler != null) {
            mHandler.handleAnimationFinished();
          }
        } else {
          if (mHandler != null) {
            mHandler.handleAnimationReset();
          }
        }
      }
    });
  }

  public void handleDrag(MotionEvent pEvent) {
    if (mDragToSendReady) {

      mTouchRegistered = true;
      mProgress = getProgress(pEvent.getY());
      updateDragProgress();

      // Only a finger lift in DRAG mode settles the animation; other actions just redraw the frame
      // at the new progress.
      if (pEvent.getAction() == MotionEvent.ACTION_UP && mAnimationType.equals(AnimationType.DRAG)) {
        finishAnimation(mProgress);
      }
    }
  }

  private float getProgress(float pY) {
    float progress = 0;
    // E.g. distance 1000, start 900, touch at 600: swipe 300 gives 0.3; a downward swipe gives 0,
    // and any swipe of 1000 or more caps progress at 0.9.
    int distance = mAnimationBottom - mAnimationTop;
    float swipeY = mCurrentDragStart - pY;

    if (swipeY <= 0) {
      progress = 0;
    } else if (swipeY >= distance) {
      progress = 0.9f;
    } else {
      progress = swipeY / distance;
    }

    return progress;
  }

  private void updateDragProgress() {
    mSendAnimation.transform(mProgress);
    mFlipBox.invalidate();
  }

  private void finishAnimation(float pProgress) {
    long duration;

    // E.g. progress 0.16: square root 0.4, which is below the threshold, so the interpolator runs
    // from 0.4 back to 0 over 0.4 × 850 = 340 ms. Progress 0.64: square root 0.8, so it runs
    // forward from 0.8 over 0.2 × 850 = 170 ms.
    mIsReverseAnimation = pProgress < FINISH_ANIMATION_THRESHOLD;
    float sqrtProgress = (float) Math.sqrt(pProgress);

    // The animation exists only after the first layout pass, so an earlier onPause does nothing
    // here.
    if (mSendAnimation != null) {
      mSendAnimation.setAnimating(true);
      if (mIsReverseAnimation) {
        mSendAnimation.setInterpolator(new TimeShiftInterpolator(1 - sqrtProgress,
            mIsReverseAnimation));
        duration = (long) (sqrtProgress * SEND_ANIMATION_TIME_IN_MS);
      } else {
        mSendAnimation.setInterpolator(new TimeShiftInterpolator(sqrtProgress, mIsReverseAnimation));
        duration = (long) ((1 - sqrtProgress) * SEND_ANIMATION_TIME_IN_MS);
      }
      mSendAnimation.setDuration(duration);
      mFlipBox.startAnimation(mSendAnimation);
    }
  }

  private void doFullSendAnimation() {
    mFlipBox.startAnimation(mSendAnimation);
  }

  /**
   * Maps elapsed fraction t to offset + (1 − offset)·t, clamped to [offset, 1], and mirrors the
   * result to 1 − result when reversing, so the animation resumes from the dragged position.
   */
  private class TimeShiftInterpolator implements Interpolator {

    private float mOffset;
    private boolean mReverse;

    public TimeShiftInterpolator(float pOffset, boolean pReverse) {
      mOffset = pOffset;
      mReverse = pReverse;
    }

    @Override
    public float getInterpolation(float pParamFloat) {
      float result = mOffset + (1.f - mOffset) * pParamFloat;
      if (result < mOffset) {
        result = mOffset;
      }
      if (result > 1f) {
        result = 1f;
      }
      return mReverse ? (1 - result) : result;
    }
  }

  /**
   * release is called from both onPause and onStop, so an implementation may receive it twice in a
   * row.
   */
  public interface OnDragToSendFinishHandler {

    public void handleAnimationFinished();

    public void handleAnimationReset();

    public void release();
  }
}
