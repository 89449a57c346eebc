package com.syvezo.bicycle.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.syvezo.bicycle.model.BicycleStation;
import com.syvezo.common.WaybookApp;
import com.syvezo.common.net.http.JsonResponseHandler;
import com.syvezo.common.net.http.RestApi;
import com.syvezo.common.net.http.model.PagedResponse;
import com.syvezo.common.utils.ResultCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Bike station queries, the stations of the last nearby search, the selected station, and the
 * kept settings (radius index, favourite station numbers).
 */
public class BicycleManager {
	/** Stations per page of the list screen. */
	public static final int PAGE_SIZE = 10;
	/** Stations the map asks for in one search. */
	private static final int MAP_SIZE = 50;

	private static final String PREFS = "bicycle";
	private static final String KEY_RADIUS = "radius_index";
	private static final String KEY_FAVORITES = "favorites";

	private final List<BicycleStation> nearbyStations = new ArrayList<BicycleStation>();
	private BicycleStation selectedStation;

	public static BicycleManager getInstance() {
		return WaybookApp.singleton(BicycleManager.class, BicycleManager::new);
	}

	private SharedPreferences prefs() {
		return WaybookApp.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public int getRadiusIndex() {
		return prefs().getInt(KEY_RADIUS, 0);
	}

	public void setRadiusIndex(int index) {
		prefs().edit().putInt(KEY_RADIUS, index).apply();
	}

	/** Stations of the last nearby search. */
	public List<BicycleStation> getNearbyStations() {
		return nearbyStations;
	}

	/** One search for the map: data is a List of up to MAP_SIZE stations, nearest first. */
	public void searchNearbyStations(double lng, double lat, int radius, ResultCallback callback) {
		queryNearby(lng, lat, radius, 1, MAP_SIZE, false, callback);
	}

	/** One page of PAGE_SIZE stations: data is a PagedResponse. Page 1 starts a new search. */
	public void queryNearbyStations(double lng, double lat, int radius, int page, ResultCallback callback) {
		queryNearby(lng, lat, radius, page, PAGE_SIZE, true, callback);
	}

	private void queryNearby(double lng, double lat, int radius, final int page, int size,
			final boolean paged, final ResultCallback callback) {
		String path = "bike/stations/nearby?lng=" + lng + "&lat=" + lat + "&radius=" + radius
				+ "&page=" + page + "&size=" + size;
		ResultCallback keeper = new ResultCallback() {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(int code, Object data) {
				PagedResponse<BicycleStation> response = (PagedResponse<BicycleStation>) data;
				if (page == 1) {
					nearbyStations.clear();
				}
				nearbyStations.addAll(response.getResult());
				callback.onSuccess(code, paged ? response : response.getResult());
			}

			@Override
			public void onFailure(int code, String message) {
				callback.onFailure(code, message);
			}
		};
		RestApi.get(RestApi.buildUrl(path), new JsonResponseHandler(
				new TypeToken<PagedResponse<BicycleStation>>() {}.getType(), keeper));
	}

	/** data is the List of the stations with these numbers. */
	public void queryStationsByNumbers(List<String> numbers, ResultCallback callback) {
		String path = "bike/stations?numbers=" + TextUtils.join(",", numbers);
		RestApi.get(RestApi.buildUrl(path), new JsonResponseHandler(
				new TypeToken<List<BicycleStation>>() {}.getType(), callback));
	}

	/** Favourite station numbers, in the order they were added. */
	public List<String> getFavoriteNumbers() {
		String saved = prefs().getString(KEY_FAVORITES, "");
		List<String> numbers = new ArrayList<String>();
		if (saved.length() > 0) {
			numbers.addAll(Arrays.asList(saved.split(",")));
		}
		return numbers;
	}

	private void saveFavorites(List<String> numbers) {
		prefs().edit().putString(KEY_FAVORITES, TextUtils.join(",", numbers)).apply();
	}

	public boolean isFavorite(String number) {
		return getFavoriteNumbers().contains(number);
	}

	public void addFavorite(String number) {
		List<String> numbers = getFavoriteNumbers();
		if (!numbers.contains(number)) {
			numbers.add(number);
			saveFavorites(numbers);
		}
	}

	public void removeFavorite(String number) {
		List<String> numbers = getFavoriteNumbers();
		numbers.remove(number);
		saveFavorites(numbers);
	}

	public BicycleStation getSelectedStation() {
		return selectedStation;
	}

	public void setSelectedStation(BicycleStation station) {
		selectedStation = station;
	}
}
