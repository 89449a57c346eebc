/*
 * Robolectric tests drive BicycleActivity's station list and BicycleMapActivity and check what
 * they show, using helpers inherited from AppTestCase. list() is the shared start: it runs
 * RestTokenService, opens the list and runs a nearby search that must give five stations. Small
 * helpers click by id, join TextView texts, build adapter rows, click ComboSeekBar stops, count
 * nearby-station requests and read the map's centre and zoom from its saved-instance bundle. The
 * tests cover list paging, favourites, which position a search uses, how the map centres, and map
 * searches, popups and long presses.
 */
package com.syvezo.bicycle.activity;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.syvezo.AppTestCase;
import com.syvezo.bicycle.R;
import com.syvezo.common.service.RestTokenService;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

public class BicycleTest extends AppTestCase {
    BicycleActivity a;

    /**
     * Waits for the empty view before setting the position at 36.192, 117.12 and pressing nearby.
     * Callers rely on exactly five stations being listed afterwards.
     */
    void list() throws Exception {
        new RestTokenService().run();
        a = start(BicycleActivity.class);
        await(() -> a.emptyView.getVisibility() == View.VISIBLE);
        fix(36.192, 117.12);
        click(a, R.id.bicycle_nearby_btn);
        await(() -> a.stations.size() == 5);
    }

    /**
     * Returns the clicked view so a caller can keep checking its state, as favouritesAndRefresh
     * does with the refresh button. idle() runs after the click and before the caller's
     * assertions.
     */
    static View click(Activity x, int id) {
        View v = x.findViewById(id);
        v.performClick();
        idle();
        return v;
    }

    /**
     * Joins the texts of the given TextViews with no separator, searching an activity's decor view
     * or the given view. For example, number "0005" and borrow status "3" read as "00053". An id
     * that is missing or not a TextView throws.
     */
    static String text(Object v, int... ids) {
        View root = v instanceof Activity ? ((Activity) v).getWindow().getDecorView() : (View) v;
        String s = "";
        for (int id : ids) {
            s += ((TextView) root.findViewById(id)).getText();
        }
        return s;
    }

    /**
     * Builds row i fresh from the adapter with no recycled view, so it reflects the current
     * station data rather than what the list last drew.
     */
    View row(int i) {
        return a.adapter.getView(i, null, a.listView);
    }

    String shown(int i) {
        return text(row(i), R.id.bicycle_station_number, R.id.bicycle_borrow_status);
    }

    /**
     * Clicks child i of a ViewGroup; for a ComboSeekBar the children are its stops.
     */
    static void stop(Activity x, int id, int i) {
        ((ViewGroup) x.findViewById(id)).getChildAt(i).performClick();
        idle();
    }

    /**
     * Counts the requests recorded by server that contain the nearby-stations path. Tests compare
     * this with the number of searches they triggered.
     */
    long queries() {
        return server.requests().stream().filter(r -> r.contains("bike/stations/nearby")).count();
    }

    /**
     * Reads zoom and centre through the bundle MapView fills in onSaveInstanceState, under
     * "mapview.zoom" and "mapview.center".
     */
    static Bundle state(BicycleMapActivity m) {
        Bundle b = new Bundle();
        m.mapView.onSaveInstanceState(b);
        return b;
    }

    // list: rows, radius, load-more by total, detail
    @Test
    public void listPagesAndDetail() throws Exception {
        list();
        View r = row(0);
        // Row 0 joined in order: number 0005, name, description, then borrow 3 and return 9, which
        // appear as "39".
        assertEquals("0005泰山广场服务时间:00:00-24:0039", text(r, R.id.bicycle_station_number, R.id.bicycle_station_name,
                R.id.bicycle_station_desp, R.id.bicycle_borrow_status, R.id.bicycle_return_status));
        ProgressBar bar = r.findViewById(R.id.bicycle_ratio);
        assertEquals("12/3", bar.getMax() + "/" + bar.getProgress());
        assertEquals(View.GONE, r.findViewById(R.id.bicycle_favorite_btn).getVisibility());
        View more = a.findViewById(R.id.bicycle_load_more);
        assertEquals(View.GONE, more.getVisibility());
        // Radius stop 2 starts a second search that finds 10 stations and shows load-more.
        // Clicking load-more adds an eleventh station and hides the button again. Together with
        // list() that makes three nearby queries.
        stop(a, R.id.bicycle_radius_bar, 2);
        await(() -> a.stations.size() == 10);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        await(() -> a.stations.size() == 11);
        assertEquals(View.GONE, more.getVisibility());
        assertEquals(3, queries());
        // Row 10 is the station that load-more added; clicking it opens the detail activity.
        a.listView.performItemClick(row(10), 10, 10);
        assertEquals("0008虎山公园", text(next(a), R.id.bicycle_detail_number, R.id.bicycle_detail_name));
    }

