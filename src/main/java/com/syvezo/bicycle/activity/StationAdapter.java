/*
 * Shows the activity's stations list as rows. Count, item and id all read that list directly, so
 * change the list before calling notifyDataSetChanged. Rows are recycled through a ViewHolder kept
 * in the view tag, so each inflated row looks up its child views once. A row shows the station
 * number, name, service time, last and free numbers, and a bar filled to the last number out of
 * capacity. The favorite button is bound by the activity only for logged-in users.
 */
package com.syvezo.bicycle.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvezo.bicycle.R;
import com.syvezo.bicycle.model.BicycleStation;
import com.syvezo.user.utils.UserManager;

class StationAdapter extends BaseAdapter {
	final BicycleActivity activity;

	StationAdapter(BicycleActivity activity) {
		this.activity = activity;
	}

	@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.bicycle_station_item, null);
				holder = new ViewHolder();
				holder.stationNumberView = (TextView) convertView.findViewById(R.id.bicycle_station_number);
				holder.nameView = (TextView) convertView.findViewById(R.id.bicycle_station_name);
				holder.descView = (TextView) convertView.findViewById(R.id.bicycle_station_desp);
				holder.borrowView = (TextView) convertView.findViewById(R.id.bicycle_borrow_status);
				holder.returnView = (TextView) convertView.findViewById(R.id.bicycle_return_status);
				holder.ratioBar = (ProgressBar) convertView.findViewById(R.id.bicycle_ratio);
				holder.favoriteButton = (Button) convertView.findViewById(R.id.bicycle_favorite_btn);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			BicycleStation station = activity.stations.get(position);
			holder.stationNumberView.setText(station.getStationNumber());
			holder.nameView.setText(station.getStationName());
			holder.descView.setText(String.format(activity.getString(R.string.bicycle_station_desp), station.getServiceTime()));
			// Concatenating an empty string passes text; a bare int would make setText treat it as
			// a string resource id.
			holder.borrowView.setText(station.getLastNumber() + "");
			holder.returnView.setText(station.getFreeNumber() + "");
			holder.ratioBar.setMax(station.getCapacity());
			holder.ratioBar.setProgress(station.getLastNumber());
			if(UserManager.getInstance().isLoggedIn()){
				activity.bindFavoriteButton(holder.favoriteButton, station);
			}else{
				holder.favoriteButton.setVisibility(View.GONE);
			}
			return convertView;
		}

	@Override
		public long getItemId(int position) {
			// Ids are plain positions, so they shift whenever the list changes.
			return position;
		}

	@Override
		public Object getItem(int position) {
			return activity.stations.get(position);
		}

	@Override
		public int getCount() {
			return activity.stations.size();
		}

	class ViewHolder {
		TextView stationNumberView;
		TextView nameView;
		TextView descView;
		TextView borrowView;
		TextView returnView;
		ProgressBar ratioBar;
		Button favoriteButton;
	}
}
