/*
 * Filter screen for remote trip statistics with two choices: a trip type (short-term or long-term
 * memory) and one of five diagram types. onCreate looks up the radio buttons and their row
 * containers, wires click listeners to the containers and calls loadSettings, which checks the
 * buttons matching the strings stored in the injected manager. Each click checks one button in its
 * group, unchecks the rest and sends a tracking event. Tapping the finish menu item runs
 * saveSettings and then finishes. saveSettings writes back only the values that differ from the
 * loaded ones and sets RESULT_OK only then. The manager field must already be injected when
 * onCreate reaches loadSettings.
 */
package de.evrirel.mmiapp.grauedienste.rts.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.bralator.sdk.backendconnector.vehicle.TripData;
import com.bralator.sdk.ui.evo.activity.BaseAppCompatTransitonActivity;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.grauedienste.rts.helper.RemoteTripStatisticDiagramTypeManager;
import de.evrirel.mmiapp.grauedienste.rts.tracking.RemoteTripStatisticsTrackingHandler;

import javax.inject.Inject;

public class RemoteTripStatisticDataFilterActivity extends BaseAppCompatTransitonActivity {

    /**
     * Intent key for the A3 PHEV flag; when the extra is absent the flag keeps its default of
     * false.
     */
    protected static final String EXTRA_IS_A3PHEV = "EXTRA_IS_A3PHEV";

    /**
     * Source and sink of the persisted selections, through getSavedSelected* in loadSettings and
     * saveSelected* in saveSettings.
     */
    @Inject
    protected RemoteTripStatisticDiagramTypeManager mRemoteTripStatisticDiagramTypeManager;

    /**
     * When true, the fuel consumption row is hidden in onCreate.
     */
    private boolean mIsA3Phev;

    // menu
    private MenuItem mMenuItem;

    // radio buttons
    private RadioButton mFilterSelectionShorttermMemory;
    private RadioButton mFilterSelectionLongtermMemory;
    private RadioButton mFilterSelectionDiagramTypeConsumptionElectric;
    private RadioButton mFilterSelectionDiagramTypeConsumptionFuel;
    private RadioButton mFilterSelectionDiagramTypeMileage;
    private RadioButton mFilterSelectionDiagramTypeDrivingTime;
    private RadioButton mFilterSelectionDiagramTypeSpeed;

    // containers
    private RelativeLayout mFilterSelectionShorttermMemoryContainer;
    private RelativeLayout mFilterSelectionLongtermMemoryContainer;
    private RelativeLayout mFilterSelectionDiagramTypeConsumptionElectricContainer;
    private RelativeLayout mFilterSelectionDiagramTypeConsumptionFuelContainer;
    private RelativeLayout mFilterSelectionDiagramTypeMileageContainer;
    private RelativeLayout mFilterSelectionDiagramTypeDrivingTimeContainer;
    private RelativeLayout mFilterSelectionDiagramTypeSpeedContainer;

