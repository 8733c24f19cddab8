/*
 * Tests the map from AALAutoNaviMapFactory, driven through the steps a hosting fragment takes: set
 * the ready callback, onAttach, onCreate, place getView in an 800x600 content view, onResume, then
 * idle the looper. Each test then adds markers or circles, moves or animates the camera, or sends
 * synthetic touch events to the map view. Results are checked through the map's getters and
 * through mEvents, a shared log that every listener appends to in call order. The setup's ready
 * callback puts "ready" first in that log, and the expected strings include it.
 */
package com.dalmevia.sdk.autonaviservices.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.bralator.sdk.geoutility.AALLocation;
import com.bralator.sdk.geoutility.maps.AALCameraPosition;
import com.bralator.sdk.geoutility.maps.AALCancelableCallback;
import com.bralator.sdk.geoutility.maps.AALCircle;
import com.bralator.sdk.geoutility.maps.AALCircleOptions;
import com.bralator.sdk.geoutility.maps.AALLatLngBounds;
import com.bralator.sdk.geoutility.maps.AALMap;
import com.bralator.sdk.geoutility.maps.AALMarker;
import com.bralator.sdk.geoutility.maps.MapMarkerOptions;
import com.bralator.sdk.geoutility.maps.listener.AALOnItemClickListener;
import com.bralator.sdk.geoutility.maps.listener.AALOnMapReadyCallback;
import com.bralator.sdk.geoutility.maps.listener.AALOnMarkerClickListener;
import com.bralator.sdk.geoutility.maps.listener.AALOnMarkerDragListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The AutoNavi map as the map fragment drives it: attach, create, show its view, then draw on it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AALAutoNaviMapTest {

    /**
     * Fixed points used as marker, circle and camera targets; the bounds test needs PALACE to lie
     * north of STATION (39.9163 > 39.8652).
     */
    private static final AALLocation PALACE = new AALLocation(39.9163, 116.3972);
    private static final AALLocation STATION = new AALLocation(39.8652, 116.3786);

    private AALMap mMap;
    /**
     * Ordered callback log compared through toString, for example "[ready, start, drag, end]", so
     * both order and count of events matter.
     */
    private final List<String> mEvents = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        mMap = new AALAutoNaviMapFactory().getMap();
        // Registered before onAttach and onCreate, so the callback is already in place whenever
        // the map becomes ready during setup.
        mMap.setOnMapReadyCallback(new AALOnMapReadyCallback() {
            @Override
            public void onMapReady(AALMap pMap) {
                mEvents.add("ready");
            }
        });
        mMap.onAttach(activity);
        mMap.onCreate(null);
        // The fixed 800x600 size gives the view known dimensions; the padding test works its
        // expected screen point out from them.
        activity.setContentView(mMap.getView(), new ViewGroup.LayoutParams(800, 600));
        mMap.onResume();
        // Lets the map run its posted ready callback and layout before any test starts.
        idle();
    }

    private static void idle() {
        // Runs main-looper tasks that fall due within one second of simulated time, which covers
        // the callbacks and animations these tests wait for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Adds a marker with an 8x8 bitmap icon and the title "Car"; the title shows up in the click
     * log, and pDraggable decides whether the drag test can move it.
     */
    private AALMarker addMarker(AALLocation pPosition, boolean pDraggable) {
        return mMap.addMarker(new MapMarkerOptions().setPosition(pPosition).setTitle("Car").setDraggable(pDraggable)
                .setIcon(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)).setFocusOnMarker(MapMarkerOptions.FocusOnMarker.FOCUS));
    }

    private void touch(int pAction, Point pPoint, long pDownTime) {
        // The caller passes the down time so that DOWN, MOVE and UP of one gesture share it, while
        // the event time is the current uptime; the event is recycled after dispatch because
        // MotionEvent.obtain takes it from a pool.
        MotionEvent event = MotionEvent.obtain(pDownTime, SystemClock.uptimeMillis(), pAction, pPoint.x, pPoint.y, 0);
        mMap.getView().dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void addsMarkerAndCircleAndMovesCamera() {
        AALMarker marker = addMarker(PALACE, false);
        AALCircle circle = mMap.addCircle(new AALCircleOptions().center(PALACE).radius(500)
                .fillColor(Color.BLUE).strokeColor(Color.RED).strokeWidth(2));
        // The marker was added with FocusOnMarker.FOCUS, so the map centre is expected on it; E6
        // values compare as integers, with no float tolerance needed.
        assertEquals(PALACE.getLatitudeE6(), mMap.getCenter().getLatitudeE6());
        assertEquals(PALACE.getLongitudeE6(), marker.getLocation().getLongitudeE6());
        assertEquals(PALACE.getLatitudeE6(), circle.getCenter().getLatitudeE6());
        assertEquals(500, circle.getRadius(), 0);

        // A move with an explicit zoom replaces both target and zoom, and getCameraPosition
        // reports both back.
        mMap.moveCamera(STATION, 14f);

        AALCameraPosition camera = mMap.getCameraPosition();
        assertEquals(14f, camera.getZoom(), 0);
        assertEquals(STATION.getLatitudeE6(), camera.getLocation().getLatitudeE6());
        assertEquals(STATION.getLongitudeE6(), camera.getLocation().getLongitudeE6());
        // Only "ready" is logged, since adding shapes and moving the camera fire no listener that
        // writes to the log.
        assertEquals("[ready]", mEvents.toString());
    }

    @Test
    public void removedAndClearedMarkersLeaveNoOptionsBehind() {
        AALMarker removed = addMarker(PALACE, false);
        AALMarker cleared = addMarker(STATION, false);
        // A known id gives true and drops its stored options; clearMarkers and then clear must
        // drop options as well, checked one after another on the same map.
        assertTrue(mMap.removeMarker(removed.getId()));
        assertNull(mMap.getOptionsForMarker(removed.getId()));

        mMap.clearMarkers();
        assertNull(mMap.getOptionsForMarker(cleared.getId()));

        AALMarker clearedWithAll = addMarker(PALACE, false);
        mMap.clear();
        assertNull(mMap.getOptionsForMarker(clearedWithAll.getId()));
    }

    @Test
    public void markerTapTellsItemListenerAndMarkerListenerDecidesIfHandled() {
        // A one-element array lets the anonymous listener read a flag that the test changes
        // between the two taps.
        final boolean[] handled = {false};
        mMap.setOnItemClickListener(new AALOnItemClickListener() {
            @Override
            public void onMarkerClick(AALMarker pMarker) {
                mEvents.add("item " + pMarker.getTitle());
            }

            @Override
            public void onInfoWindowClick(AALMarker pMarker) {
            }
        });
        mMap.setOnMarkerClickListener(new AALOnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(AALMarker pMarker) {
                return handled[0];
            }
        });
        AALMarker marker = addMarker(PALACE, false);
        // Projects the marker's position to screen coordinates so the taps land on the marker.
        Point onMarker = mMap.getScreenLocation(PALACE);

        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, onMarker, down);
        touch(MotionEvent.ACTION_UP, onMarker, down);
        // The marker listener returns false here, so the click stays unhandled and the map opens
        // the info window.
        assertTrue("an unhandled click opens the info window", marker.isInfoWindowShown());

        marker.hideInfoWindow();
        // The listener now returns true, so the second tap must leave the window closed, while the
        // item listener is still told both times, which gives two "item Car" entries.
        handled[0] = true;
        down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, onMarker, down);
        touch(MotionEvent.ACTION_UP, onMarker, down);
        assertFalse(marker.isInfoWindowShown());
        assertEquals("[ready, item Car, item Car]", mEvents.toString());
    }

    @Test
    public void markerDragReportsStartMovesAndEnd() {
        mMap.setOnMarkerDragListener(new AALOnMarkerDragListener() {
            @Override
            public void onMarkerDragStart(AALMarker pMarker) {
                mEvents.add("start");
            }

            @Override
            public void onMarkerDrag(AALMarker pMarker) {
                mEvents.add("drag");
            }

            @Override
            public void onMarkerDragEnd(AALMarker pMarker) {
                mEvents.add("end");
            }
        });
        AALMarker marker = addMarker(PALACE, true);
        Point from = mMap.getScreenLocation(PALACE);
        // The drop point lies 100 px right of and 50 px below the start point.
        Point to = new Point(from.x + 100, from.y + 50);

        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, from, down);
        touch(MotionEvent.ACTION_MOVE, to, down);
        touch(MotionEvent.ACTION_UP, to, down);

        assertEquals("[ready, start, drag, end]", mEvents.toString());
        // After the drop, the marker's new location projects back to exactly the release point.
        assertEquals(to, mMap.getScreenLocation(marker.getLocation()));
    }

    @Test
    public void paddingCentresTheCameraTargetInTheAreaLeftFree() {
        mMap.moveCamera(PALACE);
        // The padding (left 100, top 50, right 100, bottom 150) on the 800x600 view leaves a free
        // area spanning x 100..700 and y 50..450, whose centre is (400, 250), and the camera
        // target must land there.
        mMap.setPadding(100, 50, 100, 150);
        assertEquals(new Point(400, 250), mMap.getScreenLocation(PALACE));
    }

    @Test
    public void boundsAnimationNeedsRoomForItsPadding() {
        AALLatLngBounds bounds = new AALLatLngBounds();
        bounds.include(PALACE);
        bounds.include(STATION);
        AALCancelableCallback callback = new AALCancelableCallback() {
            @Override
            public void onFinish() {
                mEvents.add("finish");
            }

            @Override
            public void onCancel() {
                mEvents.add("cancel");
            }
        };
        // Starting well south of both bounds points makes any camera move show up in the latitude.
        mMap.moveCamera(new AALLocation(31.24, 121.49));

        // A padding of 700 does not fit the 800x600 view, and the centre stays at latitude 31.24.
        mMap.animateCamera(bounds, 800, 600, 700, 300, callback);
        idle();
        assertEquals(31.24, mMap.getCenter().getLatitudeAsNonE6Value(), 1e-6);

        // With a padding of 50 the bounds fit, and after idling the log holds exactly one finish
        // and no cancel.
        mMap.animateCamera(bounds, 800, 600, 50, 300, callback);
        idle();
        assertEquals("[ready, finish]", mEvents.toString());
        // The visible bounds must cover both points: the first location's latitude is at least
        // PALACE's and the second's at most STATION's.
        AALLatLngBounds shown = mMap.getCurrentBounds();
        assertTrue(shown.getLocations().get(0).getLatitudeAsNonE6Value() >= PALACE.getLatitudeAsNonE6Value());
        assertTrue(shown.getLocations().get(1).getLatitudeAsNonE6Value() <= STATION.getLatitudeAsNonE6Value());
    }
}
