/*
 * Tests the "附近" map tab of MainActivity. It checks centring on GPS fixes, the more panel, the bus
 * station overlay queried from the server around the fix, and the radius control. It also checks
 * station popups that lead to a detail screen, and the rules for a missing fix, a failed query and
 * a late answer. Fixes go through Robolectric's location manager. The map centre is read from the
 * map view's saved state under "mapview.center" as microdegrees.
 */
package com.syvezo.activity;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.syvezo.AppTestCase;
import com.syvezo.common.service.RestTokenService;
import com.syvezo.taian.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

public class NearbyMapFragmentTest extends AppTestCase {
    MainActivity a;
    NearbyMapFragment f;

    void open() {
        a = start(MainActivity.class);
        ((FragmentTabHost) a.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        idle();
        f = (NearbyMapFragment) a.getSupportFragmentManager().findFragmentByTag("附近");
    }

    void showStations() throws Exception {
        // Running RestTokenService directly obtains a REST token, so the stations query is
        // accepted.
        new RestTokenService().run();
        open();
        // A fix must exist before the bus button queries; the wait ends once the overlay is on the
        // map.
        fix(36.192, 117.12);
        click(R.id.mainMView_lytBus);
        await(this::shown);
    }

    void click(int id) {
        f.getView().findViewById(id).performClick();
        idle();
    }

    boolean shown() {
        // The overlay counts as shown only while it is in the map's overlay list; its items can
        // exist without it.
        return f.mapView.getOverlays().contains(f.busOverlay);
    }

    List<String> queries() {
        return server.requests().stream().filter(r -> r.contains("bus/stations")).collect(Collectors.toList());
    }

    int[] centre() {
        Bundle b = new Bundle();
        f.mapView.onSaveInstanceState(b);
        // The centre holds latitude and longitude times 1e6, so 36.192 becomes 36192000.
        return b.getIntArray("mapview.center");
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    // first fix centres the map, a later one does not, the location button does; "more" toggles the panel
    @Test
    public void locationAndMore() {
        open();
        fix(36.192, 117.12);
        // The first fix centres the map; the second leaves the centre on the first point until the
        // location button is pressed.
        int[] first = {(int) (36.192 * 1e6), (int) (117.12 * 1e6)};
        fix(36.19, 117.13);
        assertArrayEquals(first, centre());
        click(R.id.mainMView_tvLoc);
        assertArrayEquals(new int[] {(int) (36.19 * 1e6), (int) (117.13 * 1e6)}, centre());
        View panel = f.getView().findViewById(R.id.mainMView_linLyt);
        click(R.id.mainMView_tvMore);
        assertEquals(View.VISIBLE, panel.getVisibility());
        click(R.id.mainMView_tvMore);
        // A second press of more hides the panel as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, panel.getVisibility());
    }

    // bus button shows merged stations; a radius stop queries again, each station with all its line names; pressed again removes the overlay
    @Test
    public void busButtonAndRadius() throws Exception {
        showStations();
        // The default query yields two merged stations, in this order.
        assertEquals(2, f.busOverlay.size());
        assertEquals("火车站", f.busOverlay.getItem(0).getTitle());
        assertEquals("财源街", f.busOverlay.getItem(1).getTitle());
        ((ViewGroup) f.getView().findViewById(R.id.search_position_seekbar)).getChildAt(1).performClick();
        await(() -> shown() && f.busOverlay.size() == 4);
        assertTrue(queries().get(1).contains("radius=1000"));
        // A snippet lists all of the station's line names, each followed by two spaces.
        assertEquals("线路：4路  16路  6路  ", f.busOverlay.getItem(3).getSnippet());
        click(R.id.mainMView_lytBus);
        assertFalse(shown());
    }

    // popup of a merged station (lines joined, unique, sorted by id) opens its detail; a map tap hides it
    @Test
    public void popupAndDetail() throws Exception {
        showStations();
        f.busOverlay.onTap(0);
        assertSame(f.mapView, f.popupView.getParent());
        assertEquals("线路：1路  3路  8路  ", text(f.popupView, R.id.bicycle_map_pop_text));
        f.popupView.performClick();
        Activity d = next(a);
        assertEquals("火车站", text(d.getWindow().getDecorView(), R.id.bus_station_name));
        ListView lines = d.findViewById(R.id.bus_station_lines);
        assertEquals(3, lines.getCount());
        for (int i = 0; i < 3; i++) {
            // The detail rows are "1路", "3路" and "8路" in turn, built from the digits of "138".
            assertEquals("138".charAt(i) + "路", lines.getItemAtPosition(i));
        }
        // A map click, even with a null point, removes the popup from the map.
        f.onMapClick(null);
        assertNull(f.popupView.getParent());
    }

    // no fix no query; a failed query toasts; an answer after release is kept but not shown
    @Test
    public void rules() throws Exception {
        open();
        // Without a fix these clicks send no query, as the final count of two queries confirms.
        click(R.id.mainMView_lytBus);
        click(R.id.mainMView_lytBus);
        fix(36.192, 117.12);
        click(R.id.mainMView_lytBus);
        // With a fix but no token yet, the query fails and the server's token error is toasted.
        await(() -> "令牌无效，请重新获取".equals(ShadowToast.getTextOfLatestToast()));
        click(R.id.mainMView_lytBus);
        new RestTokenService().run();
        click(R.id.mainMView_lytBus);
        // This click releases the overlay before the answer arrives; the answer still fills it
        // with two stations, but it stays off the map.
        click(R.id.mainMView_lytBus);
        await(() -> f.busOverlay.size() == 2);
        assertFalse(shown());
        assertEquals(2, queries().size());
    }
}