    // favourites: add, list, refresh by number, remove
    @Test
    public void favouritesAndRefresh() throws Exception {
        signIn("zhangsan", "123456");
        list();
        for (int i = 0; i < 2; i++) {
            TextView b = row(i).findViewById(R.id.bicycle_favorite_btn);
            assertEquals("收藏", b.getText() + "");
            b.performClick();
            assertEquals("取消收藏", b.getText() + "");
        }
        click(a, R.id.bicycle_favorites_btn);
        await(() -> a.stations.size() == 2);
        // Reordering the stations and zeroing their counts locally means the assertion below can
        // only pass on data the refresh brought back.
        Collections.reverse(a.stations);
        a.stations.forEach(s -> s.setLastNumber(0));
        View refresh = click(a, R.id.bicycle_refresh_btn);
        await(refresh::isEnabled);
        assertEquals("00053 00015", shown(0) + " " + shown(1));
        // Unfavouriting row 0 (0005) leaves only 0001 of the two favourites.
        row(0).findViewById(R.id.bicycle_favorite_btn).performClick();
        assertEquals("[0001]", a.bicycleManager.getFavoriteNumbers() + "");
    }

    // list: a move while nothing listens searches at the newest fix
    @Test
    public void listSearchesAtTheNewestFix() throws Exception {
        fix(36.25, 117.0);
        list();
        // Set after list() has already searched at 36.192. The nearby click must use this newer
        // position and find only station 0010.
        fix(36.183, 117.12);
        click(a, R.id.bicycle_nearby_btn);
        await(() -> a.stations.size() == 1);
        assertEquals("0010灵山大街", text(row(0), R.id.bicycle_station_number, R.id.bicycle_station_name));
    }

    // list to map: last stations, centre of their box
    @Test
    public void mapOpensOnLastSearch() throws Exception {
        list();
        click(a, R.id.bicycle_map_btn);
        BicycleMapActivity m = (BicycleMapActivity) next(a);
        assertEquals(5, m.stationOverlay.size());
        // The expected centre is the midpoint of the box's south-west and north-east corners. Each
        // bound is truncated to microdegrees before the integer average. This is not the mean of
        // the points that ItemizedOverlay.getCenter returns.
        GeoPoint box = new GeoPoint(((int) (36.1905 * 1e6) + (int) (36.1952 * 1e6)) / 2,
                ((int) (117.1172 * 1e6) + (int) (117.1228 * 1e6)) / 2);
        int[] c = state(m).getIntArray("mapview.center");
        assertEquals(box, new GeoPoint(c[0], c[1]));
    }

    // map: no fix no search, search, radius, popup, route, detail, long press, back
    @Test
    public void mapSearches() throws Exception {
        new RestTokenService().run();
        BicycleMapActivity m = start(BicycleMapActivity.class);
        // Without any position, the search button only shows a failure toast.
        click(m, R.id.bicycle_map_search);
        assertEquals("定位失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        fix(36.192, 117.12);
        click(m, R.id.bicycle_map_search);
        await(() -> m.stations.size() == 5);
        // Radius stop 2 sets zoom 15 at once and then searches again, reaching 11 stations.
        stop(m, R.id.bicycle_seekbar, 2);
        assertEquals(15f, state(m).getFloat("mapview.zoom"), 0);
        await(() -> m.stations.size() == 11);
        // Calling onTap(0) directly bypasses MapView's pixel hit test. It fills the popup with
        // station 0's name and counts. The route overlay shows up only later, because MKSearch
        // answers through a posted message.
        m.stationOverlay.onTap(0);
        assertEquals("泰山广场可借:3 可还:9", text(m.popView, R.id.bicycle_map_pop_title, R.id.bicycle_map_pop_text));
        await(() -> m.mapView.getOverlays().contains(m.routeOverlay));
        m.popView.performClick();
        assertEquals("泰山广场", text(next(m), R.id.bicycle_detail_name));
        // A long press searches around the pressed point and finds one station. With the first
        // search and the radius search, that makes three nearby queries.
        m.onMapLongClick(new GeoPoint(36204800, 117090500));
        await(() -> m.stations.size() == 1);
        assertEquals(3, queries());
        click(m, R.id.bicycle_map_back);
        assertTrue(m.isFinishing());
    }

    // map: a radius stop before any centre searches nothing and the map still draws
    @Test
    public void mapRadiusBeforeAnyCentre() throws Exception {
        // Stop 1 is clicked before any search centre exists. Drawing into a 9x9 bitmap then runs
        // every overlay's draw, and no nearby request may have been sent.
        BicycleMapActivity m = start(BicycleMapActivity.class);
        stop(m, R.id.bicycle_seekbar, 1);
        m.mapView.draw(new Canvas(Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888)));
        assertEquals(0, queries());
    }
}
