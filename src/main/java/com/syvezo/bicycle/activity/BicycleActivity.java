/*
 * Bike station list screen with two modes sharing one list. Nearby mode turns the last location
 * fix into an E6 center and asks BicycleManager for page 1 within the radius chosen on the
 * seekbar. Load-more asks for the next page around the same center. Favourites mode loads the
 * stations whose numbers are saved, and its refresh button queries the listed stations again.
 * Results reach the list through callback objects that hold this activity and use its package
 * fields.
 */
package com.syvezo.bicycle.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.infteh.comboseekbar.ComboSeekBar;
import com.syvezo.bicycle.R;
import com.syvezo.bicycle.manager.BicycleManager;
import com.syvezo.bicycle.model.BicycleStation;
import com.syvezo.common.utils.LocationService;
import com.syvezo.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * List of rental stations in two modes: nearby (default; paged, around the last fix, radius
 * picked on the seekbar) and favourites (with a refresh of the bike counts).
 */
public class BicycleActivity extends Activity {

	/**
	 * Shared with the callbacks; each mutation here is followed by notifyDataSetChanged so the
	 * list view redraws.
	 */
	List<BicycleStation> stations = new ArrayList<BicycleStation>();
	StationAdapter adapter;
	ListView listView;
	View contentView;
	View emptyView;
	Refresher refresher;
	BicycleManager bicycleManager;
	/**
	 * Radius values from the resource array. selectedOption holds the value, not its index, while
	 * BicycleManager keeps the index.
	 */
	int[] options;
	int selectedOption;
	/**
	 * Set by each nearby search that had a fix; loadMore reuses it.
	 */
	GeoPoint center;

