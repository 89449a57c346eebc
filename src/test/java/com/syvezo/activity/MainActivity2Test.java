/*
 * Tests the classic home screen MainActivity2, reached from the "ClassicInitActivity" launcher
 * entry. It checks the city name, the tile grid that opens each service screen, the side menu with
 * the user's name, avatar and links, back-press handling, and tile heights by type. The test class
 * is itself the ResultCallback for city loading, so a failed load fails the test with the server's
 * message. Helpers click a view, run the main looper and return the intent started last.
 */
package com.syvezo.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.*;
import android.widget.*;

import com.syvezo.AppTestCase;
import com.syvezo.bicycle.activity.BicycleActivity;
import com.syvezo.bus.activity.*;
import com.syvezo.common.activity.AboutUsActivity;
import com.syvezo.common.utils.*;
import com.syvezo.taian.R;
import com.syvezo.user.activity.*;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MainActivity2Test extends AppTestCase implements ResultCallback {
    private MainActivity2 home;

    private void open() {
        // City data is loaded before the screen starts, because the tiles check the city's
        // services.
        CityManager.getInstance().loadData(this);
        home = start(MainActivity2.class);
    }

    public void onSuccess(int c, Object d) {
    }

    public void onFailure(int c, String m) {
        fail(m);
    }

    private View v(int id) {
        return home.findViewById(id);
    }

    private Intent click(int id) {
        v(id).performClick();
        idle();
        // Null when the click started nothing, which the unsupported-service case expects.
        return shadowOf(home).getNextStartedActivity();
    }

    private Intent opens(Class<?> c, int id) {
        Intent it = click(id);
        assertEquals(c.getName(), it.getComponent().getClassName());
        return it;
    }

    private boolean shown() {
        // The user name view is shown only while the side menu is open, so it stands for the
        // menu's state.
        return v(R.id.username).isShown();
    }

    private void menu() {
        assertFalse(shown());
        ((ViewGroup) v(R.id.main_page_city).getParent()).getChildAt(0).performClick();
        assertTrue(shown());
    }

    @Test // from its launcher entry: splash, city name; each tile opens its screen; favourite's back button returns
    public void cityAndGrid() throws Exception {
        home = (MainActivity2) next(launch("ClassicInitActivity"));
        assertEquals("泰安", ((TextView) v(R.id.main_page_city)).getText());
        opens(BusActivity.class, R.id.main_page_grid_item_bus);
        opens(BicycleActivity.class, R.id.main_page_grid_item_bike);
        opens(BusProposalActivity.class, R.id.main_page_grid_item_proposal);
        opens(BusBulletinActivity.class, R.id.main_page_grid_item_bulletin);
        opens(BusFavoriteActivity.class, R.id.main_page_grid_item_favorite);
        // The favourites screen is started on its own; the first touchable in its content view is
        // its back button.
        Activity fav = start(BusFavoriteActivity.class);
        fav.findViewById(android.R.id.content).getTouchables().get(0).performClick();
        assertTrue(fav.isFinishing());
    }

    @Test // city lacking bus and bike: both tiles toast not supported
    public void serviceNotSupported() {
        // The server lists only taxi for the city, so the bus and bike tiles are both unsupported.
        server.setCityServices(List.of("taxi"));
        open();
        for (int id : new int[] {R.id.main_page_grid_item_bus, R.id.main_page_grid_item_bike}) {
            ShadowToast.reset();
            assertNull(click(id));
            assertEquals("当前城市暂不支持该服务", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test // side menu: name, avatar, about, feedback, share, close; user page's RESULT_OK
    public void sideMenu() throws Exception {
        signIn("zhangsan", "123456");
        open();
        menu();
        assertEquals("zhangsan", ((TextView) v(R.id.username)).getText());
        // The avatar loads asynchronously; the server's image is twice as wide as tall, which
        // identifies the downloaded bitmap.
        await(() -> ((ImageView) v(R.id.user_img)).getDrawable() instanceof BitmapDrawable b
                && b.getIntrinsicWidth() == 2 * b.getIntrinsicHeight());
        opens(AboutUsActivity.class, R.id.about);
        menu();
        // Each link closes the menu, so the menu is reopened before the next one.
        opens(com.umeng.fb.ConversationActivity.class, R.id.feedback);
        menu();
        assertEquals(home.getString(R.string.app_share_content),
                click(R.id.share).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        click(R.id.menu_close);
        menu();
        // RESULT_OK from the user page closes the menu, starts LoginActivity and finishes this
        // screen.
        shadowOf(home).receiveResult(opens(UserActivity.class, R.id.user_img), Activity.RESULT_OK, null);
        assertFalse(shown());
        assertEquals(LoginActivity.class.getName(), started(home));
        assertTrue(home.isFinishing());
    }

    @Test // Back: open menu closes; else first press toasts, second closes
    public void back() {
        open();
        menu();
        home.onBackPressed();
        assertFalse(shown());
        // With the menu closed, the first back press only toasts and the next one finishes the
        // screen.
        home.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test // height from width 500: type 1 square, 2 and 3 half less the margin; a tile made in code has no label
    public void tileHeightByType() {
        open();
        assertEquals("", ((TextView) new HomePageGridItemView(home).findViewById(R.id.label)).getText().toString());
        // With width 500 and margin m, type 2 and type 3 tiles get (500 - m) / 2, so m 20 gives
        // 240; the type 1 bus tile is square at 500.
        int half = (500 - home.getResources().getDimensionPixelSize(R.dimen.home_page_grid_item_margin)) / 2;
        assertEquals(500, height(R.id.main_page_grid_item_bus));
        assertEquals(half, height(R.id.main_page_grid_item_favorite));
        assertEquals(half, height(R.id.main_page_grid_item_bulletin));
    }

    private int height(int id) {
        // A height spec of 0 is UNSPECIFIED with size 0, so the measured height comes from the
        // tile's own rule.
        v(id).measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), 0);
        return v(id).getMeasuredHeight();
    }
}
