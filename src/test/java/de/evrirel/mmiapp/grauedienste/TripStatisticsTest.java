/*
 * Tests the trip statistics screens through the RemoteStandIn rule, which opens activities, idles
 * the looper and exposes the application. Before each test, refresh is called with the trip
 * statistics coordinator and its update event class so the screens have data. The tests switch
 * memory and diagram type in the filter screen and hand its result back to the list. They also
 * check the top scale value for a saved choice, rebinding one row holder to a different trip, and
 * clicking a row after a trip is inserted.
 */
package de.evrirel.mmiapp.grauedienste;

import static de.evrirel.mmiapp.grauedienste.RemoteStandIn.click;
import static de.evrirel.mmiapp.grauedienste.RemoteStandIn.get;
import static de.evrirel.mmiapp.grauedienste.RemoteStandIn.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bralator.sdk.backendconnector.coordinator.RemoteTripStatisticsDataCoordinator;
import com.bralator.sdk.backendconnector.event.RemoteTripStatisticsUpdatedEvent;
import com.bralator.sdk.backendconnector.vehicle.TripData;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.grauedienste.rts.activity.RemoteTripStatisticDataActivity;
import de.evrirel.mmiapp.grauedienste.rts.activity.RemoteTripStatisticDataFilterActivity;
import de.evrirel.mmiapp.grauedienste.rts.adapter.RemoteTripStatisticDataAdapter;
import de.evrirel.mmiapp.grauedienste.rts.adapter.RemoteTripStatisticDataItem;
import de.evrirel.mmiapp.grauedienste.rts.helper.RemoteTripStatisticDiagramTypeManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** Trip statistics list the trips of the chosen memory; the filter screen switches memory and diagram. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TripStatisticsTest {

    @Rule
    public final RemoteStandIn standIn = new RemoteStandIn();

    @Before
    public void setUp() throws Exception {
        RemoteStandIn.refresh(get(RemoteTripStatisticsDataCoordinator.class), RemoteTripStatisticsUpdatedEvent.class);
    }

    @Test
    public void filterSwitchesTheListToTheLongTermMemory() throws Exception {
        RemoteTripStatisticDataActivity trips = standIn.open(RemoteTripStatisticDataActivity.class);
        RemoteStandIn.idle();
        RecyclerView list = (RecyclerView) trips.findViewById(R.id.rts_data_recycler_view);
        // By default the list shows the short-term memory with two trips and consumption in
        // kWh/100km.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Short-term memory", text(trips, R.id.rts_data_view_diagram_type));
        assertEquals("kWh/100km", text(trips, R.id.rts_data_view_top_bar_unit));

        RemoteStandIn.selectMenuItem(trips, R.id.rts_filter);
        // The filter is started for a result; Robolectric does not launch it, so its Intent is
        // taken from the shadow and opened directly.
        Intent filterIntent = shadowOf(trips).getNextStartedActivityForResult().intent;
        RemoteTripStatisticDataFilterActivity filter = standIn.open(RemoteTripStatisticDataFilterActivity.class, filterIntent);
        // Choose the long-term memory and the mileage diagram, then finish; the filter must answer
        // RESULT_OK.
        click(filter, R.id.rts_filter_long_memory_container);
        click(filter, R.id.rts_filter_diagramtype_mileage_container);
        RemoteStandIn.selectMenuItem(filter, R.id.rts_filter_finish);
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        // receiveResult hands the filter's code and data back to the list activity as a return
        // would; after idling, the list shows the one long-term trip in km.
        shadowOf(trips).receiveResult(filterIntent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        RemoteStandIn.idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Long-term memory", text(trips, R.id.rts_data_view_diagram_type));
        assertEquals("km", text(trips, R.id.rts_data_view_top_bar_unit));
    }

    @Test
    public void theScaleReachesTheLongestTrip() throws Exception {
        // the user last chose the long-term memory's mileage; its one trip is 5400 km
        RemoteTripStatisticDiagramTypeManager choice = new RemoteTripStatisticDiagramTypeManager(standIn.app);
        // The choice is saved before the activity opens, so the screen reads long-term and mileage
        // as it starts.
        choice.saveSelectedTripType("longTerm");
        choice.saveSelectedDiagramType(RemoteTripStatisticDataItem.MILEAGE);
        RemoteTripStatisticDataActivity trips = standIn.open(RemoteTripStatisticDataActivity.class);
        RemoteStandIn.idle();
        // The fourth scale label is 6000, so the scale reaches past the longest trip.
        assertEquals("6000", text(trips, R.id.rts_data_view_top_scala_value_4));
    }

    @Test
    public void aRecycledRowShowsTheValuesOfItsNewTrip() throws Exception {
        RemoteTripStatisticDataActivity trips = standIn.open(RemoteTripStatisticDataActivity.class);
        RemoteStandIn.idle();
        RecyclerView list = (RecyclerView) trips.findViewById(R.id.rts_data_recycler_view);
        // A separate adapter, not the one attached to the list, so rows are created and bound by
        // hand; the list only serves as the parent for onCreateViewHolder.
        RemoteTripStatisticDataAdapter adapter = new RemoteTripStatisticDataAdapter(trips, new ArrayList<>(), false, true);
        TripData noValues = new TripData.Builder().type(TripData.SHORT_TERM).id(1).mileage(12).build();
        TripData allValues = new TripData.Builder().type(TripData.SHORT_TERM).id(2).mileage(12).averageElectricEngineConsumption(20)
                .averageFuelConsumption(5).rangeGainDistance(3).travelTime(30).averageSpeed(40).build();
        adapter.setItems(Arrays.asList(new RemoteTripStatisticDataItem(noValues, true), new RemoteTripStatisticDataItem(allValues, false)), 20);

        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(row, 0);
        // Binding position 1 into the holder already bound to position 0 imitates recycling: each
        // expanded container must be visible for the trip with all values, even though the
        // previous trip had none of them.
        adapter.onBindViewHolder(row, 1);
        for (int container : new int[] { R.id.rts_data_item_expanded_consumption_electric_container,
                R.id.rts_data_item_expanded_consumption_fuel_container, R.id.rts_data_item_expanded_distance_container,
                R.id.rts_data_item_expanded_traveltime_container, R.id.rts_data_item_expanded_speed_container }) {
            // The resource entry name is the assertion message, so a failure names the container.
            assertEquals(trips.getResources().getResourceEntryName(container), View.VISIBLE, row.itemView.findViewById(container).getVisibility());
        }
    }

    @Test
    public void aClickAfterAnInsertedTripExpandsTheClickedRow() throws Exception {
        RemoteTripStatisticDataActivity trips = standIn.open(RemoteTripStatisticDataActivity.class);
        RemoteStandIn.idle();
        RecyclerView list = (RecyclerView) trips.findViewById(R.id.rts_data_recycler_view);
        RemoteTripStatisticDataAdapter adapter = (RemoteTripStatisticDataAdapter) list.getAdapter();
        TripData restored = new TripData.Builder().type(TripData.SHORT_TERM).id(99).mileage(12).build();
        // Inserting at 0 moves the earlier rows down by one; the 2-second idle lets the change
        // settle so the holders sit at their new positions.
        adapter.notifyDataInserted(new RemoteTripStatisticDataItem(restored, true), 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // The row now at position 2 was at 1 before the insert; it must expand, while the row now
        // at 1 stays collapsed, so the click follows the current position.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.rts_data_item_bar_container_expanded).getVisibility());
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rts_data_item_bar_container_expanded).getVisibility());
    }
}
