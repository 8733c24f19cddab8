/*
 * Runs the three POI search clients against a local web-services server that is started before and
 * stopped after each test, with every client built so its base URL points at that server.
 * Single-client tests check the parsed places, their fields, an empty result for a term the server
 * doesn't match, and how error statuses from GoogleDestinationsClient reach the caller as an
 * IllegalArgumentException carrying the status text. The last two tests combine clients through an
 * IDestinationsClientConfiguration in MultiReactiveDestinations and check the merged autocomplete
 * results, and that one failing client still lets the others' places through.
 */
package com.bralator.destinations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.bralator.destinations.config.IDestinationsClientConfiguration;
import com.bralator.destinations.google.GoogleDestinationsClient;
import com.bralator.destinations.google.IGoogleDestinationsConfig;
import com.bralator.destinations.google.model.AutoCompleteResponse.Prediction;
import com.bralator.destinations.yellowmap.YellowMapDestinationsClient;
import com.bralator.destinations.yellowmap.YellowMapPointOfInterest;
import com.bralator.sdk.geoutility.AALLocation;
import com.bralator.sdk.utility.destinations.PointOfInterest;
import com.dalmevia.sdk.autonaviservices.maps.places.model.AutoNaviDestinationsClient;
import com.dalmevia.sdk.autonaviservices.maps.utils.IAutoNaviDestinationsConfig;

import standin.webservices.WebServicesStandIn;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import rx.observers.TestSubscriber;

