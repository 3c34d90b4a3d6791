/*
 * Full-screen launcher that shows the patient's name and offers audio or video recording for that
 * patient. The name and ID arrive as extras and are forwarded unchanged to
 * AudioControllerActivity, VideoControllerActivity, or back to TMBServiceTypeActivity on Back.
 * Each route starts the next activity and finishes this one. onCreate must load the typeface and
 * call initUI before attaching the touch listeners, because initUI applies the typeface and
 * assigns the buttons the listeners are set on.
 */
package com.melnenex.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.melnenex.audio.AudioControllerActivity;
import com.melnenex.video.VideoControllerActivity;

/*
 * This activity class lets the user start audio or video recording for the selected patient
 * 
 * Overridden methods of this class:
 * 
 * 		- onCreate()
 * 		- onBackPressed()
 * 		- onDestroy()
 * 
*/

public class MediaMainActivity extends Activity{    
	
	private static final String TAG=MediaMainActivity.class.getSimpleName();
    
	private String mPatientName=null;
	private String mPatientID=null;
	
    private Button startAudioRecording,startVideoRecording;
    
    private TextView mPatientHeaderTxt,mNewTextView;
    /**
     * The activity itself, used as the context for loading the font asset.
     */
    final Context mContext=this;
    
    private Typeface mTypeFace;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	Log.d(TAG,"Inside onCreate()");
    	super.onCreate(savedInstanceState);
    	
    	// requestWindowFeature has to run before setContentView, or the framework rejects the
    	// request.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.tmbmedia);
		
		// Getting Patient Name and Patient ID from previous activity
		Bundle Extras=getIntent().getExtras();
		// Without extras, name and ID stay null and are forwarded as null to whichever screen
		// comes next.
		if(Extras!=null)
		{
			mPatientName=Extras.getString("patientname");
			mPatientID=Extras.getString("patientid");
			
			Log.d(TAG,"Patient ID: "+mPatientID+", Patient Name: "+mPatientName);
		}
		
		// Loaded before initUI, which applies it to the header and the second label.
		mTypeFace=Typeface.createFromAsset(mContext.getAssets(), "Oxygen-Light.ttf");
		
		// Must come before the listeners below, which dereference the buttons assigned in initUI.
		initUI();
		
		Log.d(TAG,"Media Storage Path: "+Environment.getExternalStorageDirectory().getPath());
		
		
		/*
		* Call AudioControllerActivity
		**/
        startAudioRecording.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v,MotionEvent event) {
              
                switch(event.getAction())
                {
	                case MotionEvent.ACTION_DOWN:
	                {
	                	Log.d(TAG,"Start AudioControllerActivity!!!");
	                	
	                	Intent i=new Intent(MediaMainActivity.this,AudioControllerActivity.class);
	                	
	                	// Passing Patient Name and ID to the new activity
						i.putExtra("patientname", mPatientName);
						i.putExtra("patientid", mPatientID);
						
						startActivity(i);
						finish();
						
	    				break;
	                }
	                default:
	                {
	                	break;
	                }     
                }
                // Returning false leaves the event unconsumed, so the button's own touch handling
                // still runs.
                return false;
            }
        });
        
        /*
		* Call VideoControllerActivity
		**/
        startVideoRecording.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v,MotionEvent event) {
              
                switch(event.getAction())
                {
	                case MotionEvent.ACTION_DOWN:
	                {
	                	Log.d(TAG,"Start VideoControllerActivity!!!");
	                	
	                	Intent i=new Intent(MediaMainActivity.this,VideoControllerActivity.class);
	                	
	                	// Passing Patient Name and ID to the new activity
						i.putExtra("patientname", mPatientName);
						i.putExtra("patientid", mPatientID);
						
						startActivity(i);
						finish();
						
	    				break;
	                }
	                default:
	                {
	                	break;
	                }     
                }
                return false;
            }
        });
    }
    
    /*
	 * Initialize the UI Elements of this screen
	 * 
    */
    public void initUI()
	{
    	mPatientHeaderTxt=(TextView)findViewById(R.id.userheaderlbl);
		mPatientHeaderTxt.setTypeface(mTypeFace);
		mPatientHeaderTxt.setText(mPatientName);
		
		startAudioRecording=(Button) findViewById(R.id.startAudioRecording);
		startVideoRecording=(Button) findViewById(R.id.startVideoRecording);
		
		
		
		mNewTextView=(TextView)findViewById(R.id.textViewnew);
		mNewTextView.setTypeface(mTypeFace);
	}
        
    @Override
    public void onBackPressed()
    {
    	// The default handling finishes this activity, and the service type screen is then started
    	// for the same patient.
    	super.onBackPressed();
    	Intent serviceTypeActivity=new Intent(getBaseContext(), TMBServiceTypeActivity.class);
    	
    	// Passing Patient Name and ID to the new activity
    	serviceTypeActivity.putExtra("patientname", mPatientName);
    	serviceTypeActivity.putExtra("patientid", mPatientID);
    	
    	startActivity(serviceTypeActivity);
        finish();
    }
    
    
    
    @Override
    protected void onDestroy()
    {
    	super.onDestroy();
    	
    }
}
