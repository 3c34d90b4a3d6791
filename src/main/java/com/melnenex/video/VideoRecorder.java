/*
 * Records one video with MediaRecorder into the path from MediaUtility.getVideoFileName, with a
 * live preview on a full-screen SurfaceView. onCreate sets 3GP output, MPEG-4 SP encoding and the
 * duration and size limits from MediaConstants. The inner Preview sets the output file and preview
 * surface and prepares the recorder once its surface exists. The options menu offers Start or Stop
 * depending on the startedRecording and stoppedRecording flags. Recording ends through Stop, back,
 * destruction or the max-duration callback, each of which reaches stopRecording. stopRecording
 * releases any recorder still held, marks the state stopped and opens the upload screen with the
 * patient extras.
 */
package com.melnenex.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.widget.Toast;

import com.melnenex.corelibrary.utils.Utility;
import com.melnenex.main.R;
import com.melnenex.utils.MediaConstants;
import com.melnenex.utils.MediaUtility;

public class VideoRecorder extends Activity {
	private static final String TAG = VideoRecorder.class.getSimpleName();
	Bitmap stopButtonImage;
	boolean flag = false;
	/**
	 * This is the same object as Preview.tempRecorder; a null here tells startRecording and
	 * stopRecording that the recorder is gone.
	 */
	private MediaRecorder mVideoRecorder;
	private Preview mPreview;
	/**
	 * These two flags drive the menu and decide whether back or destroy must stop an active
	 * recording.
	 */
	boolean startedRecording = false, stoppedRecording = false;
	boolean ifdrawn = false;
	private String mVideoFilePath = null;
	private String mPatientName = null;
	private String mPatientID = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		Log.d(TAG, "onCreate()");
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		mVideoRecorder = new MediaRecorder();
		// MediaRecorder needs the source first, then the output format, then the encoder; output
		// file and prepare come later, in Preview.
		mVideoRecorder.setVideoSource(MediaRecorder.VideoSource.DEFAULT);
		mVideoRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		mVideoRecorder.setMaxDuration(MediaConstants.VIDEO_RECORDER_MAX_DURATION);// for 2 minutes max duration for
												// video recording
		mVideoRecorder.setMaxFileSize(MediaConstants.VIDEO_RECORDER_MAX_FILE_SIZE);// for 1mb max size for video
												// recording
		mVideoRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.MPEG_4_SP);

		mVideoFilePath = MediaUtility.getVideoFileName();
		stopButtonImage = BitmapFactory.decodeResource(getResources(), R.drawable.stop);

		// The recorder goes to Preview, which prepares it only once its surface is created.
		mPreview = new Preview(this, mVideoRecorder);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		setContentView(mPreview);

		Bundle tmpBundle = this.getIntent().getExtras();
		if (tmpBundle != null) {
			mPatientName = tmpBundle.getString("patientname");
			mPatientID = tmpBundle.getString("patientid");
		}
	}

	/**
	 * The menu is rebuilt each time it is prepared, with group 0 holding Start and group 1 holding
	 * Stop. Before recording only Start shows, while recording only Stop shows, and after stopping
	 * neither shows.
	 */
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		menu.clear();
		menu.add(0, 0, 0, "Start Recording");
		menu.add(1, 1, 0, "Stop Recording");
		menu.setGroupVisible(0, false);
		menu.setGroupVisible(1, false);

		if (startedRecording == false) {
			menu.setGroupVisible(0, true);
		} else if (startedRecording == true && stoppedRecording == false) {
			menu.setGroupVisible(1, true);
		}
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection.
		switch (item.getItemId()) {
		// Item IDs 0 and 1 match those added in onPrepareOptionsMenu.
		case 0:
			startRecording();
			break;
		case 1:
			stopRecording();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	public void startRecording() {

		Log.d(TAG, "Start Recording!!");
		// The recorder is null after a release or a failed prepare; Start then does nothing and
		// startedRecording stays false.
		if (mVideoRecorder != null) {
			mVideoRecorder.start();
			MediaUtility.setRecordingTime(Utility.getCurrentTime());
			MediaUtility.setRecordingDate(Utility.getCurrentDate());
			startedRecording = true;
		}
	}

	protected void onDestroy() {

		super.onDestroy();

		Log.d(TAG, "onDestroy()");

		// An unfinished recording is stopped here, and stopRecording also opens the upload screen.
		if (startedRecording == true && stoppedRecording == false) {
			stopRecording();
		}
	}

	protected void onPause() {

		super.onPause();

		Log.d(TAG, "onPause()");
	}

	protected void onResume() {

		super.onResume();

		Log.d(TAG, "onResume()");
	}

	public void stopRecording() {

		Log.d(TAG, "Stop Recording!!");

		if (mVideoRecorder != null) {
			// stop ends the recording into the output file and release frees the recorder; nulling
			// the field makes later calls skip it.
			mVideoRecorder.stop();
			mVideoRecorder.release();
			mVideoRecorder = null;
			stoppedRecording = true;
		}

		// The upload screen opens whether or not a recorder was still held, so the max-duration
		// path arrives here too.
		Intent i = new Intent(VideoRecorder.this, UploadVideoScreen.class);
		i.putExtra("patientname", mPatientName);
		i.putExtra("patientid", mPatientID);
		startActivity(i);
		finish();
	}

	public void onBackPressed() {

		// Back during a recording stops it and opens the upload screen before super.onBackPressed
		// finishes this activity.
		if (startedRecording == true && stoppedRecording == false) {
			stopRecording();
		}
		super.onBackPressed();
	}

	// ----Preview surface Class---------

	class Preview extends SurfaceView implements SurfaceHolder.Callback {
		SurfaceHolder mHolder;
		MediaRecorder tempRecorder;

		public Preview(Context context, MediaRecorder recorder) {
			super(context);

			Log.d(TAG, "Preview()");

			tempRecorder = recorder;
			mHolder = getHolder();
			mHolder.addCallback(this);
			// Push-buffer surfaces are the type older Android versions need for a camera or
			// recorder preview.
			mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		// ------

		public Surface getSurface() {
			return mHolder.getSurface();
		}

		// ------

		@Override
		public void surfaceCreated(SurfaceHolder holder) {

			Log.d(TAG, "surfaceCreated()");
			// A recorder released with an earlier surface (or by a failed prepare) is gone; there is
			// nothing to prepare again.
			if (tempRecorder == null) {
				return;
			}
			// The output file and preview display must be set before prepare, which is why they
			// wait for the surface here.
			tempRecorder.setOutputFile(mVideoFilePath);
			tempRecorder.setPreviewDisplay(mHolder.getSurface());
			tempRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {

				@Override
				public void onInfo(MediaRecorder mr, int what, int extra) {
					// Only the max-duration event is handled; other info codes, such as reaching
					// the size limit, are ignored.
					if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
						Log.d(TAG, "Media Recording Max Duration Reached!!!");
						// Releases and nulls the recorder and marks it stopped. stopRecording then
						// skips the recorder and opens the upload screen, as Stop does.
						tempRecorder.stop();
						mVideoRecorder.release();
						mVideoRecorder = null;
						stoppedRecording = true;
						Toast.makeText(getBaseContext(),
								"Max Duration Reached, Stopping Media Recording!!",
								Toast.LENGTH_SHORT).show();
						stopRecording();
					}
				}
			});
			tempRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {

				@Override
				public void onError(MediaRecorder mr, int what, int extra) {
					// A recording error only shows a toast; the recorder and flags are left as
					// they are.
					Toast.makeText(getBaseContext(),
							"Error Occurred In Video/Media Recording!!",
							Toast.LENGTH_SHORT).show();
				}
			});
			try {
				tempRecorder.prepare();
			} catch (Exception e) {
				// After a failed prepare, the cleared references let surfaceDestroyed skip a
				// second release and Start skip the released recorder.
				tempRecorder.release();
				tempRecorder = null;
				mVideoRecorder = null;
				Toast.makeText(getBaseContext(),
						"Error Occurred In Video/Media Recording!!",
						Toast.LENGTH_SHORT).show();
			}
		}

		// ------

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {

			Log.d(TAG, "surfaceDestroyed()");

			// The activity's reference to this shared recorder is dropped too, so stopRecording
			// does not stop a released recorder.
			if (tempRecorder != null) {
				tempRecorder.release();
				tempRecorder = null;
				mVideoRecorder = null;
			}
		}

		// ------

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {

			Log.d(TAG, "surfaceChanged()");
		}

		// -----

		public void drawOnCavas(SurfaceHolder holder) {

			// ---holds the pixels of a view---
			Canvas c = holder.lockCanvas(null);

			// The canvas is posted back in finally, so the surface is unlocked even if drawing
			// throws; lockCanvas can return null, hence the check.
			try {
				synchronized (holder) {
					onDraw(c);
				}
			} finally {
				if (c != null)
					holder.unlockCanvasAndPost(c);
			}
		}

		// ------

		@Override

		// ---when the view is updated---
		public void onDraw(Canvas c) {
			// onDraw paints nothing; it only records in ifdrawn that a draw took place.
			if (!ifdrawn) {
				ifdrawn = true;
			}
		}
	}
}
