/*
 * Collects a PIN for one operation of the selected vehicle and exchanges it for a security token
 * in two backend steps. newInstance stores the service id, operation id, labels, icon and progress
 * title in the arguments bundle, onCreateView fills the layout from them, and the PIN field's done
 * or enter key calls authorize. authorize chains startAuthentication into completeAuthentication,
 * and one subscriber either passes the token to the activity or shows the error. mInProgress is
 * the shared flag that blocks a second challenge until onNext or showErrorScreen clears it.
 */
package de.evrirel.mmiapp.authorization;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.auth.PinChallenge;
import com.bralator.sdk.backendconnector.auth.SecurityToken;
import com.bralator.sdk.backendconnector.connector.AuthorizationConnector;
import com.bralator.sdk.backendconnector.util.AccountUtils;
import com.bralator.sdk.backendconnector.util.BackendExceptionUtil;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.operation.OperationId;
import com.bralator.sdk.backendconnector.vehicle.operation.ServiceId;
import com.bralator.sdk.ui.fragment.BaseSupportFragment;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.reactive.MainThreadSubscriber;
import com.bralator.sdk.utility.util.StringUtil;

import de.evrirel.mmiapp.R;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * The S-PIN screen of an operation that needs the user's PIN. On the keyboard's done action it
 * runs the PIN challenge of {@link AuthorizationConnector} for the selected vehicle (start the
 * authentication, answer the challenge with the entered PIN) and hands the resulting
 * {@link SecurityToken} to its activity, which implements {@link IAuthorizationCompleted}.
 */
public class AuthorizeOperationFragment extends BaseSupportFragment {

    /**
     * Keys of the arguments bundle, written by newInstance and read in onCreateView and authorize;
     * both sides must use these same constants.
     */
    private static final String ARG_SERVICE_ID = "ARG_SERVICE_ID";
    private static final String ARG_OPERATION_ID = "ARG_OPERATION_ID";
    private static final String ARG_TOP_LABEL = "ARG_TOP_LABEL";
    private static final String ARG_BOTTOM_LABEL = "ARG_BOTTOM_LABEL";
    private static final String ARG_ICON = "ARG_ICON";
    private static final String ARG_HUD_TITLE = "ARG_HUD_TITLE";

    /**
     * Implemented by the activity that shows this fragment; it gets the security token to send the
     * authorized operation with.
     */
    public interface IAuthorizationCompleted {
        void completedAuthorization(SecurityToken pSecurityToken);
    }

    /**
     * Field-injected; authorize dereferences both connector and account manager without a null
     * check, so injection has to happen before the first done action.
     */
    @Inject
    AuthorizationConnector mAuthorizationConnector;

    @Inject
    AccountManager mAccountManager;

    /**
     * Set in authorize and cleared in onNext and in the runnable of showErrorScreen; while true,
     * further done actions are ignored.
     */
    private boolean mInProgress;

    /**
     * Held from onCreateView so that authorize, showErrorScreen and the subscriber can switch
     * between PIN entry, progress and error state after the request returns.
     */
    private EditText mPinView;
    private TextView mErrorView;
    private View mProgressView;

