/*
 * Plays the single video file named by MediaUtility.getVideoFileName, full-screen in landscape,
 * with standard media controls, starting as soon as the activity is created. Both the completion
 * listener and the error listener send the user to the upload screen with the patient name and ID
 * from the intent extras, then finish this activity. Pause and resume call suspend and resume on
 * the VideoView.
 */
package com.melnenex.video;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.melnenex.main.R;
import com.melnenex.utils.MediaUtility;

public class VideoPlayer extends Activity {

	private static final String TAG = VideoPlayer.class.getSimpleName();
	private VideoView mVideoView;
	private String mVideoFilePath = null;
	private String mPatientName = null;
	private String mPatientID = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate()");
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
				android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		setContentView(R.layout.videoplayer);

		// The path is read once at creation and then turned into a URI for the view.
		mVideoFilePath = MediaUtility.getVideoFileName();
		Log.d(TAG, "Video URL: " + mVideoFilePath);
		mVideoView = (VideoView) findViewById(R.id.videoView);
		mVideoView.requestFocus();

		// Puts bottom media controller like play, stop, pause etc
		MediaController mc = new MediaController(this);
		// The controller supplies the play, pause and seek bar; VideoView shows it over itself
		// when touched.
		mVideoView.setMediaController(mc);

		// The extras are kept only to be forwarded; playback does not depend on them.
		Bundle tmpBundle = this.getIntent().getExtras();
		if (tmpBundle != null) {
			mPatientName = tmpBundle.getString("patientname");
			mPatientID = tmpBundle.getString("patientid");
			Log.d(TAG, "Patient ID: " + mPatientID + ", Patient Name: " + mPatientName);
		}

		mVideoView.setVideoURI(Uri.parse(mVideoFilePath));

		// ---when the video fiile ends---
		mVideoView.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				Log.d(TAG, "Media/Video Play Complete!!");
				Toast.makeText(getBaseContext(), "Video/Media Play Complete!!", Toast.LENGTH_SHORT).show();

				Intent i = new Intent(VideoPlayer.this, UploadVideoScreen.class);
				i.putExtra("patientname", mPatientName);
				i.putExtra("patientid", mPatientID);
				startActivity(i);
				finish();
			}
		});

		// ---when an error occurs with the video playback---
		mVideoView.setOnErrorListener(new OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Log.d(TAG, "Error Occurred In Media/Video Play!!");
				Toast.makeText(getBaseContext(), "Error Occurred In Media/Video Play", Toast.LENGTH_SHORT).show();
				Intent i = new Intent(VideoPlayer.this, UploadVideoScreen.class);
				i.putExtra("patientname", mPatientName);
				i.putExtra("patientid", mPatientID);
				startActivity(i);
				finish();
				// Returning true marks the error handled, so MediaPlayer does not also invoke the
				// completion listener and open the upload screen a second time.
				return true;
			}
		});

		// ----start playing the video on the media player
		Log.d(TAG, "Start Playing Video");
		// start is called before the media is prepared; VideoView remembers the request and begins
		// playback once preparation finishes.
		mVideoView.start();
	}

	protected void onPause() {

		Log.d(TAG, "onPause()");
		// suspend releases the underlying player while the screen is hidden, and resume reopens
		// the same URI.
		mVideoView.suspend();
		super.onPause();
	}

	protected void onResume() {

		Log.d(TAG, "onResume()");
		mVideoView.resume();
		super.onResume();
	}

	protected void onDestroy() {
		Log.d(TAG, "onDestroy()");
		super.onDestroy();
		// stopPlayback is called only if the view still reports playing when the activity is
		// destroyed.
		if (mVideoView.isPlaying()) {
			mVideoView.stopPlayback();
		}
	}
}
