/*
 * Binds weight readings to list rows that show the value, the unit the device selected and the
 * date. getView inflates the constructor's row layout or reuses a recycled row. The row's three
 * text views are looked up once at inflation and kept in a ViewHolder tag, then their text is set
 * from the reading at that position.
 */
package com.melnenex.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lifesense.ble.bean.WeightData_A2;
import com.melnenex.main.R;

import java.util.List;

public class WeightReadingListAdapter extends ArrayAdapter<WeightData_A2> {
	private List<WeightData_A2> mWeightReadingList;

	private WeightData_A2 mWeightInfoObj;

	private int row;

	private Context mContext;

	public WeightReadingListAdapter(Context context, int textViewResourceId, List<WeightData_A2> weightInfoList)
	{
		super(context, textViewResourceId, weightInfoList);
		this.row = textViewResourceId;
		this.mContext = context;
		this.mWeightReadingList = weightInfoList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;
		if (v == null)
		{
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// No parent is passed to inflate, so the row root is not attached here; the list adds
			// the returned view itself.
			v = inflater.inflate(row, null);
			holder = new ViewHolder();
			holder.weightText = (TextView) v.findViewById(R.id.weight_reading);
			holder.unitText = (TextView) v.findViewById(R.id.weight_unit_reading);
			holder.dateTimeText = (TextView) v.findViewById(R.id.weight_date_time_reading);
			v.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) v.getTag();
		}

		if (mWeightReadingList != null && (position + 1) <= mWeightReadingList.size()) {
			mWeightInfoObj = mWeightReadingList.get(position);

			if (mWeightInfoObj != null) {
				Log.d("WeightReadingAdapter", "Weight : " + mWeightInfoObj.getWeight() +
						", Unit: " + mWeightInfoObj.getDeviceSelectedUnit() + ", DateTime: " + mWeightInfoObj.getDate());
				// The weight is turned into text with String.valueOf. A null item skips all three
				// setText calls, so a recycled row keeps its earlier text.
				holder.weightText.setText(String.valueOf(mWeightInfoObj.getWeight()));
				holder.unitText.setText(mWeightInfoObj.getDeviceSelectedUnit());
				holder.dateTimeText.setText(mWeightInfoObj.getDate());
			}
		}

		return v;
	}

	public class ViewHolder
	{
		public TextView weightText;
		public TextView unitText;
		public TextView dateTimeText;
	}
}
