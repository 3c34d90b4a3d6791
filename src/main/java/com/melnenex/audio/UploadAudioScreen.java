/*
 * Review screen for one patient's recorded audio file, from which it can be played back, sent for
 * upload, deleted, or left for the main screen. The patient name and ID arrive as intent extras
 * and are passed on to every screen it opens. The play, upload, discard, home and back handlers
 * share one MediaPlayer field and the isPlaying flag. Play creates a player and sets the flag,
 * stopPlayAudio releases the player and clears the flag, and upload and discard refuse to act
 * while the flag is set. Upload first checks connectivity and then hands off to UploadAudio, which
 * begins uploading as soon as it opens.
 */
package com.melnenex.audio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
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

import com.melnenex.main.MediaMainActivity;
import com.melnenex.main.R;
import com.melnenex.utils.MediaUtility;

import java.io.IOException;

public class UploadAudioScreen extends Activity {

	private static final String TAG = UploadAudioScreen.class.getSimpleName();

	final Context mContext = this;

	private String mPatientName = null; 
	private String mPatientID   = null;

	private Button uploadAudio;
	private Button discardbutton;
	private Button playAudio;
	private Button homeScreen;
	private TextView mNewTextView;
	private Typeface mTypeFace;
	private TextView mPatientHeaderTxt;

	/**
	 * Filled by StateTask on its worker thread and then shown in the R.id.returntest view.
	 */
	String returntest="";

