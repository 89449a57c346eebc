/*
 * Detail screen for the station stored as selected in BicycleManager. It fills in the number, the
 * name, the service hours, and the counts of bikes left and free docks, using string-resource
 * formats.
 */
package com.syvezo.bicycle.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.syvezo.bicycle.R;
import com.syvezo.bicycle.manager.BicycleManager;
import com.syvezo.bicycle.model.BicycleStation;

/**
 * Shows the station selected in BicycleManager.
 */
public class BicycleDetailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bicycle_detail);
		// The selection must be set before this screen starts, as the map's popup click does; a
		// null selection fails on the first getter.
		BicycleStation station = BicycleManager.getInstance().getSelectedStation();
		((TextView) findViewById(R.id.bicycle_detail_number)).setText(station.getStationNumber());
		((TextView) findViewById(R.id.bicycle_detail_name)).setText(station.getStationName());
		((TextView) findViewById(R.id.bicycle_detail_desp)).setText(
				String.format(getString(R.string.bicycle_station_desp), station.getServiceTime()));
		((TextView) findViewById(R.id.bicycle_detail_status)).setText(
				String.format(getString(R.string.bicycle_status), station.getLastNumber(), station.getFreeNumber()));
	}
}
