/*
 * Lets the user pick the kind of blood sugar reading (fasting, post meal or random) and hands off
 * to the manual entry screen with that choice. onCreate reads the patient name and ID from the
 * launching intent, then initUI makes this activity the touch listener for every button. onTouch
 * then dispatches on the touched view's ID. Each path forwards the same patient name and ID extras
 * to the next activity and finishes this one, so it does not stay on the back stack.
 */
package com.melnenex.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class BloodSugarReadingType extends Activity implements OnTouchListener{
	
	private static final String TAG = BloodSugarReadingType.class.getSimpleName();
	private TextView bloodSugarTypelbl;
	private Button mFastingType;
	private Button mPostMealType;
	private Button mRandomType;
	private Button mHomeScreen;
	
	private String mPatientName = "";
	private String mPatientID = "";
	
	private TextView userNameTxt;
	private Typeface mTypeFace;
	
	private final Context mContext = this;
	
	
	/**
	 * The window feature is requested before setContentView because Android rejects feature
	 * requests once content is set. Without extras both patient fields stay empty strings; a
	 * bundle that lacks either key leaves that field null instead, and the null is shown and
	 * forwarded as is.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG,"Inside  onCreate ");
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.blood_sugar_reading_type);
        
		// One typeface is loaded from the bundled asset and shared by every label and button set
		// up in initUI.
		mTypeFace = Typeface.createFromAsset(mContext.getAssets(), "Oxygen-Light.ttf");
		
		Bundle tmpBundle = getIntent().getExtras();
		if(tmpBundle != null){
			mPatientName = tmpBundle.getString("patientname");
			mPatientID = tmpBundle.getString("patientid");
			Log.d(TAG, "PatientID: " +mPatientID+", Patient Name: "+mPatientName);
		}
		initUI();
	}
	
	
	/**
	 * All four buttons share this activity as their touch listener, so any new button wired here
	 * also needs a matching case in onTouch.
	 */
	private void initUI(){
		userNameTxt	= (TextView) findViewById(R.id.userNameHdrLbl);
		userNameTxt.setText(mPatientName);
		userNameTxt.setTypeface(mTypeFace);
		
		bloodSugarTypelbl = (TextView) findViewById(R.id.bloodsugartypelbl);
		bloodSugarTypelbl.setTypeface(mTypeFace);
		
		mFastingType = (Button)findViewById(R.id.fasting);
		mFastingType.setTypeface(mTypeFace);
		mFastingType.setOnTouchListener(this);
		
		mPostMealType = (Button)findViewById(R.id.postmeal);
		mPostMealType.setTypeface(mTypeFace);
		mPostMealType.setOnTouchListener(this);
				
		mRandomType = (Button) findViewById(R.id.random);
		mRandomType.setTypeface(mTypeFace);
		mRandomType.setOnTouchListener(this);
		
		mHomeScreen = (Button)findViewById(R.id.gotoDeviceListbtn);
		mHomeScreen.setTypeface(mTypeFace);
		mHomeScreen.setOnTouchListener(this);
	}
	
	/**
	 * Acts on ACTION_DOWN, so navigation starts as the finger lands rather than on release.
	 * Returning false leaves the event unconsumed, so the button still gets its own press
	 * handling. The home button returns to HealthDeviceTypeActivity with the same patient extras.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) 
		{
		case MotionEvent.ACTION_DOWN:
			switch (v.getId()) 
			{
			case R.id.fasting:
				invokeBSIntentActivity(1);
				break;
			case R.id.postmeal:
				invokeBSIntentActivity(2);
				break;
			case R.id.random:
				invokeBSIntentActivity(3);
				break;
			case R.id.gotoDeviceListbtn:
				Intent gotoHomeActivity = new Intent(this,HealthDeviceTypeActivity.class);
				gotoHomeActivity.putExtra("patientname", mPatientName);
				gotoHomeActivity.putExtra("patientid", mPatientID);
				startActivity(gotoHomeActivity);
				finish();
				break;
			}
			break;
		}
		return false;
	}
	// Type codes: 1 = fasting, 2 = post meal, 3 = random
	private void invokeBSIntentActivity(int bloodsugarType)
	{
		// The type code goes out under "bstypeid" next to the patient extras. Calling finish
		// afterwards means that pressing back on the entry screen skips this one.
		Log.d(TAG, "Starting BS Reading, Type: " +bloodsugarType);
		
		Intent bloodsugarreading = new Intent(this, BloodSugarReadingManual.class);
		bloodsugarreading.putExtra("patientname", mPatientName);
		bloodsugarreading.putExtra("patientid", mPatientID);
		bloodsugarreading.putExtra("bstypeid", bloodsugarType);
		startActivity(bloodsugarreading);
		finish();
	}
}