    /**
     * Values go into a Bundle rather than fields so that they survive the framework re-creating
     * the fragment; pIcon is a drawable resource id passed to the icon view unchanged.
     */
    public static AuthorizeOperationFragment newInstance(@ServiceId String pServiceId, @OperationId String pOperationId, String pTopLabel,
                                                         String pBottomLabel, @DrawableRes int pIcon, String pHudTitle) {
        final AuthorizeOperationFragment fragment = new AuthorizeOperationFragment();
        final Bundle arguments = new Bundle();
        arguments.putString(ARG_SERVICE_ID, pServiceId);
        arguments.putString(ARG_OPERATION_ID, pOperationId);
        arguments.putString(ARG_TOP_LABEL, pTopLabel);
        arguments.putString(ARG_BOTTOM_LABEL, pBottomLabel);
        arguments.putInt(ARG_ICON, pIcon);
        arguments.putString(ARG_HUD_TITLE, pHudTitle);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater pInflater, final ViewGroup pContainer, final Bundle pSavedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View view = pInflater.inflate(R.layout.authorize_operation_fragment, pContainer, false);
        // getArguments is used without a null check, so the fragment has to be created through
        // newInstance.
        final Bundle arguments = getArguments();

        ((ImageView) view.findViewById(R.id.authorize_operation_icon)).setImageResource(arguments.getInt(ARG_ICON));
        ((TextView) view.findViewById(R.id.authorize_operation_top_label)).setText(arguments.getString(ARG_TOP_LABEL));
        ((TextView) view.findViewById(R.id.authorize_operation_bottom_label)).setText(arguments.getString(ARG_BOTTOM_LABEL));
        ((TextView) view.findViewById(R.id.authorize_operation_progress_label)).setText(arguments.getString(ARG_HUD_TITLE));
        mErrorView = (TextView) view.findViewById(R.id.authorize_operation_error);
        mProgressView = view.findViewById(R.id.authorize_operation_progress);
        mPinView = (EditText) view.findViewById(R.id.authorize_operation_pin);
        // The PIN is read from the editor when the action fires, so there is no separate submit
        // button.
        mPinView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView pView, final int pActionId, final KeyEvent pEvent) {
                // Soft keyboards report IME_ACTION_DONE with a null event, while a hardware enter
                // key arrives as a KeyEvent, hence the null check; && binds tighter than ||, so
                // the second half reads (pEvent != null && enter). An enter key can fire this
                // twice, but the mInProgress guard in authorize drops the second call.
                if (pActionId == EditorInfo.IME_ACTION_DONE || pEvent != null && pEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    authorize(pView.getText().toString());
                    // true marks the action as handled; other actions return false and keep their
                    // default handling.
                    return true;
                }
                return false;
            }
        });
        return view;
    }

    /**
     * @return true while the PIN challenge runs, from the done action until the token is handed
     *         over or an error is shown.
     */
    public boolean isInProgress() {
        return mInProgress;
    }

    /**
     * Shows why the authorization, or the operation sent with its token, failed; the PIN can be
     * entered again. May be called from any thread.
     */
    public void showErrorScreen(final Throwable pThrowable) {
        // The activity is captured here because runOnUiThread and BackendExceptionUtil both need
        // it; when the fragment is detached nothing on screen changes.
        final Activity activity = getActivity();
        if (activity == null) {
            L.w(pThrowable, "showErrorScreen(): fragment not attached");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clearing the flag lets the next done action start a new challenge, and the PIN
                // field is emptied so the user types it again.
                mInProgress = false;
                mProgressView.setVisibility(View.GONE);
                mPinView.setText(null);
                mErrorView.setText(BackendExceptionUtil.getErrorMessage(activity, pThrowable));
                mErrorView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The selected vehicle is read on every call, so the challenge always targets the current
     * selection.
     */
    private void authorize(final String pPin) {
        final Vehicle vehicle = AccountUtils.getVehicleIfSelected(mAccountManager);
        // A blank PIN, a running challenge or no selected vehicle start nothing.
        if (StringUtil.isBlank(pPin) || mInProgress || vehicle == null) {
            return;
        }
        // The flag is set before the request starts, so a second done action arriving before any
        // result is dropped by the guard above.
        mInProgress = true;
        mErrorView.setVisibility(View.GONE);
        mProgressView.setVisibility(View.VISIBLE);

        // The service and operation ids given to newInstance identify which operation this
        // challenge authorizes.
        final Bundle arguments = getArguments();
        // startAuthentication emits a PinChallenge; flatMap fills in the PIN and swaps it for the
        // completeAuthentication observable, so one subscriber sees the token or an error from
        // either step. Nothing is sent until subscribe.
        mAuthorizationConnector.startAuthentication(vehicle, arguments.getString(ARG_SERVICE_ID), arguments.getString(ARG_OPERATION_ID))
                .flatMap(new Func1<PinChallenge, Observable<SecurityToken>>() {
                    @Override
                    public Observable<SecurityToken> call(final PinChallenge pPinChallenge) {
                        // The PIN captured from the editor action is written into the challenge
                        // before it is sent back.
                        pPinChallenge.setPin(pPin);
                        return mAuthorizationConnector.completeAuthentication(pPinChallenge);
                    }
                })
                .subscribe(new MainThreadSubscriber<>(new AuthorizationSubscriber()));
    }

    /**
     * Receives the outcome of the chained request: a token goes to the activity, an error goes
     * through showErrorScreen.
     */
    private class AuthorizationSubscriber extends Subscriber<SecurityToken> {
        /**
         * Nothing to do on completion, because onNext already cleared the progress state.
         */
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(final Throwable pThrowable) {
            L.e(pThrowable, "onError(): PIN authorization failed.");
            showErrorScreen(pThrowable);
        }

        @Override
        public void onNext(final SecurityToken pSecurityToken) {
            // The error view stays hidden here because authorize hid it when the request started.
            mInProgress = false;
            mProgressView.setVisibility(View.GONE);
            final Activity activity = getActivity();
            // If the activity does not implement IAuthorizationCompleted, the token is not passed
            // on and the screen just leaves the progress state.
            if (activity instanceof IAuthorizationCompleted) {
                ((IAuthorizationCompleted) activity).completedAuthorization(pSecurityToken);
            }
        }
    }
}
