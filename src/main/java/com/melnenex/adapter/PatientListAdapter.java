/*
 * Lists patients with a father name and a full name on each row. getView reuses recycled rows
 * through a ViewHolder tag, looks up the two text views on each in-range bind, and fills them from
 * the PatientInfo at that position.
 */
package com.melnenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melnenex.corelibrary.datamodel.PatientInfo;
import com.melnenex.main.R;

import java.util.List;

public class PatientListAdapter extends ArrayAdapter<PatientInfo> {

	private List<PatientInfo> mPatientInfoList;

	private PatientInfo mPatientInfoObj;

	private int row;

	private Context mContext;

	public PatientListAdapter(Context context, int textViewResourceId,
			List<PatientInfo> patientInfoList)
	{
		super(context, textViewResourceId, patientInfoList);
		this.row = textViewResourceId;
		this.mContext = context;
		this.mPatientInfoList = patientInfoList;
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
			v.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) v.getTag();
		}

		// The range check is position < size written as position + 1 <= size. A null list or a
		// position past its end returns the row without binding.
		if (mPatientInfoList != null && (position + 1) <= mPatientInfoList.size()) {
			mPatientInfoObj = mPatientInfoList.get(position);
			holder.patientFatherName = (TextView) v.findViewById(R.id.fatherName);
			holder.patientName = (TextView) v.findViewById(R.id.patientName);
			if (mPatientInfoObj != null) {
				holder.patientFatherName.setText(mPatientInfoObj.getmPatientFatherName());
				// The name is built as first + space + last, so first "X" and last "Y" show "X Y".
				// A null part prints as "null" through string concatenation.
				holder.patientName.setText(mPatientInfoObj.getmPatientFirstName() + " " + mPatientInfoObj.getmPatientLastName());
			}
		}

		return v;
	}

	public class ViewHolder
	{
		public TextView patientFatherName;
		public TextView patientName;
	}
}
