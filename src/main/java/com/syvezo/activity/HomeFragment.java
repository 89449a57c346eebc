/*
 * Builds the home tab: an advert pager over three bundled pictures and a six-entry grid whose
 * clicks are routed by each item's key to bus, bulletin, web or taxi screens. The taxi entry
 * branches on the user's auth state. It either starts verification for result code 1, whose
 * returned phone number drives authenticateTaxiUser and TaxiAuthCallback, or reads a token and
 * optional version from city config before opening TaxiActivity. Advert auto-scroll runs only
 * between onResume and onPause: AdvertAutoScroller shares this fragment's handler, advertPager and
 * autoScrollEnabled flag, and stopAutoScroll empties the handler's queue.
 */
package com.syvezo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvezo.advert.AdvertPagerAdapter;
import com.syvezo.advert.AdvertViewPager;
import com.syvezo.bus.activity.BusBulletinActivity;
import com.syvezo.bus.activity.BusFragmentActivity;
import com.syvezo.bus.activity.JNNewBusActivity;
import com.syvezo.common.activity.WebViewActivity;
import com.syvezo.common.utils.CityManager;
import com.syvezo.common.utils.ToastUtils;
import com.syvezo.taian.R;
import com.syvezo.taxi.passenger.activity.TaxiActivity;
import com.syvezo.taxi.passenger.net.config.TaxiConfig;
import com.syvezo.user.activity.LoginActivity;
import com.syvezo.user.activity.VerifyActivity;
import com.syvezo.user.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment implements AdapterView.OnItemClickListener {

    private static final int TAB_INDEX_HOME = 0;

    private static final int TAB_INDEX_NEARBY = 1;

    /**
     * Read by AdvertAutoScroller; clearing it stops rescheduling.
     */
    boolean autoScrollEnabled;

    /**
     * Delay before the first advert tick only; AdvertAutoScroller reposts itself with its own 3000
     * ms value, so changing this alone changes just the first wait.
     */
    private static final long AUTO_SCROLL_INTERVAL_MS = 3 * 1000L;

    /**
     * Obtained once per fragment instance; getUser and getConfigValue are called on each taxi
     * click, so the values used are the ones current at click time.
     */
    UserManager userManager = UserManager.getInstance();

    CityManager cityManager = CityManager.getInstance();

    /**
     * Item keys are matched case-insensitively in onItemClick, and the first matching branch wins,
     * so each key must stay distinct.
     */
    private static final String KEY_NOTIFY = "bus_notify";
    private static final String KEY_ROUTE = "bus_route";
    private static final String KEY_NOTICE = "bus_notice";
    private static final String KEY_TAXI = "bus_taxi";
    private static final String KEY_FLIGHT = "bus_flight";
    private static final String KEY_TRAIN = "bus_train";

    /**
     * Also stepped by AdvertAutoScroller, which wraps the page index modulo the page count, e.g.
     * page 2 of 3 goes back to page 0.
     */
    AdvertViewPager advertPager;
    private HomeGridAdapter gridAdapter;
    /**
     * Shared with AdvertAutoScroller for reposting; stopAutoScroll empties its whole queue, so
     * anything else posted here is dropped on pause.
     */
    Handler handler = new Handler();
    /**
     * The same list instance is handed to HomeGridAdapter, so the grid position passed to
     * onItemClick indexes this list directly.
     */
    List<NavItem> navItems = new ArrayList<NavItem>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment, container, false);

        int pictures[] = new int[]{
                R.drawable.home_picture1,
                R.drawable.home_picture2,
                R.drawable.home_picture3,
        };
        // The count passed is the array length, so the adapter sees exactly the three pictures
        // above.
        AdvertPagerAdapter adapter = new AdvertPagerAdapter(getActivity(), "level-20", pictures.length, pictures);
        advertPager = (AdvertViewPager) view.findViewById(R.id.home_advert_pager);
        advertPager.setAdapter(adapter);

        // onCreateView can run again on the same fragment when its view is rebuilt; clearing first
        // keeps the grid at six items instead of appending a second set.
        navItems.clear();
        navItems.add(new NavItem(KEY_NOTIFY, getResources().getString(R.string.bus_notify), R.drawable.home_bus_notify2));
        navItems.add(new NavItem(KEY_ROUTE, getResources().getString(R.string.bus_route), R.drawable.home_bus_route2));
        navItems.add(new NavItem(KEY_NOTICE, getResources().getString(R.string.bus_notice), R.drawable.home_bus_notice2));
        navItems.add(new NavItem(KEY_TAXI, getResources().getString(R.string.bus_taxi), R.drawable.home_bus_taxi2));
        navItems.add(new NavItem(KEY_FLIGHT, getResources().getString(R.string.bus_flight), R.drawable.home_bus_flight2));
        navItems.add(new NavItem(KEY_TRAIN, getResources().getString(R.string.bus_train), R.drawable.home_bus_train2));

        gridAdapter = new HomeGridAdapter(navItems);
        GridView grid = (GridView) view.findViewById(R.id.home_grid);
        grid.setAdapter(gridAdapter);
        grid.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 comes from the verification step in startTaxiFlow; code 0 on success opens the
        // login screen and finishes the host activity. Other codes and non-OK results do nothing.
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
                break;
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // The phone number returned by verification is passed on to start taxi
                    // authentication.
                    String telephone = data.getStringExtra("phone");
                    authenticateTaxiUser(telephone);
                }
                break;
        }
    }

    private void startTaxiFlow() {
        // Auth state 1 needs verification first, 2 may use the taxi screen, 3 shows the
        // dropped-account alert, and any other value shows an unknown-state toast.
        switch (userManager.getUser().getAuth()) {
            case 1:
                Intent intent = new Intent(getActivity(), VerifyActivity.class);
                startActivityForResult(intent, 1);
                break;
            case 2:
                // The config value is a token optionally followed by a colon and a version, e.g.
                // "abc:3" sets token abc and version 3, while "abc" or "abc:x" set only the token
                // and leave the version as it was.
                String taxiData = cityManager.getConfigValue("taxi", 1);
                String[] parts = taxiData.split(":");
                String wxToken = parts[0];
                TaxiConfig.setToken(wxToken);
                if (parts.length > 1) {
                    try {
                        int version = Integer.parseInt(parts[1]);
                        TaxiConfig.setVersion(version);
                    } catch (Exception e) {
                        // a malformed version is ignored
                    }
                }
                intent = new Intent(getActivity(), TaxiActivity.class);
                startActivity(intent);
                break;
            case 3:
                ToastUtils.showAlert(getActivity(), R.string.alert_taxi_account_dropped);
                break;
            default:
                ToastUtils.showToast(R.string.toast_user_auth_unknown);
                break;
        }
    }

    private void authenticateTaxiUser(String telephone) {
        // The dialog is neither indeterminate nor cancelable, so the user cannot close it;
        // TaxiAuthCallback dismisses it on both success and failure.
        ProgressDialog progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.progress_authing_taxi_user), false, false);
        userManager.authTaxiUser(telephone, new TaxiAuthCallback(this, progressDialog));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Keys, not positions, pick the action, so reordering the adds in onCreateView moves tiles
        // without changing what each one does.
        NavItem navItem = navItems.get(position);
        String key = navItem.key;
        if (key.equalsIgnoreCase(KEY_NOTIFY)) {
            Intent intent = new Intent(getActivity(), JNNewBusActivity.class);
            startActivity(intent);
        } else if (key.equalsIgnoreCase(KEY_ROUTE)) {
            Intent intent = new Intent(getActivity(), BusFragmentActivity.class);
            // The extra carries a fully qualified fragment class name as a string for the host
            // activity to use.
            intent.putExtra("fragment_class", "com.syvezo.bus.activity.BusRouteFragment");
            startActivity(intent);
        } else if (key.equalsIgnoreCase(KEY_NOTICE)) {
            Intent intent = new Intent(getActivity(), BusBulletinActivity.class);
            startActivity(intent);
        } else if (key.equalsIgnoreCase(KEY_TAXI)) {
            startTaxiFlow();
        } else if (key.equalsIgnoreCase(KEY_TRAIN)) {
            // Train and flight entries open the shared web view screen with a url and a title
            // extra rather than a native screen.
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("url", "http://m.ctrip.com/webapp/train/");
            intent.putExtra("title", "火车");
            startActivity(intent);
        } else if (key.equalsIgnoreCase(KEY_FLIGHT)) {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("url", "http://m.ctrip.com/html5/flight/index.html");
            intent.putExtra("title", "航班");
            startActivity(intent);
        }

    }

    private void showNotSupported() {
        ToastUtils.showAlert(getActivity(), R.string.not_supported);
    }

    /**
     * The first tick is posted before the flag is set, which is fine because the tick cannot run
     * until the delay has passed and only then reads the flag.
     */
    private void startAutoScroll() {
        handler.postDelayed(new AdvertAutoScroller(this),
                AUTO_SCROLL_INTERVAL_MS);
        autoScrollEnabled = true;
    }

    private void stopAutoScroll() {
        // The pending tick is removed, so a quick return does not leave two tickers.
        handler.removeCallbacksAndMessages(null);
        // With the flag false, a tick that still runs will neither advance the page nor repost
        // itself.
        autoScrollEnabled = false;
    }

    @Override
    public void onResume() {
        // Each resume posts one new tick, and the matching onPause removed the previous one, so
        // only one ticking chain runs at a time.
        startAutoScroll();
        super.onResume();
    }

    @Override
    public void onPause() {
        stopAutoScroll();
        super.onPause();
    }

    /**
     * A grid entry: key selects the click action, while label and iconRes are what the adapter
     * shows.
     */
    class NavItem {
        String key;
        String label;
        int iconRes;

        public NavItem(String key, String label, int iconRes) {
            this.key = key;
            this.label = label;
            this.iconRes = iconRes;
        }
    }

    /**
     * Reuses recycled cells through a holder stored in each view's tag, so findViewById runs only
     * when a cell is first inflated.
     */
    class HomeGridAdapter extends BaseAdapter {

        private List<NavItem> items;

        @Override
        public Object getItem(int position) {
            return getNavItem(position);
        }

        public HomeGridAdapter(List<NavItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public NavItem getNavItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, so they change if items move within the list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridItemHolder holder = null;
            if (convertView == null) {
                // Inflated without a parent, so the layout params declared on the item layout's
                // root are not applied.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.home_grid_item, null);
                holder = new GridItemHolder();
                holder.label = (TextView) convertView.findViewById(R.id.label);
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                convertView.setTag(holder);
            } else {
                // A recycled view carries the holder that was set on it when it was inflated
                // above.
                holder = (GridItemHolder) convertView.getTag();
            }
            NavItem navItem = getNavItem(position);
            holder.label.setText(navItem.label);
            holder.icon.setImageResource(navItem.iconRes);
            return convertView;
        }

        class GridItemHolder {
            TextView label;
            ImageView icon;
        }
    }
}
