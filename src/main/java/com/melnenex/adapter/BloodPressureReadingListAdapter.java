/*
 * Binds blood pressure readings to list rows. getView inflates the row layout given to the
 * constructor, or reuses a recycled row, and fills its four text fields from the reading at that
 * position. The constructor hands the same list to ArrayAdapter, which uses it for the row count,
 * and keeps its own reference for lookups, so changes to that list show on the next bind.
 */
package com.melnenex.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lifesense.ble.bean.BloodPressureData;
import com.melnenex.main.R;

import java.util.List;

public class BloodPressureReadingListAdapter extends	ArrayAdapter<BloodPressureData> {
	private List<BloodPressureData> mBPReadingList;

	private BloodPressureData mBPInfoObj;

	private int row;

	private Context mContext;

	public BloodPressureReadingListAdapter(Context context, int textViewResourceId,
			List<BloodPressureData> bloodPressureInfoList)
	{
		// The id is passed on as a layout resource and also kept in row for inflation, so it must
		// name a whole row layout that holds the four text views.
		super(context, textViewResourceId, bloodPressureInfoList);
		this.row = textViewResourceId;
		this.mContext = context;
		this.mBPReadingList = bloodPressureInfoList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;
		if (v == null)
		{
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(row, null);
			holder = new ViewHolder();
			holder.systolicText = (TextView) v.findViewById(R.id.systolic_Reading);
			holder.distolicText = (TextView) v.findViewById(R.id.diastolicReading);
			holder.pulseText = (TextView) v.findViewById(R.id.pulseReading);
			holder.dateTimeText = (TextView) v.findViewById(R.id.timeDate);
			v.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) v.getTag();
		}

		// This is position < size written another way: with 3 readings, position 2 passes (3 <= 3)
		// and position 3 fails, so the row comes back unchanged.
		if (mBPReadingList != null && (position + 1) <= mBPReadingList.size()) {
			mBPInfoObj = mBPReadingList.get(position);

			if (mBPInfoObj != null) {
				Log.d("BloodPressureReadingAdapter", "Systolic: " + mBPInfoObj.getSystolic() +
						", Diastolic: " + mBPInfoObj.getDiastolic() + ", Pulse: " +
						mBPInfoObj.getPulseRate() + ", DateTime: " + mBPInfoObj.getDate());
				holder.systolicText.setText(String.valueOf(mBPInfoObj.getSystolic()));
				holder.distolicText.setText(String.valueOf(mBPInfoObj.getDiastolic()));
				holder.pulseText.setText(String.valueOf(mBPInfoObj.getPulseRate()));
				holder.dateTimeText.setText(mBPInfoObj.getDate());
			}
		}

		return v;
	}

	public class ViewHolder
	{
		public TextView systolicText;
		public TextView distolicText;
		public TextView pulseText;
		public TextView dateTimeText;
	}
}
