/*
 * Hosts AuthorizeOperationFragment in a minimal OperationActivity that implements its completion
 * callback, against a BackendStandIn server started per test. setUp passes CSID2 to
 * AppTestSupport.removeStandInCars, logs in, and adds the fragment before any test types a PIN.
 * enterPin submits through the keyboard's done action. The right PIN must end with a token stored
 * in the activity and no progress. A wrong one must end with the error shown, the PIN field
 * cleared and no token.
 */
package de.evrirel.mmiapp.authorization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bralator.sdk.backendconnector.auth.SecurityToken;

import de.evrirel.mmiapp.AppTestSupport;
import de.evrirel.mmiapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import standin.backend.BackendStandIn;

/**
 * The S-PIN screen of an operation, in a screen that waits for its security token.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthorizeOperationFragmentTest {

    /** A screen of an operation that needs the S-PIN. */
    public static class OperationActivity extends FragmentActivity implements AuthorizeOperationFragment.IAuthorizationCompleted {
        /**
         * Stays null until completedAuthorization runs; the tests poll it, and only the right-PIN
         * path is expected to set it.
         */
        SecurityToken mToken;

        @Override
        public void completedAuthorization(SecurityToken pSecurityToken) {
            mToken = pSecurityToken;
        }
    }

    private BackendStandIn mServer;
    private OperationActivity mActivity;
    private AuthorizeOperationFragment mFragment;

    @Before
    public void setUp() throws Exception {
        mServer = AppTestSupport.startStandIn();
        AppTestSupport.removeStandInCars(mServer, BackendStandIn.CSID2);
        AppTestSupport.logIn(BackendStandIn.LOGIN, BackendStandIn.PASSWORD);
        mActivity = Robolectric.buildActivity(OperationActivity.class).setup().get();
        mFragment = AuthorizeOperationFragment.newInstance("rlu_v1", "LOCK", "Enter the S-PIN", "to lock the car",
                R.drawable.lo_icon_add_vehicle, "Checking the S-PIN");
        // commitNow instead of commit makes the fragment's view exist right away, which enterPin
        // needs when it calls getView().
        mActivity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mFragment, "authorizeTag").commitNow();
    }

    @After
    public void tearDown() {
        mServer.stop();
        AppTestSupport.finish();
    }

    @Test
    public void theRightPinHandsTheSecurityTokenToTheScreen() throws Exception {
        enterPin(BackendStandIn.PIN);
        // Checked right after submitting, while the request is still pending; once the token
        // arrives, progress must be off again.
        assertTrue(mFragment.isInProgress());
        AppTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mActivity.mToken != null;
            }
        });
        assertNotNull(mActivity.mToken.getValue());
        assertFalse(mFragment.isInProgress());
    }

    @Test
    public void aWrongPinShowsTheCodesErrorAndNoToken() throws Exception {
        enterPin("9999");
        // Looked up before the wait because the wait polls its visibility; the empty PIN field
        // asserted afterwards shows the wrong entry is cleared.
        final TextView error = (TextView) mFragment.getView().findViewById(R.id.authorize_operation_error);
        AppTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return error.getVisibility() == View.VISIBLE;
            }
        });
        assertNull(mActivity.mToken);
        assertFalse(mFragment.isInProgress());
        assertFalse(error.getText().toString().isEmpty());
        assertEquals("", ((EditText) mFragment.getView().findViewById(R.id.authorize_operation_pin)).getText().toString());
    }

    private void enterPin(String pPin) {
        final EditText pin = (EditText) mFragment.getView().findViewById(R.id.authorize_operation_pin);
        pin.setText(pPin);
        // IME_ACTION_DONE imitates the keyboard's done key, so the check is started by the field's
        // editor-action handling, not by any button.
        pin.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }
}
