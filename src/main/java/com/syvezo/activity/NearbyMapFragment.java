/*
 * Map fragment that shows the user's location and, while the bus button is on, nearby bus stations
 * within a chosen radius. onCreateView wires the Baidu MapView, the location listener, the
 * buttons, the radius seek bar, the popup and the station overlay. The bus button's Boolean tag is
 * the shared on/off state, which BusQueryCallback and RadiusSelectListener also read. Queries use
 * the coordinates in locationData and the current radius field. Tapping a marker shows a popup
 * tagged with its station, which StationPopupClickListener opens; tapping the map hides it. The
 * location listener registered in onCreateView is removed in onDestroy.
 */
package com.syvezo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MKMapTouchListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.infteh.comboseekbar.ComboSeekBar;
import com.syvezo.bus.service.BusStationService;
import com.syvezo.bus.model.BusLine;
import com.syvezo.bus.model.BusStation;
import com.syvezo.common.utils.LocationService;
import com.syvezo.taian.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NearbyMapFragment extends Fragment implements View.OnClickListener, MKMapTouchListener {

    /**
     * Only the first fix moves the map; later fixes just update the location marker.
     */
    private boolean firstLocation = true;
    MapView mapView = null;
    private MapController mapController = null;

    /**
     * Holds the latest known position; the location button, the bus query and RadiusSelectListener
     * read it.
     */
    LocationData locationData = null;
    private MyLocationOverlay locationOverlay;
    private LocationReceiver locationListener = new LocationReceiver();
    LocationService locationService;

    private TextView locationText;
    private TextView moreText;

    private LinearLayout infoPanel;
    LinearLayout busButton;
    /**
     * Search radius in meters, set from the first option and later replaced by
     * RadiusSelectListener.
     */
    int radius;

    private PopupOverlay popupOverlay = null;
    private TextView popupTitle;
    private TextView popupText;
    /**
     * Its tag holds the BusStation of the last tapped marker, read by StationPopupClickListener.
     */
    View popupView = null;
    BusStationOverlay busOverlay;

    private BusStationService busService = BusStationService.getInstance();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.nearby_fragment, container, false);

        mapView = (MapView) root.findViewById(R.id.nearby_map_mapview);
        mapView.setTraffic(true);
        mapController = mapView.getController();
        mapController.enableClick(true);
        mapController.setZoom(17.0f);
        // Registers this fragment for map taps so onMapClick can hide the popup.
        mapView.regMapTouchListner(this);

        // open LocationService
        locationService = LocationService.getInstance();
        // Paired with unregisterListener in onDestroy so the service stops calling into a
        // destroyed fragment.
        locationService.registerListener(locationListener);

        // locationOverlay
        locationData = new LocationData();
        // Without a last fix the map keeps its default center until LocationReceiver gets the
        // first fix.
        if (locationService.getLastLocation() != null) {
            BDLocation bdLocation = locationService.getLastLocation();
            locationData.latitude = bdLocation.getLatitude();
            locationData.longitude = bdLocation.getLongitude();
            locationData.accuracy = bdLocation.getRadius();
            locationData.direction = bdLocation.getDerect();

            mapController.setCenter(new GeoPoint((int) (locationData.latitude * 1e6), (int) (locationData.longitude * 1e6)));
        }
        locationOverlay = new MyLocationOverlay(mapView);
        locationOverlay.setData(locationData);
        mapView.getOverlays().add(locationOverlay);
        locationOverlay.enableCompass();

        //function button
        locationText = (TextView) root.findViewById(R.id.mainMView_tvLoc);
        locationText.setOnClickListener(this);
        moreText = (TextView) root.findViewById(R.id.mainMView_tvMore);
        moreText.setOnClickListener(this);

        //panel
        infoPanel = (LinearLayout) root.findViewById(R.id.mainMView_linLyt);
        busButton = (LinearLayout) root.findViewById(R.id.mainMView_lytBus);
        busButton.setOnClickListener(this);
        // Every reader casts this tag to Boolean, so it must always hold a Boolean; it starts as
        // off.
        busButton.setTag(false);

        ComboSeekBar seekBar = (ComboSeekBar) root.findViewById(R.id.search_position_seekbar);
        int[] option = getResources().getIntArray(R.array.map_search_radius_option);
        // The default radius is the first option, matching setSelection(0) on the seek bar below.
        radius = option[0];
        List<String> textOption = new ArrayList<String>();
        for (int i = 0; i < option.length; i++) {
            // Labels are the meter values plus the unit, e.g. an option of 500 becomes "500米", and
            // keep the same positions as option.
            textOption.add(option[i] + "米");
        }
        seekBar.setAdapter(textOption);
        seekBar.setSelection(0);
        // The listener gets the raw int array so a tapped position maps back to its meter value.
        seekBar.setOnItemClickListener(new RadiusSelectListener(this, option));

        // init PopupView
        popupView = getActivity().getLayoutInflater().inflate(R.layout.bicycle_overlay_pop, null);
        popupTitle = (TextView) popupView.findViewById(R.id.bicycle_map_pop_title);
        popupText = (TextView) popupView.findViewById(R.id.bicycle_map_pop_text);

        popupOverlay = new PopupOverlay(mapView, new StationPopupClickListener(this));
        // Created once and reused; it is only added to the map when BusQueryCallback receives
        // results.
        busOverlay = new BusStationOverlay(getActivity(), mapView, getResources().getDrawable(R.drawable.bus_map));

        return root;
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        locationService.unregisterListener(locationListener);
        mapView.destroy();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Keeps the tag state and the background drawable in step.
     */
    private void setButtonPressed(LinearLayout button, boolean pressed) {
        button.setTag(pressed);
        if (pressed) {
            button.setBackgroundResource(R.drawable.icon_main_map_press);
        } else {
            button.setBackgroundResource(R.drawable.icon_main_map_bg);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mainMView_tvLoc: // location button
                // Recenters on the stored location, converted to microdegrees the same way as
                // elsewhere.
                mapController.animateTo(new GeoPoint((int) (locationData.latitude * 1e6), (int) (locationData.longitude * 1e6)));
                break;
            case R.id.mainMView_tvMore: // more button
                // Toggles the info panel, with a slide animation in each direction.
                if (infoPanel.getVisibility() != View.VISIBLE) {
                    Animation resAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.in_from_top_more);
                    infoPanel.startAnimation(resAnim);
                    infoPanel.setVisibility(LinearLayout.VISIBLE);
                } else {
                    Animation resAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.out_to_top_more);
                    infoPanel.startAnimation(resAnim);
                    infoPanel.setVisibility(LinearLayout.INVISIBLE);
                }
                break;
            case R.id.mainMView_lytBus: // bus button
                boolean isPressed = (Boolean) busButton.getTag();
                // Switching off removes the overlay at once; switching on only queries, and
                // BusQueryCallback adds the overlay when results arrive.
                if (isPressed) {
                    setButtonPressed(busButton, false);
                    mapView.getOverlays().remove(busOverlay);
                } else {
                    setButtonPressed(busButton, true);
                    // With no fix yet, the button shows as pressed but no query is made.
                    if (locationService.getLastLocation() != null) {
                        // Passes longitude before latitude, matching queryNearbyStations, with no
                        // progress dialog.
                        busOverlay.queryNearbyStations(locationData.longitude, locationData.latitude, false);
                    }
                }
                break;
        }
    }

    /**
     * Copies each non-null fix into locationData and redraws the location marker.
     */
    public class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                locationData.latitude = location.getLatitude();
                locationData.longitude = location.getLongitude();
                locationData.accuracy = location.getRadius();
                locationData.direction = location.getDerect();
                locationOverlay.setData(locationData);
                mapView.refresh();
                // The flag is cleared after the first fix whatever the branch, so the camera
                // animates at most once per fragment.
                if (firstLocation) {
                    mapController.animateTo(new GeoPoint((int) (locationData.latitude * 1e6), (int) (locationData.longitude * 1e6)));
                }
                firstLocation = false;
            }
        }

        @Override
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    @Override
    public void onMapClick(GeoPoint geoPoint) {
        // Hiding the popup and removing its view lets a map tap dismiss an open station popup.
        if (popupOverlay != null) {
            popupOverlay.hidePop();
            mapView.removeView(popupView);
        }
    }

    @Override
    public void onMapDoubleClick(GeoPoint geoPoint) {

    }

    @Override
    public void onMapLongClick(GeoPoint geoPoint) {

    }


    /**
     * Marker layer for bus stations; stations stays index-aligned with its items because
     * BusQueryCallback builds one item per station in list order.
     */
    class BusStationOverlay extends ItemizedOverlay<OverlayItem> {
        /**
         * BusQueryCallback reads the bus button state through this reference.
         */
        final NearbyMapFragment fragment = NearbyMapFragment.this;
        List<BusStation> stations = new ArrayList<>();
        private Activity activity;
        MapView mapView;
        ProgressDialog progressDialog;

        public BusStationOverlay(Activity activity, MapView mapView, Drawable marker) {
            // The superclass gets the fragment's own mapView; onCreateView passes that same object
            // in as the mapView argument.
            super(marker, NearbyMapFragment.this.mapView);
            this.activity = activity;
            this.mapView = mapView;
        }

        /**
         * Shows a non-cancelable progress dialog only when infoPopUp is true; BusQueryCallback
         * dismisses it under the same flag.
         */
        public void queryNearbyStations(double lng, double lat, boolean infoPopUp) {
            if (infoPopUp) {
                progressDialog = ProgressDialog.show(activity, null,
                        NearbyMapFragment.this.getString(R.string.bus_progress_querying), false, false);
            }
            // Reads the radius at call time, so a new seek-bar choice applies to the next query.
            busService.queryNearbyStations(lng, lat, radius, new BusQueryCallback(this, infoPopUp));
        }

        void mergeStations(List<BusStation> newStations) {
            for (BusStation s1 : newStations) {
                if (s1.getBusLineList() == null || s1.getBusLineList().size() < 1) {
                    continue;
                }
                boolean find = false;
                for (BusStation s : stations) {
                    if (s.getStationName().equals(s1.getStationName())) {
                        find = true;

                        for (BusLine busLine : s1.getBusLineList()) {
                            boolean same = false;
                            for (BusLine existLine : s.getBusLineList()) {
                                // Line ids are treated as equal when compareTo returns 0.
                                if (busLine.getId().compareTo(existLine.getId()) == 0) {
                                    same = true;
                                    break;
                                }
                            }
                            if (!same) {
                                // Adds to the line list of the station already held in stations.
                                s.getBusLineList().add(busLine);
                            }
                        }
                    }
                }
                // 如果没有需要加入到station中
                if (!find) {
                    BusStation newStation = new BusStation(s1);
                    stations.add(newStation);
                }

            }
            for (BusStation s : stations) {
                // Sorting after all merges lists each station's lines in BusLine's natural order
                // in the marker snippet.
                Collections.sort(s.getBusLineList());
            }
        }

        @Override
        public boolean onTap(int i) {
            OverlayItem item = getItem(i);
            popupTitle.setText(item.getTitle());
            popupText.setText(item.getSnippet());
            popupView.setTag(stations.get(i));
            popupOverlay.showPopup(popupView, item.getPoint(), 5);
            return true;
        }
    }
}