/** The POI search clients against the web-services stand-in, each pointed at it by its setting. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DestinationsClientsTest {

    private static final AALLocation INGOLSTADT = new AALLocation(48.7665, 11.4258);
    private static final AALLocation BEIJING = new AALLocation(39.9087, 116.3975);

    /**
     * A new server per test, so request state never carries over; every client helper reads its
     * URL, so clients must be built after setUp.
     */
    private WebServicesStandIn mServer;

    @Before
    public void setUp() throws IOException {
        mServer = new WebServicesStandIn().start();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * The key decides the outcome in these tests: an empty key makes the search fail with
     * REQUEST_DENIED, while "places-key" gets results.
     */
    private GoogleDestinationsClient google(final String pKey) {
        return new GoogleDestinationsClient("google", new IGoogleDestinationsConfig() {
            public String getPlacesApiKey() {
                return pKey;
            }

            public String getGooglePlusKey() {
                return "plus-key";
            }

            public String getClientId() {
                return null;
            }

            public String getPlacesBaseUrl() {
                // The place path is appended here, so the client's requests land under it on the
                // local server.
                return mServer.getBaseUrl() + "/maps/api/place/";
            }
        });
    }

    private YellowMapDestinationsClient yellowMap() {
        return new YellowMapDestinationsClient("yellowmap", "example", "access-key", "security-id", mServer.getBaseUrl(), mServer.getBaseUrl());
    }

    private AutoNaviDestinationsClient autoNavi() {
        return new AutoNaviDestinationsClient("autonavi", new IAutoNaviDestinationsConfig() {
            public String getUserAgent() {
                return "de.evrirel.mmiapp";
            }

            public String getAPIKey() {
                return "autonavi-key";
            }

            public String getBaseUrl() {
                return mServer.getBaseUrl();
            }
        });
    }

    /**
     * Keeps the clients' order, so the list comparisons below also assert ordering.
     */
    private static List<String> names(List<? extends PointOfInterest> pPois) {
        List<String> names = new ArrayList<>();
        for (PointOfInterest poi : pPois) {
            names.add(poi.getName());
        }
        return names;
    }

    @Test
    public void googleFindsPlacesWithinRadius() throws IOException {
        List<PointOfInterest> found = google("places-key").search("charging station", INGOLSTADT, 20000);

        assertEquals(Arrays.asList("Nordbahnhof Charging Station"), names(found));
        assertEquals(48.777, found.get(0).getLatitude(), 1e-9);
        // An unmatched term gives an empty list, not an error.
        assertTrue(google("places-key").search("xyzzy", INGOLSTADT, 20000).isEmpty());
    }

    @Test
    public void yellowMapFindsChargingStationsOnly() throws IOException {
        YellowMapDestinationsClient client = yellowMap();

        List<YellowMapPointOfInterest> found = client.search("Ingolstadt", INGOLSTADT, 5000);

        assertEquals(Arrays.asList("Nordbahnhof Charging Station"), names(found));
        assertEquals(YellowMapPointOfInterest.Availability.AVAILABLE, found.get(0).getCumulatedAvailability());
        assertEquals(2, found.get(0).getPlugs().size());
        assertTrue(client.search("xyzzy", INGOLSTADT, 5000).isEmpty());
    }

    @Test
    public void autoNaviFindsPoisWithinRange() throws IOException {
        List<PointOfInterest> found = autoNavi().search("museum", BEIJING, 5000);

        assertEquals(Arrays.asList("Palace Museum"), names(found));
        assertEquals("Jingshan Front Street 4", found.get(0).getFormattedAddress());
        assertTrue(autoNavi().search("xyzzy", BEIJING, 5000).isEmpty());
    }

    @Test
    public void googleFailsOnDeniedRequest() throws IOException {
        try {
            // If search returns instead of throwing, fail raises an AssertionError, which the
            // catch below does not take, so the test fails.
            google("").search("museum", BEIJING, 5000);
            fail("denied search");
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().contains("REQUEST_DENIED"));
        }
    }

    @Test
    public void googleGivesUpOnARepeatedInvalidRequest() throws IOException {
        try {
            // A query of a single space ends in an IllegalArgumentException whose message names
            // INVALID_REQUEST.
            google("places-key").search(" ", INGOLSTADT, 20000);
            fail("blank search");
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().contains("INVALID_REQUEST"));
        }
    }

    @Test
    public void googleDetailsOfAnUnknownPlaceEndInNotFound() throws IOException {
        try {
            google("places-key").getDetailed("XX9999");
            fail("details of an unknown place");
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().contains("NOT_FOUND"));
        }
    }

    @Test
    public void autocompleteAsksEveryConfiguredClientInTurn() {
        IDestinationsClientConfiguration configuration = new IDestinationsClientConfiguration() {
            public List<DestinationsClient> getDestinationsClients() {
                // Client order matters: the three expected descriptions are compared as an exact
                // ordered list, so reordering these clients or changing how their results are
                // merged changes the expectation.
                return Arrays.<DestinationsClient>asList(autoNavi(), google("places-key"), yellowMap());
            }
        };

        // toList gathers every prediction into one list, and toBlocking().single() waits for
        // completion and rethrows any error, so this test also requires that no client fails.
        List<Prediction> predictions = new MultiReactiveDestinations(configuration)
                .autocomplete("Nordbahnhof", INGOLSTADT, 20000).toList().toBlocking().single();

        List<String> descriptions = new ArrayList<>();
        for (Prediction prediction : predictions) {
            descriptions.add(prediction.getDescription());
        }
        assertEquals(Arrays.asList("Nordbahnhof Charging Station", "Nordbahnhof Charging Station, Ingolstadt, Germany",
                "Am Nordbahnhof 2, 85049 Ingolstadt, Germany"), descriptions);
        // The second prediction keeps its place id and split terms, not just a description.
        assertEquals("DE0002", predictions.get(1).getPlaceId());
        assertEquals("Nordbahnhof Charging Station", predictions.get(1).getTerms()[0].getValue());
    }

    @Test
    public void searchStillGivesTheOtherClientsPlacesWhenOneFails() {
        IDestinationsClientConfiguration configuration = new IDestinationsClientConfiguration() {
            public List<DestinationsClient> getDestinationsClients() {
                // The empty key makes GoogleDestinationsClient fail while
                // YellowMapDestinationsClient succeeds.
                return Arrays.<DestinationsClient>asList(google(""), yellowMap());
            }
        };
        TestSubscriber<PointOfInterest> subscriber = new TestSubscriber<>();

        // The assertions follow subscribe directly, so the search must deliver its events on this
        // thread.
        new MultiReactiveDestinations(configuration).search("Ingolstadt", INGOLSTADT, 5000).subscribe(subscriber);

        assertEquals(Arrays.asList("Nordbahnhof Charging Station"), names(subscriber.getOnNextEvents()));
        // Exactly one error event arrives alongside the other client's place, so the failure is
        // reported without losing the place the other client found.
        assertEquals(1, subscriber.getOnErrorEvents().size());
    }
}
