/*
 * Hosts the remote honk-and-flash screen: RemoteHonkFlashFragment lives in layFragmentContainer,
 * and a RemoteWarningFragment disclaimer can be layered over it in the same container. showWarning
 * adds the disclaimer; an accept callback removes it and tells the fragment to start the request,
 * while cancel or the back key only removes it. The literal tag "RemoteWarningFragment" links
 * showWarning, the restore lookup in onCreate and the back-key check, so all three must change
 * together. Each resume reports entry into the detail view to the tracking handler.
 */
package de.evrirel.mmiapp.rhf;

import android.os.Bundle;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.ui.evo.activity.BaseAppCompatTransitonActivity;
import com.bralator.sdk.ui.evo.fragment.FragmentHelper;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.climateutil.fragments.RemoteWarningFragment;
import de.evrirel.mmiapp.rhf.tracking.RemoteHonkFlashTrackingHandler;

import javax.inject.Inject;

public class RemoteHonkFlashActivity extends BaseAppCompatTransitonActivity implements RemoteWarningFragment.WarningFragmentCallback {

    @Inject
    protected AccountManager mAccountManager;

    private RemoteHonkFlashFragment remoteHonkFlashFragment;
    private RemoteWarningFragment remoteWarningFragment;

    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        setContentView(R.layout.rhf_activity);

        // The tag check stops a restored activity from adding a second copy of the fragment. After
        // a restore the fields are looked up by tag instead.
        if (!FragmentHelper.isFragmentAlreadyThere(this, RemoteHonkFlashFragment.TAG)) {
            remoteHonkFlashFragment = RemoteHonkFlashFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.layFragmentContainer, remoteHonkFlashFragment, RemoteHonkFlashFragment.TAG).commit();
        } else {
            remoteHonkFlashFragment = (RemoteHonkFlashFragment) getSupportFragmentManager().findFragmentByTag(RemoteHonkFlashFragment.TAG);
        }
        // Rebinds a disclaimer that survived a restore so accept and cancel can still remove it;
        // the field is null when none is present.
        remoteWarningFragment = (RemoteWarningFragment) getSupportFragmentManager().findFragmentByTag("RemoteWarningFragment");
    }

    @Override
    protected void onResume() {
        super.onResume();
        RemoteHonkFlashTrackingHandler.getInstance().trackEnterDetailView(this);
    }

    @Override
    public String getActionBarTitleText() {
        return getString(R.string.rhf_detail_title);
    }

    protected void showWarning() {
        // Each call replaces the field with a new instance and adds another fragment under the
        // same tag.
        remoteWarningFragment =
                RemoteWarningFragment.newInstance(false, getString(R.string.rhf_disclaimer_text), getString(R.string.rhf_disclaimer_attention_content), getString(R.string.rhf_disclaimer_button_title));
        // The false pair animates the add; the true pair is used when the transaction is reversed.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(
                        FragmentHelper.getEnterAnimationResource(false),
                        FragmentHelper.getExitAnimationResource(false),
                        FragmentHelper.getEnterAnimationResource(true),
                        FragmentHelper.getExitAnimationResource(true))
                .add(R.id.layFragmentContainer, remoteWarningFragment, "RemoteWarningFragment")
                .commit();
    }

    @Override
    public void onBackPressed() {
        // While the disclaimer is visible, back dismisses it instead of leaving the activity.
        if (FragmentHelper.isShowingFragment(this, "RemoteWarningFragment")) {
            cancelledWarning();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void acceptedWarning() {
        showRHFFragmentAndStartRequest();

    }

    /**
     * Both accept variants lead to the same path, so the request starts either way.
     */
    @Override
    public void acceptedWarningAndPerformRequest() {
        showRHFFragmentAndStartRequest();

    }

    protected void showRHFFragmentAndStartRequest() {
        // Removal only happens if the disclaimer is attached, which covers the case where
        // showWarning was never called.
        if (getSupportFragmentManager().getFragments().contains(remoteWarningFragment)) {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(
                            FragmentHelper.getEnterAnimationResource(false),
                            FragmentHelper.getExitAnimationResource(false),
                            FragmentHelper.getEnterAnimationResource(true),
                            FragmentHelper.getExitAnimationResource(true))
                    .remove(remoteWarningFragment)
                    .commit();
        }

        // This is null when the fragment could not be found, and then no request is started.
        if (remoteHonkFlashFragment != null) {
            remoteHonkFlashFragment.startRHFRequest(this);
        }
    }

    @Override
    public void cancelledWarning() {
        // The true and false animation pairs are swapped relative to showWarning, so the dismissal
        // plays in the opposite direction to the entrance.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(
                        FragmentHelper.getEnterAnimationResource(true),
                        FragmentHelper.getExitAnimationResource(true),
                        FragmentHelper.getEnterAnimationResource(false),
                        FragmentHelper.getExitAnimationResource(false))
                .remove(remoteWarningFragment)
                .commit();
    }

}
