/*
 * Shows a fixed list of countries in a spinner and returns the chosen country's name and server
 * address to the caller as an activity result. getCoutryList builds the list of maps, and
 * CountryAdapter renders each entry's name. The selection listener copies the name and address at
 * the selected position into fields, and the proceed button packs those fields into the result
 * intent under COUNTRY_NAME_KEY and COUNTRY_IP_KEY. The spinner position, the listener's lookup
 * and the adapter's rows all index the same CountryList, so its order decides which address each
 * row maps to.
 */
package com.melnenex.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CountrySelectionActivity extends Activity {
	private static String TAG = "CountrySelectionActivity";
	public static final String COUNTRY_IP_KEY = "country_ip";
	public static final String COUNTRY_NAME_KEY = "country_name";
	
	private Spinner mCountrySpinner;
	private Button mProceeNext;
	private Context mContext;
	private Intent mIntent;
	/**
	 * Holds the maps from getCoutryList; each map carries exactly the name key and the address
	 * key.
	 */
	private List<HashMap<String, String>> CountryList;
	private String mSelectedCountryIP;
	private String mSelectedCountryName;
	private CountryAdapter mCountryAdapter; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.activity_country_selection);
        mContext = this;
		mCountrySpinner = (Spinner) findViewById(R.id.spinner_country);
		mProceeNext = (Button) findViewById(R.id.proceedNextBtn);
		
		CountryList = getCoutryList();
        mCountryAdapter = new CountryAdapter(mContext, R.layout.spinner_row, CountryList);
        mCountryAdapter.setDropDownViewResource(R.layout.spinner_row);

		mCountrySpinner.setAdapter(mCountryAdapter);

		mCountrySpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			// Reads the position back from the spinner instead of using arg2, then looks up both
			// values in CountryList. The two selection fields stay null until this callback has
			// run at least once.
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				int i = mCountrySpinner.getSelectedItemPosition();
				mSelectedCountryIP = CountryList.get(i).get(COUNTRY_IP_KEY);
				mSelectedCountryName = CountryList.get(i).get(COUNTRY_NAME_KEY);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				Log.d(TAG, "onNothinSelected");
			}
		});
		mProceeNext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The result carries whatever the listener last stored, paired with RESULT_OK.
				mIntent = new Intent();
				mIntent.putExtra(COUNTRY_IP_KEY, mSelectedCountryIP);
				mIntent.putExtra(COUNTRY_NAME_KEY, mSelectedCountryName);
				setResult(RESULT_OK, mIntent);
				finish();
			}
		});
		
	}
	
	/**
	 * Defers to the default handling, which finishes the activity without calling setResult, so
	 * the caller receives RESULT_CANCELED and no data.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	 /**
	  * Static, so other classes can read the same list. Each call builds fresh maps, always three
	  * entries in a fixed order: India, United States, Others.
	  */
	 public static List<HashMap<String, String>> getCoutryList(){
	    	List<HashMap<String, String>> CountryList = new ArrayList<HashMap<String,String>>();
	    	
	    	HashMap<String,String> map = new HashMap<String, String>();
			map.put(COUNTRY_NAME_KEY, "India");
			map.put(COUNTRY_IP_KEY, "server-one.example:8080");
			CountryList.add(map);
			
			map = new HashMap<String, String>();
			map.put(COUNTRY_NAME_KEY, "United States");
			map.put(COUNTRY_IP_KEY, "server-two.example:80");
			CountryList.add(map);
			
			map = new HashMap<String, String>();
			map.put(COUNTRY_NAME_KEY, "Others");
			map.put(COUNTRY_IP_KEY, "203.0.113.10:8080");
			CountryList.add(map);
			
	    	
	    	return CountryList;
	    }

	    
	    
	    
	    /**
	     * An inner class, so it can reach the outer CountryList and getLayoutInflater. Both the
	     * closed spinner and the drop-down rows go through getCustomView. That method inflates a
	     * new spinner_row on each call without reusing convertView and shows only the country
	     * name; the address is never displayed.
	     */
	    public class CountryAdapter extends ArrayAdapter<HashMap<String, String>> {

	        public CountryAdapter(Context context, int textViewResourceId,
					List<HashMap<String, String>> objects) {
				super(context, textViewResourceId, objects);
			}

			@Override
	        public View getDropDownView(int position, View convertView, ViewGroup parent) {
	            return getCustomView(position, convertView, parent);
	        }

	        @Override
	        public View getView(int position, View convertView, ViewGroup parent) {
	            return getCustomView(position, convertView, parent);
	        }

	        public View getCustomView(int position, View convertView, ViewGroup parent) {

	            View row = getLayoutInflater().inflate(R.layout.spinner_row, parent, false);
	            CheckedTextView label = (CheckedTextView)row.findViewById(R.id.spinnerItem);
	            label.setText(CountryList.get(position).get(COUNTRY_NAME_KEY));

	            return row;
	        }
	    }
	

}