	private MediaPlayer mAudioPlayer;
	/**
	 * Set to true only at the end of the play handler and cleared only inside stopPlayAudio when a
	 * player exists; the upload and discard handlers read it as their guard.
	 */
	private boolean isPlaying = false;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.uploadscreen);

		mTypeFace = Typeface.createFromAsset(mContext.getAssets(),"Oxygen-Light.ttf");


		Bundle tmpBundle = getIntent().getExtras();

		if(tmpBundle != null) {
			mPatientName = tmpBundle.getString("patientname");
			mPatientID   = tmpBundle.getString("patientid");
		}
		// This must run after the extras are read, because it sets the header from mPatientName,
		// and before the listeners below, because it looks up the buttons they attach to.
		initUI();

		uploadAudio.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
			
				if(isPlaying){
					Toast.makeText(mContext, "Media Is Playing, Wait to Upload!!",Toast.LENGTH_SHORT).show();
				}else{
					Log.d(TAG,"Uplaod Audio File..");
					// While offline the user stays here with a toast, because UploadAudio would
					// start uploading the moment it opens.
					if(MediaUtility.isConnectingToInternet(mContext))
					{
						Intent i = new Intent(UploadAudioScreen.this,UploadAudio.class);
						i.putExtra("patientname", mPatientName);
						i.putExtra("patientid", mPatientID);
						startActivity(i);
						finish();
					}else{
						Toast.makeText(getBaseContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});


		discardbutton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) 
			{
				if(isPlaying){
					Toast.makeText(mContext, "Media Is Playing, Cannot Discard!!",Toast.LENGTH_SHORT).show();
				}else{
					// The outcome of the delete decides the next step: on success the user returns
					// to the main screen, and on failure stays here to try again.
					if(MediaUtility.deleteMedia(MediaUtility.getAudioFileName()))
					{
						Toast.makeText(getBaseContext(), "Audio File Successfully Deleted!!", Toast.LENGTH_SHORT).show();
						Intent i = new Intent(UploadAudioScreen.this, MediaMainActivity.class);
						i.putExtra("patientname", mPatientName);
						i.putExtra("patientid", mPatientID);
						startActivity(i);
						finish();
					}			
					else{
						Toast.makeText(getBaseContext(),"Failed to Delete Audio File!!", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		playAudio.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new player is created on every tap; one still playing is stopped and released
				// first.
				stopPlayAudio();
				mAudioPlayer = new MediaPlayer();
				try {
					// A failure to open the path throws IOException, which the outer catch
					// handles.
					mAudioPlayer.setDataSource(MediaUtility.getAudioFileName());
					
					// When playback ends, the player is released and the flag is cleared, so
					// upload and discard work again.
					mAudioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mediaplayer) {
							
							Log.d(TAG, "Media/Audio Play Complete!!");
							Toast.makeText(getBaseContext(), "Audio/Media Play Complete!!",Toast.LENGTH_SHORT).show();
							stopPlayAudio();
						}
					});
					
					
					// An IllegalStateException from prepare is only logged, and start is still
					// attempted; an IOException from prepare goes to the outer catch.
					try {
						mAudioPlayer.prepare();
					} catch (IllegalStateException e) {
						Log.e(TAG, "onPrepare() Exception...");
						e.printStackTrace();
					}
					
					
					try {
						mAudioPlayer.start();
					} catch (IllegalStateException e) {
						Log.e(TAG, "onStart() Exception...");
						e.printStackTrace();
					}
				} catch (IOException e) {
					Log.d(TAG, "IOException" + e.toString());
					// The file could not be opened, so nothing plays: the player is released and
					// upload and discard stay open.
					mAudioPlayer.release();
					mAudioPlayer = null;
					return;
				}
				Log.d(TAG, "Audio Play Started!!!");
				// This is reached whenever the data source opened, even if prepare or start threw
				// an IllegalStateException that was caught above.
				isPlaying=true;
			}
		});
		
		homeScreen.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// stopPlayAudio does nothing while no player exists, so this check only skips the
				// call.
				if(isPlaying){
					stopPlayAudio();
				}
				Intent i = new Intent(UploadAudioScreen.this,MediaMainActivity.class);
				i.putExtra("patientname", mPatientName);
				i.putExtra("patientid", mPatientID);
				startActivity(i);
				finish();
			}
		});

	}

	/**
	 * The layout ids are generic upload and discard controls, so the audio labels for them are set
	 * here in code.
	 */
	private void initUI()
	{
		mPatientHeaderTxt = (TextView) findViewById(R.id.userheaderlbl);
		mPatientHeaderTxt.setTypeface(mTypeFace);
		mPatientHeaderTxt.setText(mPatientName);

		uploadAudio = (Button) findViewById(R.id.uploadmedia);
		uploadAudio.setText("Upload Audio");
		
		discardbutton = (Button) findViewById(R.id.discard);
		discardbutton.setText("Discard Audio");
		
		mNewTextView = (TextView) findViewById(R.id.textViewnew);
		mNewTextView.setTypeface(mTypeFace);
		mNewTextView.setText("Select Any Audio Option");
		
		playAudio = (Button) findViewById(R.id.replay);
		playAudio.setText(R.string.audioplayer);
		
		homeScreen = (Button) findViewById(R.id.homeScreen);
	}
	
	/**
	 * Method to stop playing audio
	 */
	private void stopPlayAudio()
	{
		Log.d(TAG,"stopPlayAudio()");
		// The steps run in the order stop, reset, release, and the field is then nulled so a
		// second call does nothing. If stop throws, the catch skips the remaining steps, and both
		// the field and the flag keep their values.
		try{
			if(mAudioPlayer != null){
				Log.d(TAG, "Audio Play Stopped....");
				mAudioPlayer.stop();
				mAudioPlayer.reset();
				mAudioPlayer.release();
				mAudioPlayer = null;
				isPlaying=false;
			}
		}catch (IllegalStateException e) {
			Log.e(TAG, "Exception - stopPlayAudio()");
			e.printStackTrace();
		}
	}
	
	@Override
	public void onBackPressed(){
		// As with home, playback is stopped so the player is released with this screen.
		stopPlayAudio();
		super.onBackPressed();
		// After the default back handling, the main screen is started explicitly so that it
		// receives the patient extras.
		Intent backIntent = new Intent(getBaseContext(),
				MediaMainActivity.class);
		backIntent.putExtra("patientname", mPatientName);
		backIntent.putExtra("patientid", mPatientID);
		startActivity(backIntent);
		finish();		
	}


	class StateTask extends AsyncTask<Void, Void, Void>
	{
		int temp=1;
		private final ProgressDialog dialog = new ProgressDialog(UploadAudioScreen.this);

		@Override
		protected void onPreExecute() {            		
			dialog.setMessage("Uploading Audio...");
			dialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			// The service call blocks here on the worker thread, and its reply reaches
			// onPostExecute through the returntest field.
			returntest = UploadAudioService.uploadAudio(MediaUtility.getAudioFileName(),mPatientID);
			Log.d(TAG, "Upload Audio Result: "+returntest);
			return null;
		}

		protected void onPostExecute(final Void unused)
		{
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// The result view is looked up on the UI thread each time a task finishes.
			TextView tv = (TextView) findViewById(R.id.returntest);
			tv.setText(returntest);

		}
	}

}
