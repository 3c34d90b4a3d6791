/*
 * Records camera video to the file path that MediaUtility.getVideoFileName supplies, starts on its
 * own once the preview surface exists, and passes the patient name and ID on to the next screen.
 * onCreate builds the MediaRecorder, registers info and error listeners, configures it through
 * initMediaRecorder and attaches the surface callback. surfaceCreated then calls
 * prepareMediaRecorder, which prepares the recorder and calls startRecording. The recording flag
 * is shared by the touch listener, the info listener, startRecording and onDestroy to decide
 * whether stop() must be called. A button press, the duration limit or the file-size limit each
 * stop and release the recorder and open UploadVideoScreen, or VideoControllerActivity if stopping
 * throws.
 */
package com.melnenex.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.melnenex.corelibrary.utils.Utility;
import com.melnenex.main.MediaMainActivity;
import com.melnenex.main.R;
import com.melnenex.utils.MediaConstants;
import com.melnenex.utils.MediaUtility;

import java.io.IOException;

/*
 * Main Activity to initiate Video Recording
 * 
 */
public class AndroidVideoCapture extends Activity implements
		SurfaceHolder.Callback {

	/**
	 * Created once in onCreate. It is released and nulled by prepareMediaRecorder when prepare
	 * fails, and by onDestroy.
	 */
	private MediaRecorder mVideoRecorder;
	/**
	 * Opened and unlocked once by initMediaRecorder so the recorder can use it; it is released
	 * only in onDestroy.
	 */
	private Camera mCamera = null;
	private Button recordButton;
	private SurfaceHolder surfaceHolder;
	private String mVideoFilePath = null;
	final Context mContext = this;
	private Typeface mTypeFace;
	private String mPatientName = null;
	private String mPatientID = null;
	/**
	 * True only between a successful start() and the stop that follows; each stop path clears it
	 * before leaving the screen.
	 */
	private boolean recording;

	// Log Tag
	private static final String TAG = AndroidVideoCapture.class.getSimpleName();

	@SuppressLint("InlinedApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate()");

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.videorecoder);

		mTypeFace = Typeface.createFromAsset(mContext.getAssets(),
				"Oxygen-Light.ttf");

		// Name and ID are only carried forward in every intent this screen launches; they stay
		// null when the launching intent has no extras.
		Bundle tmpBundle = getIntent().getExtras();
		if (tmpBundle != null) {
			mPatientName = tmpBundle.getString("patientname");
			mPatientID = tmpBundle.getString("patientid");
			Log.d(TAG, "Patient ID: " + mPatientID + ", Patient Name: "
					+ mPatientName);
		}

		// Starts false so that surfaceCreated will prepare the recorder and start it.
		recording = false;

		// Get video/media file path from MediaUtility
		mVideoFilePath = MediaUtility.getVideoFileName();

		// Initialize Media Recorder
		mVideoRecorder = new MediaRecorder();

		/*
		 * Listener to handle Media/Video Record Event Implement Callback
		 * Listener to handle media informational events
		 */
		mVideoRecorder
				.setOnInfoListener(new MediaRecorder.OnInfoListener() {
					@Override
					public void onInfo(MediaRecorder mr, int what, int extra) {

						// Only the max-duration and max-file-size codes are acted on; all other
						// info codes are just logged. The duration limit is the one set in
						// initMediaRecorder.
						Log.d(TAG, "Message: " + what);

						// If Media record max duration (2 minutes) come
						if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {

							Log.d(TAG,
									"Media Recording Max Duration Reached!!!");

							Toast.makeText(getBaseContext(),
									"Max Duration Reached, Stopping Media Recording!!",
									Toast.LENGTH_SHORT).show();

							// Stop current video recording
							try {
								// stop
								mVideoRecorder.stop();
								mVideoRecorder.release();
								// Cleared so that onDestroy, which runs after finish(), does not
								// call stop() a second time.
								recording = false;

								// redirect to next screen
								Intent i = new Intent(
										AndroidVideoCapture.this,
										UploadVideoScreen.class);
								Log.d(TAG, "Patient ID: " + mPatientID
										+ ", Patient Name: " + mPatientName);
								i.putExtra("patientname", mPatientName);
								i.putExtra("patientid", mPatientID);
								startActivity(i);
								finish();

							} catch (Exception e) {
								// No usable file was saved, so the flow returns to
								// VideoControllerActivity instead of going to upload.
								Toast.makeText(mContext,
										"Failed To Save Recording",
										Toast.LENGTH_SHORT).show();
								Intent i = new Intent(
										AndroidVideoCapture.this,
										VideoControllerActivity.class);
								Log.d(TAG, "Patient ID: " + mPatientID
										+ ", Patient Name: " + mPatientName);
								i.putExtra("patientname", mPatientName);
								i.putExtra("patientid", mPatientID);
								startActivity(i);
								finish();
							}

						}

						// if File Size Exceed
						if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
							// Same sequence as the duration branch, here for the file-size limit.
							Log.d(TAG,
									"Media Recording Max File Size Reached!!!");

							Toast.makeText(getBaseContext(),
									"Max File Size Exceed Reached, Stopping Media Recording!!",
									Toast.LENGTH_SHORT).show();

							try {
								// stop
								mVideoRecorder.stop();
								mVideoRecorder.release();
								recording = false;

								// redirect to next screen
								Intent i = new Intent(
										AndroidVideoCapture.this,
										UploadVideoScreen.class);
								Log.d(TAG, "Patient ID: " + mPatientID
										+ ", Patient Name: " + mPatientName);
								i.putExtra("patientname", mPatientName);
								i.putExtra("patientid", mPatientID);
								startActivity(i);
								finish();

							} catch (Exception e) {
								Toast.makeText(mContext,
										"Failed To Save Recording",
										Toast.LENGTH_SHORT).show();
								Intent i = new Intent(
										AndroidVideoCapture.this,
										VideoControllerActivity.class);
								Log.d(TAG, "Patient ID: " + mPatientID
										+ ", Patient Name: " + mPatientName);
								i.putExtra("patientname", mPatientName);
								i.putExtra("patientid", mPatientID);
								startActivity(i);
								finish();
							}

						}

					}
				});

		/*
		 * Listener to handle Media/Video Record Event Implement Callback
		 * Listener to handle media error events
		 */
		mVideoRecorder
				.setOnErrorListener(new MediaRecorder.OnErrorListener() {
					@Override
					public void onError(MediaRecorder mr, int what, int extra) {
						// Any recorder error abandons this recording and returns to
						// VideoControllerActivity. Nothing is stopped or released here; onDestroy,
						// reached after finish(), does that.
						Toast.makeText(getBaseContext(),
								"Error Occurred In Video/Media Recording!!",
								Toast.LENGTH_SHORT).show();

						Intent i = new Intent(AndroidVideoCapture.this,
								VideoControllerActivity.class);
						i.putExtra("patientname", mPatientName);
						i.putExtra("patientid", mPatientID);
						startActivity(i);
						finish();
					}
				});

		// Initialize Video Recorder
		initMediaRecorder();

		// The recorder has to be fully configured before prepare(), and prepare needs this view's
		// surface. Setup calls made after prepare make MediaRecorder throw.
		SurfaceView myVideoView = (SurfaceView) findViewById(R.id.videoview);
		surfaceHolder = myVideoView.getHolder();
		surfaceHolder.addCallback(this);
		// Older platforms need this setting for camera preview surfaces; newer ones set it
		// automatically and ignore the call.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		recordButton = (Button) findViewById(R.id.recordBtn);
		recordButton.setTypeface(mTypeFace);

		recordButton.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:

					// The button never starts a recording, because recording begins by itself once
					// the surface exists. A press acts only while recording is true.
					if (recording) {
						try {
							// stop
							mVideoRecorder.stop();
							mVideoRecorder.release();
							recording = false;

							// redirect to next screen
							Intent i = new Intent(AndroidVideoCapture.this,
									UploadVideoScreen.class);
							Log.d(TAG, "Patient ID: " + mPatientID
									+ ", Patient Name: " + mPatientName);
							i.putExtra("patientname", mPatientName);
							i.putExtra("patientid", mPatientID);
							startActivity(i);
							finish();

						} catch (Exception e) {
							Toast.makeText(mContext,
									"Failed to save recording",
									Toast.LENGTH_SHORT).show();
							Intent i = new Intent(AndroidVideoCapture.this,
									VideoControllerActivity.class);
							Log.d(TAG, "Patient ID: " + mPatientID
									+ ", Patient Name: " + mPatientName);
							i.putExtra("patientname", mPatientName);
							i.putExtra("patientid", mPatientID);
							startActivity(i);
							finish();
						}

					}

					break;
				default:
					break;
				}
				// Returning false leaves the event unconsumed, so the button's normal touch
				// handling still runs.
				return false;
			}
		});
	}

	/**
	 * Called only from prepareMediaRecorder after prepare() succeeds, which start() requires. It
	 * stamps MediaUtility with the start time and date and sets the button text to STOP. If
	 * start() throws, the user is sent back to MediaMainActivity.
	 */
	private void startRecording() {
		try {

			if (!recording) {
				mVideoRecorder.start();
				MediaUtility.setRecordingTime(Utility.getCurrentTime());
				MediaUtility.setRecordingDate(Utility.getCurrentDate());
				recording = true;
				recordButton.setText("STOP");
			} else {
				Toast.makeText(getBaseContext(),
						"Recording Already Goin On!!!", Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "Unable to start Reording", Toast.LENGTH_SHORT)
					.show();
			Intent i = new Intent(this, MediaMainActivity.class);
			i.putExtra("patientname", mPatientName);
			i.putExtra("patientid", mPatientID);
			startActivity(i);
			finish();
		}

	}

	/**
	 * Stops only a recording still running; every path that stopped it has cleared recording.
	 * stop() can throw when nothing was captured, hence the catch. A recorder still held (its
	 * prepare or stop failed) is released after it, then the camera it used.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy()");
		try {
			if (recording) {
				mVideoRecorder.stop();
				mVideoRecorder.release();
				// Nulled so the check below does not release the same recorder again.
				mVideoRecorder = null;
			}
		} catch (Exception e) {
			Log.d(TAG, "On Destroy");
			e.printStackTrace();
		}
		if (mVideoRecorder != null) {
			mVideoRecorder.release();
			mVideoRecorder = null;
		}
		if (mCamera != null) {
			mCamera.release();
			mCamera = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d(TAG, "onPause()");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "onResume()");
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Log.d(TAG, "surfaceChanged()");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.d(TAG, "surfaceCreated()");
		// A recording that went on while the preview was away is not prepared again, nor is a
		// recorder already dropped.
		if (!recording && mVideoRecorder != null) {
			prepareMediaRecorder();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

		Log.d(TAG, "surfaceDestroyed()");

		// The camera stays with the recorder while the preview is away; onDestroy releases it.
	}

	/*
	 * Method to Initialize Media Recorder
	 */
	private void initMediaRecorder() {
		// The order below follows MediaRecorder's setup sequence: camera, then audio and video
		// sources, then the profile (which sets the format and encoders), then the output file and
		// limits. Another order makes the recorder throw IllegalStateException.
		try {
			// The camera is opened only once. With no back-facing camera, Camera.open() returns
			// null and the next call's exception lands in the catch below.
			if (mCamera == null) {
				mCamera = Camera.open();
				// Rotates only the on-screen preview by 90 degrees; the orientation of the
				// recorded file is not set here.
				mCamera.setDisplayOrientation(90);

				// unlock() hands the camera over so that setCamera can give it to MediaRecorder.
				mCamera.unlock();
			}

			// Set up Camera
			mVideoRecorder.setCamera(mCamera);
			// Set up AudioSource to DEFAULT
			mVideoRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
			mVideoRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

			// Set up profile
			CamcorderProfile camcorderProfile_HQ = CamcorderProfile
					.get(CamcorderProfile.QUALITY_HIGH);

			mVideoRecorder.setProfile(camcorderProfile_HQ);

			// Set up Max Duration to 2 minutes
			mVideoRecorder.setOutputFile(mVideoFilePath);
			// When this limit is reached the info listener gets
			// MEDIA_RECORDER_INFO_MAX_DURATION_REACHED and ends the recording.
			mVideoRecorder.setMaxDuration(MediaConstants.VIDEO_RECORDER_MAX_DURATION); // Set max Duration 120 Seconds
		} catch (Exception e) {
			Toast.makeText(mContext, "Not Able To Connect Camera",
					Toast.LENGTH_SHORT).show();
		}

	}

	/*
	 * Method to Prepare Media Recorder
	 */
	private void prepareMediaRecorder() {
		// The preview surface must be set before prepare(). Because it comes from surfaceHolder,
		// this method runs only from surfaceCreated.
		mVideoRecorder.setPreviewDisplay(surfaceHolder.getSurface());
		try {
			// Prepare the MediaRecorder
			mVideoRecorder.prepare();

			Log.d(TAG, "Media Recorder Prepared, Start Recording!!");
			startRecording();
		} catch (IllegalStateException e) {
			// An IllegalStateException means the recorder was not fully configured. It is released
			// and nulled, which also stops surfaceCreated from trying again; an IOException leaves
			// it for onDestroy to release.
			mVideoRecorder.release();
			mVideoRecorder = null;
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Only logs the new orientation. The platform calls this only for configuration changes the
	 * app declares it handles; other changes recreate the activity.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.d("Configuration", "Landscape");
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			Log.d("Configuration", "Portrait");
		}

	}

}
