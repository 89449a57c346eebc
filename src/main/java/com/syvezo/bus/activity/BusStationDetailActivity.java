/*
 * Station detail screen: the station arrives serialized in the "bus_station" extra. Its name fills
 * the header, and each of its lines becomes one row, by line name, in list order.
 */
package com.syvezo.bus.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syvezo.bus.model.BusLine;
import com.syvezo.bus.model.BusStation;
import com.syvezo.taian.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the station of extra "bus_station" with the names of its lines.
 */
public class BusStationDetailActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_station_detail);
        // The extra is required; without it the next line fails on null.
        BusStation station = (BusStation) getIntent().getSerializableExtra("bus_station");
        ((TextView) findViewById(R.id.bus_station_name)).setText(station.getStationName());
        // Names keep the order of busLineList, and duplicates show as separate rows.
        List<String> lineNames = new ArrayList<String>();
        for (BusLine line : station.getBusLineList()) {
            lineNames.add(line.getLineName());
        }
        ListView lineList = (ListView) findViewById(R.id.bus_station_lines);
        lineList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lineNames));
    }
}
