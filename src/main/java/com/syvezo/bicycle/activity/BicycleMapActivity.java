/*
 * Shows bike-rental stations on a Baidu map around a search center, together with the user's
 * position, a pin and a circle for the search radius. The center comes from the bounding box of
 * earlier results, a location fix, the locate button or a long press. The locate button and a long
 * press redraw the circle and ask BicycleManager for stations within searchRadius through
 * NearbyStationCallback. Tapping a station opens a popup and requests a walking route, which
 * arrives in onWalkingRouteResult. The radius index lives in BicycleManager and sets both the
 * radius and the zoom level (17 minus the index).
 */
package com.syvezo.bicycle.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.Geometry;
import com.baidu.mapapi.map.Graphic;
import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MKMapTouchListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.Symbol;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.infteh.comboseekbar.ComboSeekBar;
import com.syvezo.bicycle.R;
import com.syvezo.bicycle.manager.BicycleManager;
import com.syvezo.bicycle.model.BicycleStation;
import com.syvezo.common.utils.LocationService;
import com.syvezo.common.utils.RouteSearchManager;
import com.syvezo.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the map touch listener and the walking-route listener; of the touch events, only
 * long press does anything.
 */
public class BicycleMapActivity extends Activity implements
		MKMapTouchListener, RouteSearchManager.WalkingRouteListener {
	
	MapView mapView = null;
	MapController mapController = null;
	private LocationData locationData = null;
	private MyLocationOverlay locationOverlay;
	private LocationService locationService;
	private LocationReceiver locationListener = new LocationReceiver();
	
	View popView = null;
	PopupOverlay popupOverlay = null;
	private TextView popTitleView;
    private TextView popTextView;
	private CenterOverlay centerOverlay;
	private GraphicsOverlay radiusOverlay;
    private boolean firstFix = true;
    StationOverlay stationOverlay;
    
    /**
     * Set from the option array entry at the stored radius index, and changed by
     * RadiusClickListener; both the circle and the station query use it.
     */
    int searchRadius;
    private RouteSearchManager searchManager;
	
	
    /**
     * Stays null until earlier stations exist, the locate button gets a fix, or the map is
     * long-pressed; route start and the recenter button depend on it.
     */
    GeoPoint center;
    RouteOverlay routeOverlay;
    /**
     * Backing list for StationOverlay; refill it before calling refreshStations so the overlay
     * matches it.
     */
    List<BicycleStation> stations = new ArrayList<BicycleStation>();

    BicycleManager bicycleManager;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bicycle_map);
		bicycleManager = BicycleManager.getInstance();

		mapView = (MapView) findViewById(R.id.bmapView);

		mapController = mapView.getController();
		mapController.enableClick(true);
		// Each radius step zooms out one level: index 0 gives zoom 17, index 2 gives 15.
		mapController.setZoom(17 - bicycleManager.getRadiusIndex());
		mapView.regMapTouchListner(this);
		
		Drawable mark = getResources().getDrawable(R.drawable.bicycle_map);
		stationOverlay = new StationOverlay(mark);
        mapView.getOverlays().add(stationOverlay);
        
		// Reuses stations from an earlier search so the map opens framed on them; the center is
		// then the midpoint of their bounding box.
		if(bicycleManager.getNearbyStations().size() > 0){
			stations.clear();
			stations.addAll(bicycleManager.getNearbyStations());
			stationOverlay.refreshStations();
			center = stationOverlay.getCenter();
		}
        
        if(center != null){
        	mapController.setCenter(center);
        }
        mapView.refresh();
		
		/*******************************************************************************
		 * Init location service
		 */
		locationService = LocationService.getInstance();
		// Stays registered until onDestroy; each fix moves the location marker.
		locationService.registerListener(locationListener);
		/**
		 * Init location data
		 */
		locationData = new LocationData();
		// get last known location
		if (locationService.getLastLocation() != null) {
			BDLocation location = locationService.getLastLocation();
			locationData.latitude = location.getLatitude();
			locationData.longitude = location.getLongitude();
			locationData.accuracy = location.getRadius();
			locationData.direction = location.getDerect();
			// A known fix only centers the map when no station center was found.
			if(center  == null){
				// GeoPoint takes microdegrees: 31.2 degrees becomes 31200000, and the int cast
				// drops any further fraction.
				mapController.setCenter(new GeoPoint(
						(int) (locationData.latitude * 1e6),
						(int) (locationData.longitude * 1e6)));
			}
		}
		locationOverlay = new MyLocationOverlay(mapView);
		locationOverlay.setData(locationData);
		mapView.getOverlays().add(locationOverlay);
		locationOverlay.enableCompass();
		
		Drawable pin = getResources().getDrawable(R.drawable.pins);
		centerOverlay = new CenterOverlay(pin);
        mapView.getOverlays().add(centerOverlay);
        
        radiusOverlay = new GraphicsOverlay(mapView);  
        mapView.getOverlays().add(radiusOverlay); 
		
        searchManager = RouteSearchManager.getInstance();
        searchManager.setListener(this);

        
        
        popView=super.getLayoutInflater().inflate(R.layout.bicycle_overlay_pop, null);
		popTitleView = (TextView) popView.findViewById(R.id.bicycle_map_pop_title);
		popTextView = (TextView) popView.findViewById(R.id.bicycle_map_pop_text);
		popupOverlay = new PopupOverlay(mapView, new StationPopupClickListener(this));

		
		ComboSeekBar bar = (ComboSeekBar) findViewById(R.id.bicycle_seekbar);
		
		int[] radiusOpts = getResources().getIntArray(R.array.bicycle_search_radius_option);
		// The stored index must lie inside the option array, or this lookup throws.
		searchRadius = radiusOpts[bicycleManager.getRadiusIndex()];
		List<String> opShow = new ArrayList<String>();
		for (int i = 0; i < radiusOpts.length; i++) {
			// Labels keep the order of the values, so a bar position maps straight to
			// radiusOpts[position] in RadiusClickListener.
			opShow.add(i, radiusOpts[i] + "米");
		}
		bar.setAdapter(opShow);
		bar.setSelection(bicycleManager.getRadiusIndex());
		bar.setOnItemClickListener(new RadiusClickListener(this, radiusOpts));
		
	}
	
	// 搜索附近单车租赁点
	public void searchNearbyBicycleStation(View v) {
		// Uses the last known fix rather than waiting for a new one; the pin is removed because
		// the center becomes the user's own position.
		BDLocation location = locationService.getLastLocation();
		if (location == null) {
			ToastUtils.show(R.string.toast_location_failed);
		} else {
			centerOverlay.removeAll();
			center = new GeoPoint((int) (location.getLatitude() * 1e6), (int) (location.getLongitude() * 1e6));
			drawSearchRadius();
			mapController.setCenter(center);
			mapController.setZoom(17 - bicycleManager.getRadiusIndex());
			searchNearbyBicycleStation(location.getLongitude(),location.getLatitude());
		}
	}
	
	/**
	 * Longitude comes before latitude here, the reverse of GeoPoint; results arrive later through
	 * NearbyStationCallback.
	 */
	final void searchNearbyBicycleStation(double centerLng,double centerLat){
		bicycleManager.searchNearbyStations(centerLng,centerLat,searchRadius, new NearbyStationCallback(this));
        
	}
	
	private void searchWalkingRoute(GeoPoint dest){
		MKPlanNode stNode = new MKPlanNode();
		// The route starts at the search center, else at the last fix; with neither, no route is
		// requested.
		if(center == null){
			if(locationService.getLastLocation() == null){
				return;
			}else{
				BDLocation location = locationService.getLastLocation();
				GeoPoint myLocation = new GeoPoint((int) (location.getLatitude() * 1e6), (int) (location.getLongitude() * 1e6));
				stNode.pt = myLocation;
			}
		}else{
			stNode.pt = center;
		}
		
		MKPlanNode enNode = new MKPlanNode();
		enNode.pt = dest;

		// Only start and end nodes are given; the result returns through onWalkingRouteResult
		// because this activity is the registered listener.
		searchManager.walkingSearch(null, stNode, null, enNode);
	}

	@Override
	public void onWalkingRouteResult(MKWalkingRouteResult result, int error) {
		// A failed search leaves any earlier route on the map.
		if(error != 0 || result == null){
			return;
		}
		// 清除其他图层
		if (routeOverlay != null) {
			// Removing the old overlay keeps at most one route on the map.
			mapView.getOverlays().remove(routeOverlay);
		}
		routeOverlay = new RouteOverlay(this, mapView);
		// 此处仅展示一个方案作为示例
		routeOverlay.setData(result.getPlan(0).getRoute(0));
		mapView.getOverlays().add(routeOverlay);
		mapView.refresh();
	}
	
	public void moveMapToCenter(View v) {
		if(center != null){
			// Animates instead of jumping, and does nothing until a center exists.
			mapView.getController().animateTo(center);
		}
	}
	
	public void back(View view){
		onBackPressed();
	}
	
	/**
	 * Items are rebuilt from the stations list, so an item index matches the list order after
	 * refreshStations.
	 */
	class StationOverlay extends ItemizedOverlay<OverlayItem> {

		public StationOverlay(Drawable mark) {
			super(mark, mapView);
		}
		
		public void refreshStations(){
			removeAll();
			for (BicycleStation s : stations) {
				GeoPoint point = new GeoPoint((int) (s.getLat() * 1e6),
						(int) (s.getLng() * 1e6));
				// The snippet holds the last number and then the free number, formatted for the
				// popup text.
				String desc = String.format(getString(R.string.bicycle_status), s.getLastNumber(),s.getFreeNumber());
				addItem(new OverlayItem(point, s.getStationName(), desc));
			}
		}

		@Override
		public boolean onTap(int index) {
			OverlayItem item = getItem(index);
			popTitleView.setText(item.getTitle());
			popTextView.setText(item.getSnippet());
			popView.setTag(index);
			popupOverlay.showPopup(popView, item.getPoint(), 5);
			// Each station tap also replaces the shown route with one leading to that station.
			searchWalkingRoute(item.getPoint());
			return true;
		}
		
		@Override
		public boolean onTap(GeoPoint point, MapView view) {
			// A tap elsewhere on the map closes the popup; returning false leaves the tap for
			// other handlers.
			if (popupOverlay != null) {
				popupOverlay.hidePop();
				view.removeView(popView);
			}
			return false;
		}
		@Override
		public GeoPoint getCenter(){
			// With two or more items, the center is the midpoint of their bounding box in
			// microdegrees: latitudes 31100000 and 31300000 give 31200000. Sums stay within int
			// range, since each value is at most 180000000 in size. With one item or none, the
			// superclass center is used.
			if(size() > 1){
				int latMax = 0;
				int latMin = 0;
				int lngMax = 0;
				int lngMin = 0;
				for (int i = 0; i < size(); i++) {
					GeoPoint point = getItem(i).getPoint();
					// The first item seeds all four bounds, so the zero start values never act as
					// a bound.
					if(i == 0){
						latMax = latMin = point.getLatitudeE6();
						lngMax = lngMin = point.getLongitudeE6();
					}else{
						if(point.getLatitudeE6() > latMax){
							latMax = point.getLatitudeE6();
						}
						if(point.getLatitudeE6() < latMin){
							latMin = point.getLatitudeE6();
						}
						if(point.getLongitudeE6() > lngMax){
							lngMax = point.getLongitudeE6();
						}
						if(point.getLongitudeE6() < lngMin){
							lngMin = point.getLongitudeE6();
						}
					}
				}
				return new GeoPoint((latMin + latMax) / 2,(lngMin + lngMax) / 2);
			}
			return super.getCenter();
		}
	}
	
	/**
	 * Holds at most one pin, marking the long-pressed center.
	 */
	class CenterOverlay extends ItemizedOverlay<OverlayItem> {
		public CenterOverlay(Drawable mark) {
            super(mark, mapView);
        }

        public void showCenter(GeoPoint point) {
            removeAll();
            addItem(new OverlayItem(point, "center", "center"));
        }
	}


	public class LocationReceiver implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
				// A null fix is ignored.
				if (location != null) {
					locationData.latitude = location.getLatitude();
					locationData.longitude = location.getLongitude();
					locationData.accuracy = location.getRadius();
					locationData.direction = location.getDerect();
					// 更新定位数据
					locationOverlay.setData(locationData);
					// 更新图层数据执行刷新后生效
					mapView.refresh();
					// 是否首次定位
					if (firstFix && center == null) {
						// Only the first fix can recenter the map, and only when no center was set
						// before.
						mapController.setCenter(new GeoPoint(
								(int) (locationData.latitude * 1e6),
								(int) (locationData.longitude * 1e6)));
					}
					// Cleared even when the map was not moved, so later fixes never move the view.
					firstFix = false;
				}
			}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	
	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Unregistered first so later fixes and routes stop reaching this activity's map.
		locationService.unregisterListener(locationListener);
		searchManager.setListener(null);
		mapView.destroy();
		super.onDestroy();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mapView.onRestoreInstanceState(savedInstanceState);
	}
  
	public void drawSearchRadius(){
        Geometry circleGeometry = new Geometry();
        circleGeometry.setCircle(center, searchRadius);
        Symbol circleSymbol = new Symbol();
        // 以搜索半径绘制半透明圆
        circleSymbol.setSurface(circleSymbol.new Color(80, 1, 146, 203), 1, 3, new Symbol.Stroke(5, circleSymbol.new Color(176, 1, 146, 203)));
        Graphic circle = new Graphic(circleGeometry, circleSymbol);
        // The old circle is removed so only the current radius shows. The map is not refreshed
        // here; onMapLongClick refreshes it after this call.
        radiusOverlay.removeAll();
        radiusOverlay.setData(circle);
	}
	
	@Override
	public void onMapClick(GeoPoint point) {
	}
	
	@Override
	public void onMapDoubleClick(GeoPoint point) {
	}

	@Override
	public void onMapLongClick(GeoPoint point) {
		// The pressed point becomes the new center, and the pin, circle, map position and station
		// search all follow it. Microdegrees are divided by 1E6 to get degrees again: 31200000
		// becomes 31.2.
		center = point;
        centerOverlay.showCenter(center);
        drawSearchRadius();
        mapView.refresh();
        mapController.setCenter(center);
		searchNearbyBicycleStation(center.getLongitudeE6() / 1E6, center.getLatitudeE6() / 1E6);
	}

	
}
