/*
 * Drives SelectCarActivity and AddCarActivity against a BackendStandIn server that each test
 * starts with one car for the user, since setUp removes the second. Progress is detected through
 * the server's call counts for named requests, read as a baseline before an action and polled for
 * an increase after it. awaitRows lays the RecyclerView out by hand until it holds a car row plus
 * the footer row. registerVin submits a VIN in AddCarActivity, waits for that screen to finish and
 * checks that the car reached the selected account.
 */
package de.evrirel.mmiapp.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;


import de.evrirel.mmiapp.AppTestSupport;
import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.activity.LauncherActivity;
import de.evrirel.mmiapp.activity.OverviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import standin.backend.BackendStandIn;

/**
 * Car selection and adding a car.
 */
@RunWith(RobolectricTestRunner.class)
public class CarActivitiesTest {

    private BackendStandIn mServer;

    @Before
    public void setUp() throws Exception {
        mServer = AppTestSupport.startStandIn();
        // a user with one car
        AppTestSupport.removeStandInCars(mServer, BackendStandIn.CSID2);
    }

    @After
    public void tearDown() {
        mServer.stop();
        AppTestSupport.finish();
    }

    @Test
    public void carSelectionAddsTheCarSelectsItAndGoesUpToTheOverview() throws Exception {
        // a user who logs on without a car
        AppTestSupport.removeStandInCars(mServer, BackendStandIn.CSID);
        final ActivityController<LauncherActivity> launcher = AppTestSupport.logInFromTheStart(BackendStandIn.LOGIN, BackendStandIn.PASSWORD);
        // The launcher's next intent, started because the user has no car, builds the car
        // selection so it gets the same extras.
        final ActivityController<SelectCarActivity> selectCar =
                Robolectric.buildActivity(SelectCarActivity.class, AppTestSupport.awaitStarted(launcher.get())).setup();

        // the footer row adds a car
        selectCar.get().onClickAddCar(null);
        // The add-car intent must carry the flag telling AddCarActivity it was opened from the car
        // selection.
        final Intent addCarIntent = shadowOf(selectCar.get()).getNextStartedActivity();
        assertTrue(addCarIntent.getBooleanExtra(AddCarActivity.EXTRA_START_FROM_SELECT_CAR_ACTIVITY, false));
        final AddCarActivity addCar = registerVin(addCarIntent, BackendStandIn.VIN);
        assertEquals(Activity.RESULT_OK, shadowOf(addCar).getResultCode());
        // Robolectric delivers no result between separately built activities, so receiveResult
        // passes the add screen's RESULT_OK back to the car selection.
        shadowOf(selectCar.get()).receiveResult(addCarIntent, Activity.RESULT_OK, null);

        // a tap on the car selects it; with its operation list loaded the selection goes up
        final RecyclerView list = awaitRows(selectCar.get());
        final String operationList = "GET rolesrights/operationlist/v2/vehicles/V/operations";
        // Counting before the tap makes the poll below wait for a new load, not one left over from
        // the log-on.
        final int loads = mServer.getCallCount(operationList);
        list.getChildAt(0).performClick();
        // The selection is already recorded on the account right after the click, before the
        // operation list has loaded.
        assertEquals(BackendStandIn.VIN, selectCar.get().mAccountManager.getSelectedAccount().getSelectedVehicle()
                .getVehicleIdentificationNumber().getIdentifier());
        // the selection loads the car's operation list and then finishes the car selection
        AppTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mServer.getCallCount(operationList) > loads;
            }
        });
        // Idles so the steps after the load can run before the parent intent's EXTRA_CAR_CHANGED
        // flag is checked.
        AppTestSupport.idle(300);
        assertTrue(selectCar.get().getParentActivityIntent().getBooleanExtra("EXTRA_CAR_CHANGED", false));

        // back at the start, the completed setup hands over to the overview
        launcher.resume();
        // Resuming makes the launcher pick its next screen again; with a car selected it must now
        // be the overview.
        assertEquals(OverviewActivity.class.getName(), AppTestSupport.awaitStarted(launcher.get()).getComponent().getClassName());
        // Waits for the push registration the launcher starts on its way to the overview, so it is
        // done before tearDown.
        AppTestSupport.awaitPushRegistration();
    }

    @Test
    public void theAddVehicleRowOpensTheAddCarScreenWhichSendsTheVin() throws Exception {
        AppTestSupport.awaitStarted(AppTestSupport.logInFromTheStart(BackendStandIn.LOGIN, BackendStandIn.PASSWORD).get());
        final SelectCarActivity selectCar = Robolectric.buildActivity(SelectCarActivity.class).setup().get();

        // a tap on the footer row, below the car's row
        final RecyclerView list = awaitRows(selectCar);
        // Index 1 is the footer row, below the single car's row.
        final View footer = list.getChildAt(1);
        // The tap uses real touch events at the footer's centre instead of performClick, so the
        // list's own touch handling must open the add screen; a row at x 0 with width 480 is hit
        // at x 240.
        final float x = footer.getX() + footer.getWidth() / 2f;
        final float y = footer.getY() + footer.getHeight() / 2f;
        final long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event follows the down by 50 ms, a short tap rather than a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        final Intent addCarIntent = AppTestSupport.awaitStarted(selectCar);
        assertEquals(AddCarActivity.class.getName(), addCarIntent.getComponent().getClassName());

        // the user's second car's VIN reaches the stand-in, which registers the car
        registerVin(addCarIntent, BackendStandIn.VIN2);
        // Exactly one PUT shows the VIN was sent once and the server registered the car.
        assertEquals(1, mServer.getCallCount("PUT myaudi/carservice/v2/vehicles/V"));
    }

    @Test
    public void aRefreshAfterTheBackendExpiredTheTokenLogsOnAgainByItself() throws Exception {
        AppTestSupport.awaitStarted(AppTestSupport.logInFromTheStart(BackendStandIn.LOGIN, BackendStandIn.PASSWORD).get());
        final SelectCarActivity selectCar = Robolectric.buildActivity(SelectCarActivity.class).setup().get();
        // The token's header form is kept to prove later that the account holds a different token.
        final String expired = AppTestSupport.selectedAccount().getToken().asHeader();
        final String vehicles = "GET myaudi/carservice/v2/vehicles";
        final int loads = mServer.getCallCount(vehicles);
        // From here on the server refuses the tokens it has issued so far.
        mServer.expireAccessTokens();

        // pull to refresh: the stand-in refuses the token, and the list loads with a new one
        selectCar.onRefresh();
        AppTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A vehicles load beyond the baseline shows that the retry reached the server
                // after the refusal.
                return mServer.getCallCount(vehicles) > loads;
            }
        });
        assertNotEquals(expired, AppTestSupport.selectedAccount().getToken().asHeader());
        // Two children are the car's row and the footer row, so the list loaded after the new
        // log-on.
        assertEquals(2, awaitRows(selectCar).getChildCount());
    }

    @Test
    public void addCarRejectsA16CharacterVin() throws Exception {
        AppTestSupport.removeStandInCars(mServer, BackendStandIn.CSID);
        AppTestSupport.logIn(BackendStandIn.LOGIN, BackendStandIn.PASSWORD);
        final AddCarActivity addCar = Robolectric.buildActivity(AddCarActivity.class).setup().get();
        final EditText vin = (EditText) addCar.findViewById(R.id.lo_enter_vin_edit_text_vin);
        // Dropping the first character of BackendStandIn.VIN gives a VIN one character short.
        vin.setText(BackendStandIn.VIN.substring(1));
        // IME_ACTION_DONE submits the field as the keyboard's done key would.
        vin.onEditorAction(EditorInfo.IME_ACTION_DONE);

        assertEquals(addCar.getString(R.string.lo_add_car_alert_invalid_vin_message_label), vin.getError().toString());
        assertFalse(addCar.isFinishing());
        // The error shows on the field, the screen stays open, and no PUT reaches the server.
        assertEquals(0, mServer.getCallCount("PUT myaudi/carservice/v2/vehicles/V"));
    }

    /** The car selection's list, laid out once it shows a car's row and the footer row. */
    private static RecyclerView awaitRows(SelectCarActivity pSelectCar) throws Exception {
        final RecyclerView list = (RecyclerView) pSelectCar.findViewById(R.id.lo_select_car_recycler_view);
        AppTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // measure(0, 0) passes UNSPECIFIED specs and layout gives a 480 by 800 frame; a
                // RecyclerView only creates row views in a layout pass, so without these the child
                // count stays 0.
                list.measure(0, 0);
                list.layout(0, 0, 480, 800);
                // More than one child means at least one car row plus the footer.
                return list.getChildCount() > 1;
            }
        });
        return list;
    }

    private static AddCarActivity registerVin(Intent pIntent, String pVin) throws Exception {
        // Built from the given intent so extras such as the select-car flag reach the screen.
        final AddCarActivity addCar = Robolectric.buildActivity(AddCarActivity.class, pIntent).setup().get();
        final EditText vin = (EditText) addCar.findViewById(R.id.lo_enter_vin_edit_text_vin);
        vin.setText(pVin);
        vin.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Finishing marks a successful registration; the check below then expects a car
                // with that VIN on the selected account.
                return addCar.isFinishing();
            }
        });
        assertNotNull(addCar.mAccountManager.getSelectedAccount().getVehicle(pVin));
        return addCar;
    }
}
