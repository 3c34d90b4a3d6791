/*
 * Uploads the recorded audio file for one patient as soon as this screen opens, with a progress
 * dialog shown while a background task sends the file named by MediaUtility.getAudioFileName()
 * together with the patient ID. onCreate reads the patient name and ID from the intent extras,
 * shows the name in the header and starts StateTask; the upload button starts another task. The
 * task's worker thread stores the service's reply in uploadResult, which onPostExecute then reads
 * on the UI thread. On success it opens the completion screen, and otherwise it returns to
 * UploadAudioScreen; both routes pass the two extras on and finish this screen.
 */
package com.melnenex.audio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.melnenex.main.DataUploadCompleteActivity;
import com.melnenex.main.R;
import com.melnenex.utils.MediaConstants;
import com.melnenex.utils.MediaUtility;

public class UploadAudio extends Activity {
	private static  final String TAG =UploadAudio.class.getSimpleName();
	final Context mContext = this;
	private Button uploadAudio;
	private Button discardbutton;
	private TextView mNewTextView;
	private Typeface mTypeFace;
	private TextView mPatientHeaderTxt;
	/**
	 * Written by doInBackground and read by onPostExecute. It starts as an empty string, so it
	 * holds a non-null value until the service writes its reply.
	 */
	private String uploadResult="";

	private String mPatientName = null; 
	private String mPatientID   = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.uploadmedia);


		uploadAudio = (Button) findViewById(R.id.uploadmedia);
		discardbutton = (Button) findViewById(R.id.discard);
		mTypeFace = Typeface.createFromAsset(mContext.getAssets(),"Oxygen-Light.ttf");

		// With no extras, name and ID stay null, the header shows no text and the upload is sent
		// with a null ID.
		Bundle tmpBundle = getIntent().getExtras();
		if(tmpBundle != null) {
			mPatientName = tmpBundle.getString("patientname");
			mPatientID   = tmpBundle.getString("patientid");
			Log.d(TAG,"Patient ID: "+ mPatientID +", Patient Name: "+mPatientName);
		}
		mPatientHeaderTxt = (TextView) findViewById(R.id.userheaderlbl);
		mPatientHeaderTxt.setTypeface(mTypeFace);
		mPatientHeaderTxt.setText(mPatientName);

		mNewTextView = (TextView) findViewById(R.id.textViewnew);
		mNewTextView.setTypeface(mTypeFace);

		uploadAudio.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {


				StateTask task = new StateTask();
				task.execute();
			}
		});




		discardbutton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) 
			{

			}

		});

		// The upload begins right away on create, without waiting for a tap.
		StateTask task = new StateTask();
		task.execute();

	}
	@Override
	public void onBackPressed(){

		// Back never leaves this screen and only shows a toast, so the navigation in onPostExecute
		// is the way out.
		Toast.makeText(mContext, "Uploading is in Progress, Please Use Option To Go Back",Toast.LENGTH_SHORT).show();		
	}

	class StateTask extends AsyncTask<Void, Void, Void>
	{
		int temp=1;
		private final ProgressDialog dialog = new ProgressDialog(UploadAudio.this);

		@Override
		protected void onPreExecute() {         	        
			dialog.setMessage("Uploading Audio....");
			dialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			
			Log.d(TAG,"Upload VideoFile:"+MediaUtility.getAudioFileName()+"\t PatiendID: "+mPatientID);
			// This runs off the UI thread, and the reply reaches onPostExecute through the shared
			// field rather than through the task's result type.
			uploadResult = UploadAudioService.uploadAudio(MediaUtility.getAudioFileName(),mPatientID);
			Log.d(TAG, "Upload Audio Result: "+uploadResult);
			return null;
		}

		protected void onPostExecute(final Void unused)
		{
			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			Log.d(TAG, "Upload Result Message: "+uploadResult);
			// The trimmed reply must equal the constant exactly, so surrounding whitespace is
			// ignored; any other reply, including an empty one, counts as a failure.
			if(uploadResult.trim().equals(MediaConstants.MEDIA_UPLOADED_SUCCESFULLY)){
				Toast.makeText(getBaseContext(), "Audio Uploaded Successfully!!", Toast.LENGTH_SHORT).show();
				Intent i = new Intent(UploadAudio.this,DataUploadCompleteActivity.class);
				i.putExtra("patientname", mPatientName);
				i.putExtra("patientid", mPatientID);
				startActivity(i);
				finish();
			}else{
				Toast.makeText(getBaseContext(), "Failed  to Upload Audio!!", Toast.LENGTH_SHORT).show();
				// On failure the user goes back to the review screen with the same patient extras,
				// where the upload can be tried again or the file discarded.
				Intent i = new Intent(UploadAudio.this,UploadAudioScreen.class);
				i.putExtra("patientname", mPatientName);
				i.putExtra("patientid", mPatientID);
				startActivity(i);
				finish();
			}
				
		}

	}
}
