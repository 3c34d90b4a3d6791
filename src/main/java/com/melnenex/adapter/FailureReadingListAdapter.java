/*
 * Shows each patient's father name, patient name and the blood parameters that were not
 * associated, as list rows. getView inflates or reuses a row, and a ViewHolder kept in the row's
 * tag carries the three text views. These views are looked up again on every bind that falls
 * inside the list, not once at inflation.
 */
package com.melnenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melnenex.datastruct.PatientWithBloodParameterNotAssociatedInfo;
import com.melnenex.main.R;

import java.util.List;

public class FailureReadingListAdapter extends ArrayAdapter<PatientWithBloodParameterNotAssociatedInfo> {

	private List<PatientWithBloodParameterNotAssociatedInfo> patientInfoList;

	private PatientWithBloodParameterNotAssociatedInfo mPatientInfoObj;

	private int row;

	private Context mContext;

	public FailureReadingListAdapter(Context context, int textViewResourceId,
			List<PatientWithBloodParameterNotAssociatedInfo> patientInfoList)
	{
		super(context, textViewResourceId, patientInfoList);
		this.row = textViewResourceId;
		this.mContext = context;
		this.patientInfoList = patientInfoList;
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
			// The holder is attached empty here. Its fields are filled below only when the
			// position is in range, so a row bound out of range keeps null fields.
			v.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) v.getTag();
		}

		// Equivalent to position < size, so a null list or a position past the end returns the row
		// unchanged.
		if (patientInfoList != null && (position + 1) <= patientInfoList.size()) {
			mPatientInfoObj = patientInfoList.get(position);

			holder.fatherName = (TextView) v.findViewById(R.id.failureRecordRowFatherName);
			holder.patientName = (TextView) v.findViewById(R.id.failureRecordRowPatientName);
			holder.notAssociatedParameterName = (TextView) v.findViewById(R.id.failureRecordRowParameterName);

			if (mPatientInfoObj != null) {
				holder.fatherName.setText(mPatientInfoObj.getmFatherName());
				holder.patientName.setText(mPatientInfoObj.getmPatientName());
				holder.notAssociatedParameterName.setText(mPatientInfoObj.getmNotAssociatedBloodParameters());
			}
		}

		return v;
	}

	public class ViewHolder
	{
		public TextView fatherName;
		public TextView patientName;
		public TextView notAssociatedParameterName;
	}
}