    /**
     * Last value read from or written to the manager; saveSettings compares against it to decide
     * whether anything changed.
     */
    private String mSavedSelectedDiagramType;
    /**
     * Holds "shortTerm" or "longTerm" when set by this class; the loaded value may be anything the
     * manager returns.
     */
    @TripData.Type
    private String mSavedSelectedTripType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.rts_filter_view);

        if (getIntent().hasExtra(EXTRA_IS_A3PHEV)) {
            mIsA3Phev = getIntent().getBooleanExtra(EXTRA_IS_A3PHEV, false);
        }

        displayLevelUpAsCancel(true);

        // init radio buttons
        mFilterSelectionShorttermMemory = (RadioButton) findViewById(R.id.rts_filter_short_memory_radiobutton);
        mFilterSelectionLongtermMemory = (RadioButton) findViewById(R.id.rts_filter_long_memory_radiobutton);
        mFilterSelectionDiagramTypeConsumptionElectric = (RadioButton) findViewById(R.id.rts_filter_diagramtype_consumption_electric_radiobutton);
        mFilterSelectionDiagramTypeConsumptionFuel = (RadioButton) findViewById(R.id.rts_filter_diagramtype_consumption_fuel_radiobutton);
        mFilterSelectionDiagramTypeMileage = (RadioButton) findViewById(R.id.rts_filter_diagramtype_mileage_radiobutton);
        mFilterSelectionDiagramTypeDrivingTime = (RadioButton) findViewById(R.id.rts_filter_diagramtype_driving_time_radiobutton);
        mFilterSelectionDiagramTypeSpeed = (RadioButton) findViewById(R.id.rts_filter_diagramtype_speed_radiobutton);

        // init containers
        mFilterSelectionShorttermMemoryContainer = (RelativeLayout) findViewById(R.id.rts_filter_short_memory_container);
        mFilterSelectionLongtermMemoryContainer = (RelativeLayout) findViewById(R.id.rts_filter_long_memory_container);
        mFilterSelectionDiagramTypeConsumptionElectricContainer = (RelativeLayout) findViewById(R.id.rts_filter_diagramtype_consumption_electric_container);
        mFilterSelectionDiagramTypeConsumptionFuelContainer = (RelativeLayout) findViewById(R.id.rts_filter_diagramtype_consumption_fuel_container);
        mFilterSelectionDiagramTypeMileageContainer = (RelativeLayout) findViewById(R.id.rts_filter_diagramtype_mileage_container);
        mFilterSelectionDiagramTypeDrivingTimeContainer = (RelativeLayout) findViewById(R.id.rts_filter_diagramtype_driving_time_container);
        mFilterSelectionDiagramTypeSpeedContainer = (RelativeLayout) findViewById(R.id.rts_filter_diagramtype_speed_container);

        // Only the container is hidden, not the button, so loadSettings still checks the fuel
        // button if "fuel" was saved, and saveSettings keeps it.
        if (mIsA3Phev) {
            mFilterSelectionDiagramTypeConsumptionFuelContainer.setVisibility(View.GONE);
        }

        // init and set the on-click listeners
        TripTypeRadioButtonOnClickListener listener = new TripTypeRadioButtonOnClickListener();
        mFilterSelectionShorttermMemoryContainer.setOnClickListener(listener);
        mFilterSelectionLongtermMemoryContainer.setOnClickListener(listener);
        DiagramTypeRadioButtonOnClickListener listenerDiagramType = new DiagramTypeRadioButtonOnClickListener();
        mFilterSelectionDiagramTypeConsumptionElectricContainer.setOnClickListener(listenerDiagramType);
        mFilterSelectionDiagramTypeConsumptionFuelContainer.setOnClickListener(listenerDiagramType);
        mFilterSelectionDiagramTypeMileageContainer.setOnClickListener(listenerDiagramType);
        mFilterSelectionDiagramTypeDrivingTimeContainer.setOnClickListener(listenerDiagramType);
        mFilterSelectionDiagramTypeSpeedContainer.setOnClickListener(listenerDiagramType);

        // load settings
        loadSettings();
    }

    @Override
    public String getActionBarTitleText() {
        return getString(R.string.rts_filter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(
                R.menu.rts_filter_activity_menu,
                menu);

        // Kept so onOptionsItemSelected can recognise the finish item by reference.
        mMenuItem = menu.findItem(R.id.rts_filter_finish);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        // Only the finish item saves; leaving by any other route discards the choices made on this
        // screen.
        if (item == mMenuItem) {
            handled = true;
            saveSettings();
            finish();
        }

        // Any item other than finish is passed to the superclass.
        if (!handled) {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    /**
     * Restores the stored selections into the radio buttons. It does not uncheck anything, so only
     * the matched button in each group is set.
     */
    private void loadSettings() {
        // load stored values
        mSavedSelectedTripType = mRemoteTripStatisticDiagramTypeManager.getSavedSelectedTripType();
        mSavedSelectedDiagramType = mRemoteTripStatisticDiagramTypeManager.getSavedSelectedDiagramType();

        // set selection depending on stored values
        switch (mSavedSelectedTripType) {
            case "longTerm":
                mFilterSelectionLongtermMemory.setChecked(true);
                break;
            case "shortTerm":
                mFilterSelectionShorttermMemory.setChecked(true);
                break;
        }

        // Diagram type goes from string to index, then from index to button. For example,
        // "mileage" gives 2, which checks the mileage button. An unknown string keeps -1 and
        // checks nothing.
        int index = -1;

        switch (mSavedSelectedDiagramType) {
            case "electric":
                index = 0;
                break;
            case "fuel":
                index = 1;
                break;
            case "mileage":
                index = 2;
                break;
            case "traveltime":
                index = 3;
                break;
            case "averageSpeed":
                index = 4;
                break;
        }

        switch (index) {
            case 0:
                mFilterSelectionDiagramTypeConsumptionElectric.setChecked(true);
                break;
            case 1:
                mFilterSelectionDiagramTypeConsumptionFuel.setChecked(true);
                break;
            case 2:
                mFilterSelectionDiagramTypeMileage.setChecked(true);
                break;
            case 3:
                mFilterSelectionDiagramTypeDrivingTime.setChecked(true);
                break;
            case 4:
                mFilterSelectionDiagramTypeSpeed.setChecked(true);
                break;
        }
    }

    /**
     * Builds each value from whichever button is checked first in a fixed order, using an empty
     * string when none is checked, and persists it only if it differs from the loaded value.
     */
    private void saveSettings() {
        // save trip type

        String selectedTripType = "";

        if (mFilterSelectionShorttermMemory.isChecked()) {
            selectedTripType = "shortTerm";
        } else if (mFilterSelectionLongtermMemory.isChecked()) {
            selectedTripType = "longTerm";
        }

        // For example, if "shortTerm" was loaded and long-term is now checked, "longTerm" differs,
        // so it is saved and RESULT_OK is set. If none is checked and a non-empty value was
        // loaded, the empty string is saved.
        if (!selectedTripType.equals(mSavedSelectedTripType)) {
            mSavedSelectedTripType = selectedTripType;
            mRemoteTripStatisticDiagramTypeManager.saveSelectedTripType(mSavedSelectedTripType);
            setResult(RESULT_OK);
        }

        // save diagram type

        String selectedDiagramType = "";

        // Check order matters only if several buttons are checked at once; the listeners keep one
        // checked per group.
        if (mFilterSelectionDiagramTypeConsumptionElectric.isChecked()) {
            selectedDiagramType = "electric";
        } else if (mFilterSelectionDiagramTypeConsumptionFuel.isChecked()) {
            selectedDiagramType = "fuel";
        } else if (mFilterSelectionDiagramTypeMileage.isChecked()) {
            selectedDiagramType = "mileage";
        } else if (mFilterSelectionDiagramTypeDrivingTime.isChecked()) {
            selectedDiagramType = "traveltime";
        } else if (mFilterSelectionDiagramTypeSpeed.isChecked()) {
            selectedDiagramType = "averageSpeed";
        }

        // Same change test as for trip type; if neither value changed, setResult is never called
        // here.
        if (!selectedDiagramType.equals(mSavedSelectedDiagramType)) {
            mSavedSelectedDiagramType = selectedDiagramType;
            mRemoteTripStatisticDiagramTypeManager.saveSelectedDiagramType(mSavedSelectedDiagramType);
            setResult(RESULT_OK);
        }
    }

    /**
     * Handles the five diagram rows. It sets all five buttons explicitly so that exactly one stays
     * checked, then reports the choice with a tracking string resource. Tracking fires on every
     * click, even when the row was already selected.
     */
    private class DiagramTypeRadioButtonOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v == mFilterSelectionDiagramTypeConsumptionElectricContainer) {
                mFilterSelectionDiagramTypeConsumptionElectric.setChecked(true);
                mFilterSelectionDiagramTypeConsumptionFuel.setChecked(false);
                mFilterSelectionDiagramTypeMileage.setChecked(false);
                mFilterSelectionDiagramTypeDrivingTime.setChecked(false);
                mFilterSelectionDiagramTypeSpeed.setChecked(false);

                // Tracking
                RemoteTripStatisticsTrackingHandler.getInstance().trackTripDetailsFilter(v.getContext(),
                        R.string.tracking_action_done_rts_trip_details_filter_electric_consumption);

            } else if (v == mFilterSelectionDiagramTypeConsumptionFuelContainer) {
                mFilterSelectionDiagramTypeConsumptionElectric.setChecked(false);
                mFilterSelectionDiagramTypeConsumptionFuel.setChecked(true);
                mFilterSelectionDiagramTypeMileage.setChecked(false);
                mFilterSelectionDiagramTypeDrivingTime.setChecked(false);
                mFilterSelectionDiagramTypeSpeed.setChecked(false);

                // Tracking
                RemoteTripStatisticsTrackingHandler.getInstance().trackTripDetailsFilter(v.getContext(),
                        R.string.tracking_action_done_rts_trip_details_filter_fuel_consumption);

            } else if (v == mFilterSelectionDiagramTypeMileageContainer) {
                mFilterSelectionDiagramTypeConsumptionElectric.setChecked(false);
                mFilterSelectionDiagramTypeConsumptionFuel.setChecked(false);
                mFilterSelectionDiagramTypeMileage.setChecked(true);
                mFilterSelectionDiagramTypeDrivingTime.setChecked(false);
                mFilterSelectionDiagramTypeSpeed.setChecked(false);

                // Tracking
                RemoteTripStatisticsTrackingHandler.getInstance().trackTripDetailsFilter(v.getContext(),
                        R.string.tracking_action_done_rts_trip_details_filter_mileage);

            } else if (v == mFilterSelectionDiagramTypeDrivingTimeContainer) {
                mFilterSelectionDiagramTypeConsumptionElectric.setChecked(false);
                mFilterSelectionDiagramTypeConsumptionFuel.setChecked(false);
                mFilterSelectionDiagramTypeMileage.setChecked(false);
                mFilterSelectionDiagramTypeDrivingTime.setChecked(true);
                mFilterSelectionDiagramTypeSpeed.setChecked(false);

                // Tracking
                RemoteTripStatisticsTrackingHandler.getInstance().trackTripDetailsFilter(v.getContext(),
                        R.string.tracking_action_done_rts_trip_details_filter_travel_time);

            } else if (v == mFilterSelectionDiagramTypeSpeedContainer) {
                mFilterSelectionDiagramTypeConsumptionElectric.setChecked(false);
                mFilterSelectionDiagramTypeConsumptionFuel.setChecked(false);
                mFilterSelectionDiagramTypeMileage.setChecked(false);
                mFilterSelectionDiagramTypeDrivingTime.setChecked(false);
                mFilterSelectionDiagramTypeSpeed.setChecked(true);

                // Tracking
                RemoteTripStatisticsTrackingHandler.getInstance().trackTripDetailsFilter(v.getContext(),
                        R.string.tracking_action_done_rts_trip_details_filter_average_speed);
            }
        }
    }

    /**
     * Same pattern for the two trip type rows: it checks the clicked one, unchecks the other and
     * sends a diagram filter tracking event on every click.
     */
    private class TripTypeRadioButtonOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v == mFilterSelectionShorttermMemoryContainer) {
                mFilterSelectionShorttermMemory.setChecked(true);
                mFilterSelectionLongtermMemory.setChecked(false);

                // Tracking
                RemoteTripStatisticsTrackingHandler.getInstance().trackDiagramFilter(v.getContext(),
                        R.string.tracking_action_done_rts_diagram_filter_short_term);

            } else if (v == mFilterSelectionLongtermMemoryContainer) {
                mFilterSelectionShorttermMemory.setChecked(false);
                mFilterSelectionLongtermMemory.setChecked(true);

                // Tracking
                RemoteTripStatisticsTrackingHandler.getInstance().trackDiagramFilter(v.getContext(),
                        R.string.tracking_action_done_rts_diagram_filter_long_term);
            }
        }
    }

}