	private View loadMoreButton;
	private Button refreshButton;
	private ComboSeekBar radiusBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bicycle);
		bicycleManager = BicycleManager.getInstance();
		contentView = findViewById(R.id.bicycle_content);
		emptyView = findViewById(R.id.bicycle_empty);
		loadMoreButton = findViewById(R.id.bicycle_load_more);
		refreshButton = (Button) findViewById(R.id.bicycle_refresh_btn);
		refresher = new Refresher();
		adapter = new StationAdapter(this);
		listView = (ListView) findViewById(R.id.bicycle_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new StationClickListener(this));

		options = getResources().getIntArray(R.array.bicycle_search_radius_option);
		selectedOption = options[bicycleManager.getRadiusIndex()];
		List<String> labels = new ArrayList<String>();
		for (int option : options) {
			// Labels show the value in metres, so an option of 500 reads 500米.
			labels.add(option + "米");
		}
		radiusBar = (ComboSeekBar) findViewById(R.id.bicycle_radius_bar);
		radiusBar.setAdapter(labels);
		// Restores the saved radius index, default 0, so the bar matches selectedOption.
		radiusBar.setSelection(bicycleManager.getRadiusIndex());
		radiusBar.setOnItemClickListener(new OptionClickListener(this));
		// Starts in nearby mode; null stands for no clicked view.
		showNearby(null);
	}

	/** Nearby mode: searches around the last fix; without one, shows the empty view. */
	public void showNearby(View v) {
		radiusBar.setVisibility(View.VISIBLE);
		refreshButton.setVisibility(View.GONE);
		BDLocation location = LocationService.getInstance().getLastLocation();
		// Without a fix the list is cleared, the empty view is shown and no request is made, so
		// center keeps its previous value.
		if (location == null) {
			stations.clear();
			adapter.notifyDataSetChanged();
			hideLoadMore();
			refreshViews();
			ToastUtils.show(R.string.toast_location_failed);
			return;
		}
		// Degrees are scaled by one million and truncated: a latitude of 36.1234567 becomes
		// 36123456, and the query gets 36.123456 back.
		center = new GeoPoint((int) (location.getLatitude() * 1e6), (int) (location.getLongitude() * 1e6));
		searchNearbyBicycleStation(center.getLongitudeE6() / 1e6, center.getLatitudeE6() / 1e6);
	}

	/** Starts a new nearby search: page 1 replaces the list. */
	void searchNearbyBicycleStation(double lng, double lat) {
		// Clearing before the request keeps page 1 from being appended to old results.
		stations.clear();
		adapter.notifyDataSetChanged();
		hideLoadMore();
		// The dialog goes to the callback; loadMore passes null and shows none.
		ProgressDialog dialog = ProgressDialog.show(this, null, getString(R.string.bicycle_loading));
		bicycleManager.queryNearbyStations(lng, lat, selectedOption, 1, new PagedLoadCallback(this, dialog));
	}

	/** Load-more button: the next page around the same center. */
	public void loadMore(View v) {
		// The page number comes from the stations already listed: 20 stations give page 3. This
		// needs center from an earlier nearby search.
		int page = stations.size() / BicycleManager.PAGE_SIZE + 1;
		bicycleManager.queryNearbyStations(center.getLongitudeE6() / 1e6, center.getLatitudeE6() / 1e6,
				selectedOption, page, new PagedLoadCallback(this, null));
	}

	void showLoadMore() {
		loadMoreButton.setVisibility(View.VISIBLE);
	}

	void hideLoadMore() {
		loadMoreButton.setVisibility(View.GONE);
	}

	/** Favourites mode: loads the stations of the saved numbers. */
	public void showFavorites(View v) {
		radiusBar.setVisibility(View.GONE);
		refreshButton.setVisibility(View.VISIBLE);
		hideLoadMore();
		stations.clear();
		adapter.notifyDataSetChanged();
		List<String> numbers = bicycleManager.getFavoriteNumbers();
		// With no favourites, the empty view shows and no request is made or dialog opened.
		if (numbers.isEmpty()) {
			refreshViews();
			return;
		}
		ProgressDialog dialog = ProgressDialog.show(this, null, getString(R.string.bicycle_loading));
		bicycleManager.queryStationsByNumbers(numbers, new StationLoadCallback(this, dialog));
	}

	/** Refresh button of the favourites mode: new bike counts for the listed stations. */
	public void refreshFavorites(View v) {
		// The button stays disabled until Refresher.stop restores it.
		refresher.start();
		// Uses the numbers of the listed stations, not the saved favourites, so the refresh covers
		// exactly what is on screen.
		List<String> numbers = new ArrayList<String>();
		for (BicycleStation station : stations) {
			numbers.add(station.getStationNumber());
		}
		bicycleManager.queryStationsByNumbers(numbers, new FavoriteRefreshCallback(this));
	}

	public void openMap(View v) {
		startActivity(new Intent(this, BicycleMapActivity.class));
	}

	void refreshViews() {
		// Exactly one of the content and empty views is visible.
		boolean hasStations = stations.size() > 0;
		contentView.setVisibility(hasStations ? View.VISIBLE : View.GONE);
		emptyView.setVisibility(hasStations ? View.GONE : View.VISIBLE);
	}

	/** Shows the station's favourite state; a click toggles it. */
	void bindFavoriteButton(final Button button, final BicycleStation station) {
		final String number = station.getStationNumber();
		button.setVisibility(View.VISIBLE);
		// Favourite state is read from preferences on each bind.
		button.setText(bicycleManager.isFavorite(number) ? R.string.bicycle_unfavorite : R.string.bicycle_favorite);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bicycleManager.isFavorite(number)) {
					bicycleManager.removeFavorite(number);
				} else {
					bicycleManager.addFavorite(number);
				}
				// Rebinding after the toggle updates the label and installs a fresh listener.
				bindFavoriteButton(button, station);
			}
		});
	}

	/** Busy state of the refresh button while a refresh runs. */
	class Refresher {
		void start() {
			refreshButton.setEnabled(false);
			refreshButton.setText(R.string.bicycle_refreshing);
		}

		void stop() {
			refreshButton.setEnabled(true);
			refreshButton.setText(R.string.bicycle_refresh);
		}
	}
}
