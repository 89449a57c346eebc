/*
 * Route query fragment whose whole view is a TextView built in code with the bus_route string,
 * without a layout file.
 */
package com.syvezo.bus.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvezo.taian.R;

/**
 * Route query page: a plain page with its title.
 */
public class BusRouteFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(getActivity());
        text.setText(R.string.bus_route);
        return text;
    }
}
