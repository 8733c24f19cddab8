package com.bralator.sdk.ui.evo.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import de.evrirel.mmiapp.R;

/**
 * Helper class to handle {@link Fragment}s.
 */
public class FragmentHelper {

  // Resources for slide left-right animation.
  private static final int SLIDE_IN_LEFT = R.anim.aal_animation_slide_in_left;
  private static final int SLIDE_IN_RIGHT = R.anim.aal_animation_slide_in_right;
  private static final int SLIDE_OUT_LEFT = R.anim.aal_animation_slide_out_left;
  private static final int SLIDE_OUT_RIGHT = R.anim.aal_animation_slide_out_right;

  /**
   * Switch to desired target {@link Fragment} in given {@link FragmentActivity}.
   * 
   * @param pFragmentActivity activity hosting {@link Fragment}.
   * @param pTargetFragment desired {@link Fragment} to show.
   * @param pTargetFragmentTag name given to the {@link Fragment} for identification.
   */
  public static void switchToFragmentSlidingLeftRight(FragmentActivity pFragmentActivity,
      Fragment pTargetFragment, String pTargetFragmentTag, int pFragmentContainerRessourceId) {
    // Forward slides in from the right and out to the left; the pop pair is reversed, so Back
    // slides the other way. The tag also names the back stack entry.
    pFragmentActivity.getSupportFragmentManager().beginTransaction()
        .setCustomAnimations(getEnterAnimationResource(false), getExitAnimationResource(false),
            getEnterAnimationResource(true), getExitAnimationResource(true))
        .replace(pFragmentContainerRessourceId, pTargetFragment, pTargetFragmentTag)
        .addToBackStack(pTargetFragmentTag).commit();
  }

  /**
   * Switch to desired target framework {@link android.app.Fragment} in given {@link Activity}.
   */
  public static void switchToFragmentSlidingLeftRight(Activity pActivity,
      android.app.Fragment pTargetFragment, String pTargetFragmentTag,
      int pFragmentContainerRessourceId) {
    {
      // Here the pop animations equal the forward ones, so Back slides in the same direction as
      // forward navigation.
      pActivity
          .getFragmentManager()
          .beginTransaction()
          .setCustomAnimations(getEnterAnimationResource(false), getExitAnimationResource(false),
              getEnterAnimationResource(false), getExitAnimationResource(false))
          .replace(pFragmentContainerRessourceId, pTargetFragment, pTargetFragmentTag)
          .addToBackStack(pTargetFragmentTag).commit();
    }
  }

  /**
   * Check if fragment is showing in {@link Activity}.
   * 
   * @param pActivity {@link Activity} containing given {@link Fragment}.
   * @param pFragmentTag name given to {@link Fragment} on insertion.
   * @return boolean flag showing if given {@link Fragment} is currently showing.
   */
  public static boolean isShowingFragment(Activity pActivity, String pFragmentTag) {
    boolean result;
    // Support and framework fragments live in separate managers, so the lookup depends on the
    // activity type.
    if (pActivity instanceof FragmentActivity) {
      result = isShowingSupportFragment((FragmentActivity) pActivity, pFragmentTag);
    } else {
      android.app.Fragment fragment = pActivity.getFragmentManager().findFragmentByTag(pFragmentTag);
      // A fragment that is found but hidden, detached or not yet added counts as not showing.
      result = fragment != null && fragment.isVisible();
    }
    return result;
  }

  /**
   * Check if given {@link FragmentActivity} contains a specific {@link Fragment}.
   */
  public static boolean isFragmentAlreadyThere(FragmentActivity pFragmentActivity,
      String pFragmentTag) {
    // True for any fragment registered under the tag, even when it is hidden or detached, unlike
    // isShowingFragment.
    Fragment result;
    FragmentManager fragMan = pFragmentActivity.getSupportFragmentManager();
    result = fragMan.findFragmentByTag(pFragmentTag);
    return result != null;
  }


  private static boolean isShowingSupportFragment(FragmentActivity pFragmentActivity,
      String pFragmentTag) {
    Fragment fragment = findSupportFragment(pFragmentActivity, pFragmentTag);
    return fragment != null && fragment.isVisible();
  }

  /**
   * Loads a {@link Fragment} from {@link FragmentManager}.
   * 
   * @param pFragmentActivity {@link FragmentActivity} to use {@link FragmentManager} from.
   * @param pFragmentTag name given to {@link Fragment} on insertion.
   * @return {@link Fragment} loaded from {@link FragmentManager}.
   */
  public static Fragment findSupportFragment(FragmentActivity pFragmentActivity, String pFragmentTag) {
    return pFragmentActivity.getSupportFragmentManager().findFragmentByTag(pFragmentTag);
  }

  /**
   * @return Enter animation resource.
   */
  public static int getEnterAnimationResource(boolean animateBack) {
    // The back direction pairs left-in here with right-out in getExitAnimationResource.
    return animateBack ? SLIDE_IN_LEFT : SLIDE_IN_RIGHT;
  }

  /**
   * @return Exit animation resource.
   */
  public static int getExitAnimationResource(boolean animateBack) {
    return animateBack ? SLIDE_OUT_RIGHT : SLIDE_OUT_LEFT;
  }

}
