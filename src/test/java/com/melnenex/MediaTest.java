/*
 * Robolectric tests drive the media flow for a patient picked from the list: service choice, media
 * screen, then audio or video capture, review, playback, discard and upload. They check which
 * screens open, which toasts show, which files are written and what reaches the server folder. The
 * Config annotation installs the nested MediaRecorder shadow for every test. That shadow refuses
 * out-of-order calls, fires the max-duration info event on the main looper and writes a payload to
 * the output path on stop. Its static fields `fails` and `bytes` are shared with the tests, and
 * the Before method resets them for each test. The private helpers build on one another: media()
 * starts from servicesForFirstPatient(), and recordedAudio() and recordedVideo() begin a recording
 * before stopping it.
 */
package com.melnenex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.melnenex.audio.AudioComponent;
import com.melnenex.audio.AudioControllerActivity;
import com.melnenex.audio.UploadAudio;
import com.melnenex.audio.UploadAudioScreen;
import com.melnenex.main.DataUploadCompleteActivity;
import com.melnenex.main.HealthDeviceTypeActivity;
import com.melnenex.main.HealthUserListActivity;
import com.melnenex.main.MediaMainActivity;
import com.melnenex.main.R;
import com.melnenex.main.TMBServiceTypeActivity;
import com.melnenex.utils.MediaUtility;
import com.melnenex.video.AndroidVideoCapture;
import com.melnenex.video.UploadVideo;
import com.melnenex.video.UploadVideoScreen;
import com.melnenex.video.VideoControllerActivity;
import com.melnenex.video.VideoPlayer;
import com.melnenex.video.VideoRecorder;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

/** Audio and video for a patient picked on the IN phone: record, play back, discard, upload. */
@Config(shadows = MediaTest.Recorder.class)
public class MediaTest extends AppTestBase {

    /**
     * Microphone and camera: like a recorder, refuses calls out of order, writes the file on stop and
     * reports its time limit; a recording whose camera was released cannot be stopped.
     */
    @Implements(MediaRecorder.class)
    public static class Recorder extends ShadowMediaRecorder {
        /**
         * Payload written on each successful stop, and refreshed per test so a file left by an
         * earlier test never matches.
         */
        static byte[] bytes;
        /**
         * Compared with equals, so null fails nothing. The value stays set until a test changes
         * it, so every later call of that step fails too, including on recorders built afterwards.
         */
        static String fails; // "start": microphone or camera busy; "prepare": output not writable; "stop": nothing captured yet
        /**
         * The shadowed MediaRecorder itself, passed to the info listener so the code under test
         * receives its own recorder.
         */
        @RealObject MediaRecorder real;

        @Implementation @Override protected void prepare() {
            // Prepare is also refused while recording, as a real recorder would refuse it;
            // otherwise the Robolectric shadow updates the state.
            if ("prepare".equals(fails) || getState() == STATE_RECORDING) throw new IllegalStateException("prepare failed");
            super.prepare();
        }

        @Implementation @Override protected void start() {
            // Start is only accepted from the prepared state, so starting twice or without prepare
            // throws.
            if ("start".equals(fails) || getState() != STATE_PREPARED) throw new IllegalStateException("start failed");
            super.start();
            // The limit is scheduled only when the code under test set a max duration; the value
            // is used as a postDelayed delay, so it counts in milliseconds of looper time.
            if (getMaxDuration() > 0) {
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    // The state is checked again when the post runs, so a recording already
                    // stopped or released gets no late event, and nothing is sent without a
                    // listener.
                    if (getState() == STATE_RECORDING && getInfoListener() != null) {
                        getInfoListener().onInfo(real, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
                    }
                }, getMaxDuration());
            }
        }

        @Implementation @Override protected void stop() {
            // Since && binds tighter than ||, the camera check only applies when a camera is
            // attached; a released camera makes stop throw RuntimeException like the other failure
            // cases.
            if ("stop".equals(fails) || getState() != STATE_RECORDING
                    || getCamera() != null && shadowOf(getCamera()).isReleased()) throw new RuntimeException("stop failed");
            // The state moves before the write, and a failed stop returns before it, so a failure
            // leaves no new recording on disk.
            super.stop();
            // The IOException is wrapped because stop declares no checked exception; a missing
            // output directory therefore fails the test loudly.
            try { Files.write(Paths.get(getOutputPath()), bytes); } catch (IOException e) { throw new IllegalStateException(e); }
        }
    }

    /**
     * These are the expected header text and patient id of the first list entry; the tests also
     * expect the id in the server upload path.
     */
    private static final String NAME = "Omar A Haddad", ID = "TMB_20001";

    @Before
    public void phoneWithCameraAndCard() {
        configure(IN_IMEI);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Reset because the field is static and would otherwise carry a failure over from an
        // earlier test.
        Recorder.fails = null;
        // Using nanoTime gives each test different bytes, so a content match proves this run wrote
        // the file.
        Recorder.bytes = ("recorded " + System.nanoTime()).getBytes();
        // One back-facing camera is registered with id 0, so camera lookups and opens have a
        // device to return.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        // A QUALITY_HIGH profile for camera 0, so a high-quality profile request for that camera
        // succeeds.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH,
                ShadowCamcorderProfile.createProfile(30, CamcorderProfile.QUALITY_HIGH, 2, 2, 12000000, 30, 1920, 1080, 3, 128000, 48000, 2));
    }

    /**
     * This cast assumes the id names a TextView, and it throws if the view is missing from the
     * activity's layout.
     */
    private static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }
    private static String header(Activity a) { return text(a, R.id.userheaderlbl); }
    /**
     * Only the latest toast is returned, so an assertion after several actions sees the last
     * message alone.
     */
    private static String toast() { return ShadowToast.getTextOfLatestToast(); }

    /** The patient picked in the list, then its service choice. */
    private TMBServiceTypeActivity servicesForFirstPatient() throws Exception {
        // The click goes to the name view inside the first list row, which requires the list to be
        // laid out with at least one child; otherwise getChildAt returns null.
        HealthUserListActivity list = start(HealthUserListActivity.class, new Intent(context, HealthUserListActivity.class));
        ((ListView) list.findViewById(R.id.listV11)).getChildAt(0).findViewById(R.id.user_name).performClick();
        return next(list, TMBServiceTypeActivity.class);
    }

    private MediaMainActivity media() throws Exception {
        TMBServiceTypeActivity services = servicesForFirstPatient();
        tap(services, R.id.mediaBtn);
        return next(services, MediaMainActivity.class);
    }

    /**
     * Returns with the start button already pressed, so the recorder is recording; callers either
     * stop it or let the time limit end it.
     */
    private AudioControllerActivity audioRecording() throws Exception {
        MediaMainActivity media = media();
        tap(media, R.id.startAudioRecording);
        AudioControllerActivity rec = next(media, AudioControllerActivity.class);
        tap(rec, R.id.startrecording1);
        return rec;
    }

    private UploadAudioScreen recordedAudio() throws Exception {
        AudioControllerActivity rec = audioRecording();
        rec.findViewById(R.id.save1).performClick();
        return next(rec, UploadAudioScreen.class);
    }

    /**
     * The capture screen is returned with its preview surface created; the tests then find the
     * button reading STOP, so a single tap stops the recording.
     */
    private AndroidVideoCapture videoRecording() throws Exception {
        MediaMainActivity media = media();
        tap(media, R.id.startVideoRecording);
        VideoControllerActivity video = next(media, VideoControllerActivity.class);
        video.findViewById(R.id.recorder).performClick();
        AndroidVideoCapture capture = next(video, AndroidVideoCapture.class);
        capture.surfaceCreated(null); // the preview surface appears, as on the phone
        return capture;
    }

    private UploadVideoScreen recordedVideo() throws Exception {
        AndroidVideoCapture capture = videoRecording();
        tap(capture, R.id.recordBtn);
        return next(capture, UploadVideoScreen.class);
    }

    /**
     * Both paths come from MediaUtility, so tests read and delete the same files the app records
     * to.
     */
    private static Path audioFile() { return Paths.get(MediaUtility.getAudioFileName()); }
    private static Path videoFile() { return Paths.get(MediaUtility.getVideoFileName()); }

    /** The upload screen the review opened, until it has opened the next one. */
    private static void uploaded(Activity review, Class<? extends Activity> uploader, Class<? extends Activity> then)
            throws Exception {
        // Throws unless the review screen opened the given upload screen.
        Activity upload = next(review, uploader);
        // peek leaves the started intent in place, so the following next() can still check which
        // screen the upload opened once its work ends.
        waitFor(() -> shadowOf(upload).peekNextStartedActivity() != null);
        next(upload, then);
    }

    /**
     * Advances the main looper clock and runs delayed posts such as the max-duration event and
     * playback completion; idle(59) then idle(1) runs anything due at 60 s.
     */
    private static void idle(int seconds) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds)); }

    /**
     * onDestroy is called directly, so the cleanup it does can be checked on an activity the test
     * still holds.
     */
    private static void destroy(Activity a) { new Instrumentation().callActivityOnDestroy(a); }

    /** VideoRecorder's preview surface, whose callbacks the test calls as the phone would. */
    private static SurfaceHolder.Callback preview(Activity a) {
        // Assumes the preview is the first child of the content view and implements the callback;
        // otherwise the cast throws.
        return (SurfaceHolder.Callback) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }

    private VideoRecorder menuRecorder() {
        VideoRecorder rec = startFor(VideoRecorder.class, NAME, ID);
        // The surface is created before any menu action, so the recorder has a preview to attach
        // when recording starts.
        preview(rec).surfaceCreated(null);
        return rec;
    }

    @Test
    public void pickedPatientReachesTheMediaScreen() throws Exception {
        TMBServiceTypeActivity services = servicesForFirstPatient();
        assertEquals(NAME, header(services));
        tap(services, R.id.mediaBtn);
        assertEquals(NAME, header(next(services, MediaMainActivity.class)));
    }

    @Test
    public void serviceChoiceAlsoLeadsToMeasurementAndBackToTheList() throws Exception {
        TMBServiceTypeActivity services = servicesForFirstPatient();
        tap(services, R.id.measurementBtn);
        // The measurement screen must receive the patient id as the "patientid" extra.
        assertEquals(ID, next(services, HealthDeviceTypeActivity.class).getIntent().getStringExtra("patientid"));
        // A fresh pick is needed because the first service screen has already moved on.
        services = servicesForFirstPatient();
        services.onBackPressed();
        next(services, HealthUserListActivity.class);
    }

    @Test
    public void audioStopOpensTheReviewWithTheRecording() throws Exception {
        AudioControllerActivity rec = audioRecording();
        assertEquals("Recording is in Progress..", text(rec, R.id.textViewnew));
        rec.findViewById(R.id.save1).performClick();
        assertEquals(NAME, header(next(rec, UploadAudioScreen.class)));
        // The file holds this run's bytes, which shows stop went through the shadow with the app's
        // audio path as output.
        assertArrayEquals(Recorder.bytes, Files.readAllBytes(audioFile()));
    }

    @Test
    public void recordingsEndByThemselvesAtTheirTimeLimits() throws Exception {
        AudioControllerActivity rec = audioRecording();
        // The audio limit is expected at 60 s: nothing has opened after 59 s, and the review opens
        // after one more second.
        idle(59);
        assertNull(shadowOf(rec).peekNextStartedActivity());
        idle(1);
        next(rec, UploadAudioScreen.class);
        assertArrayEquals(Recorder.bytes, Files.readAllBytes(audioFile()));

        AndroidVideoCapture capture = videoRecording();
        // The video limit is expected at 120 s, with the same one-second check.
        idle(119);
        assertNull(shadowOf(capture).peekNextStartedActivity());
        idle(1);
        next(capture, UploadVideoScreen.class);
        assertArrayEquals(Recorder.bytes, Files.readAllBytes(videoFile()));

        VideoRecorder menu = menuRecorder();
        // Item 0 starts the menu recorder; idling 120 s must end it and open the review.
        menu.onOptionsItemSelected(new RoboMenuItem(0));
        idle(120);
        next(menu, UploadVideoScreen.class);
    }

    @Test
    public void audioStopThatFailsOpensOnlyANewRecording() throws Exception {
        AudioControllerActivity rec = audioRecording();
        // The recorder is read before the failing stop so its state can still be checked after the
        // activity lets go of it.
        MediaRecorder recorder = ReflectionHelpers.getField(rec, "mAudioRecorder");
        Recorder.fails = "stop"; // stop pressed right after start
        rec.findViewById(R.id.save1).performClick();
        assertEquals("Failed to Save Recording", toast());
        // The recorder must be released even though stop threw.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        destroy(rec);
        // After a failed save, destroying the screen opens only a fresh recording screen for the
        // same patient; the null below shows no second screen followed.
        assertEquals(NAME, header(next(rec, AudioControllerActivity.class)));
        assertNull(shadowOf(rec).getNextStartedActivity());

        rec = audioRecording();
        // Back during a recording must lead only to the media screen, with nothing else started on
        // destroy.
        rec.onBackPressed();
        destroy(rec);
        next(rec, MediaMainActivity.class);
        assertNull(shadowOf(rec).getNextStartedActivity());
    }

    @Test
    public void audioComponentOffersRecordAgainAfterAFailedPrepareOrStopAndReleasesItsPlayer() throws Exception {
        // The device is given a microphone feature before the screen is built.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
        ActivityController<AudioComponent> screen = Robolectric.buildActivity(AudioComponent.class).setup();
        Recorder.fails = "prepare";
        screen.get().findViewById(R.id.recorder).performClick();
        assertEquals("Start Failed, Try Again!!!", toast());
        // After a failed prepare, the record button stays enabled so the user can try again.
        assertTrue(screen.get().findViewById(R.id.recorder).isEnabled());

        Recorder.fails = "stop"; // stop pressed, or the screen left, right after record
        screen.get().findViewById(R.id.recorder).performClick();
        screen.get().findViewById(R.id.stoprecorder).performClick();
        assertEquals("Failed to Save Recording", toast());
        assertTrue(screen.get().findViewById(R.id.recorder).isEnabled());
        // A second screen starts recording and is destroyed while stop still fails; leaving must
        // not crash.
        ActivityController<AudioComponent> left = Robolectric.buildActivity(AudioComponent.class).setup();
        left.get().findViewById(R.id.recorder).performClick();
        left.destroy();

        Recorder.fails = null;
        screen = Robolectric.buildActivity(AudioComponent.class).setup();
        screen.get().findViewById(R.id.recorder).performClick();
        screen.get().findViewById(R.id.stoprecorder).performClick();
        // Registering 2000 ms of media for the file lets the player shadow prepare it; an
        // unregistered source would make the shadow fail.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audioFile().toString()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        screen.get().findViewById(R.id.player).performClick();
        // The static player is read before destroy, and the END state afterwards shows destroy
        // released it.
        MediaPlayer player = ReflectionHelpers.getStaticField(AudioComponent.class, "mAudioPlayer");
        screen.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void audioPlayAgainOrBackStopsThePlaybackBefore() throws Exception {
        UploadAudioScreen review = recordedAudio();
        // The clip lasts 1500 ms. Replay at 0 s and again at 1 s restarts it, so at 2 s it is
        // still playing and upload is refused.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audioFile().toString()), new ShadowMediaPlayer.MediaInfo(1500, 0));
        review.findViewById(R.id.replay).performClick();
        idle(1);
        review.findViewById(R.id.replay).performClick();
        idle(1);
        review.findViewById(R.id.uploadmedia).performClick();
        assertEquals("Media Is Playing, Wait to Upload!!", toast());
        review.onBackPressed();
        // Back, then 2 s with no completion toast, while the clip would have ended about 1.5 s
        // after its restart, shows back stopped playback.
        idle(2);
        assertEquals("Media Is Playing, Wait to Upload!!", toast());
    }

    @Test
    public void audioThatCannotBeOpenedLeavesDiscardOpen() throws Exception {
        UploadAudioScreen review = recordedAudio();
        // The player shadow throws IOException when given this file, so replay fails to open it.
        ShadowMediaPlayer.addException(DataSource.toDataSource(audioFile().toString()), new IOException("unreadable"));
        review.findViewById(R.id.replay).performClick();
        // Discard must still delete the file after the failed replay.
        review.findViewById(R.id.discard).performClick();
        assertEquals("Audio File Successfully Deleted!!", toast());
    }

    @Test
    public void audioPlaysBackTheRecordingAndHoldsUploadUntilDone() throws Exception {
        UploadAudioScreen review = recordedAudio();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audioFile().toString()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        review.findViewById(R.id.replay).performClick();
        review.findViewById(R.id.uploadmedia).performClick();
        assertEquals("Media Is Playing, Wait to Upload!!", toast());
        // Three seconds is past the 2000 ms clip, so the completion toast replaces the wait
        // message.
        idle(3);
        assertEquals("Audio/Media Play Complete!!", toast());
    }

    @Test
    public void audioDiscardDeletesTheFile() throws Exception {
        UploadAudioScreen review = recordedAudio();
        review.findViewById(R.id.discard).performClick();
        assertEquals("Audio File Successfully Deleted!!", toast());
        assertFalse(Files.exists(audioFile()));
        // Discard returns to the media screen of the same patient.
        assertEquals(NAME, header(next(review, MediaMainActivity.class)));
    }

    @Test
    public void audioUploadReachesTheServerUnderThePatient() throws Exception {
        UploadAudioScreen review = recordedAudio();
        review.findViewById(R.id.uploadmedia).performClick();
        uploaded(review, UploadAudio.class, DataUploadCompleteActivity.class);
        assertEquals("Audio Uploaded Successfully!!", toast());
        // The server copy lies under media, then the patient id, and matches the recorded bytes
        // exactly.
        assertArrayEquals(Recorder.bytes, Files.readAllBytes(SERVER_OUT.resolve("media/" + ID + "/tmbAudio.3gp")));
    }

    @Test
    public void videoStopOpensTheReviewWithTheRecording() throws Exception {
        AndroidVideoCapture capture = videoRecording();
        // STOP on the button shows recording is already under way when the screen appears.
        assertEquals("STOP", text(capture, R.id.recordBtn));
        tap(capture, R.id.recordBtn);
        assertEquals(NAME, header(next(capture, UploadVideoScreen.class)));
        assertArrayEquals(Recorder.bytes, Files.readAllBytes(videoFile()));
    }

    @Test
    public void videoRecordingGoesOnWhileThePreviewIsAway() throws Exception {
        AndroidVideoCapture capture = videoRecording();
        capture.surfaceDestroyed(null); // home, then back to the app
        capture.surfaceCreated(null);
        tap(capture, R.id.recordBtn);
        next(capture, UploadVideoScreen.class);
        // Losing and regaining the preview must not end the recording; the file is still written
        // on stop.
        assertArrayEquals(Recorder.bytes, Files.readAllBytes(videoFile()));
    }

    @Test
    public void videoStopThatFailsStillReleasesRecorderAndCamera() throws Exception {
        Recorder.fails = "stop";
        AndroidVideoCapture capture = videoRecording();
        // Both fields are read before the failed stop so their release can be checked afterwards.
        MediaRecorder recorder = ReflectionHelpers.getField(capture, "mVideoRecorder");
        Camera camera = ReflectionHelpers.getField(capture, "mCamera");
        tap(capture, R.id.recordBtn);
        // A failed stop sends the user back to the video choice screen instead of the review.
        next(capture, VideoControllerActivity.class);
        capture.surfaceDestroyed(null);
        destroy(capture);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        // Both the recorder and the camera are released after the surface loss and destroy,
        // despite the earlier failure.
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void menuRecorderSurvivesLeavingAndAFailedPrepare() throws Exception {
        VideoRecorder rec = menuRecorder();
        rec.onOptionsItemSelected(new RoboMenuItem(0)); // Start
        preview(rec).surfaceDestroyed(null); // home, then back to the app
        preview(rec).surfaceCreated(null);
        rec.onOptionsItemSelected(new RoboMenuItem(1)); // Stop
        next(rec, UploadVideoScreen.class);

        // With prepare failing, the error toast already shows when the preview is created, before
        // any menu action.
        Recorder.fails = "prepare";
        rec = menuRecorder();
        assertEquals("Error Occurred In Video/Media Recording!!", toast());
        rec.onOptionsItemSelected(new RoboMenuItem(0));
        // Start after a failed prepare opens no screen.
        assertNull(shadowOf(rec).getNextStartedActivity());
    }

    @Test
    public void videoPlaysBackTheRecordingThenReturnsToTheReview() throws Exception {
        UploadVideoScreen review = recordedVideo();
        tap(review, R.id.replay);
        VideoPlayer player = next(review, VideoPlayer.class);
        VideoView view = player.findViewById(R.id.videoView);
        // The player is given the recorded file's path as its video URI.
        assertEquals(videoFile().toString(), shadowOf(view).getVideoURIString());
        // Completion is fired by hand with a null player; the callback must toast and go back to
        // the review.
        shadowOf(view).getOnCompletionListener().onCompletion(null);
        assertEquals("Video/Media Play Complete!!", toast());
        assertEquals(NAME, header(next(player, UploadVideoScreen.class)));
    }

    @Test
    public void videoDiscardDeletesTheFile() throws Exception {
        UploadVideoScreen review = recordedVideo();
        tap(review, R.id.discard);
        assertEquals("Video Successfully Deleted", toast());
        assertFalse(Files.exists(videoFile()));
        next(review, MediaMainActivity.class);
    }

    @Test
    public void videoUploadReachesTheServerUnderThePatient() throws Exception {
        UploadVideoScreen review = recordedVideo();
        tap(review, R.id.uploadmedia);
        uploaded(review, UploadVideo.class, DataUploadCompleteActivity.class);
        assertEquals("Video Uploaded Successfully", toast());
        // The video lands beside the audio under the patient id, with its own file name.
        assertArrayEquals(Recorder.bytes, Files.readAllBytes(SERVER_OUT.resolve("media/" + ID + "/tmbVideo.3gpp")));
    }

    @Test
    public void failedUploadsReturnToTheReview() throws Exception {
        UploadAudioScreen audio = recordedAudio();
        // Deleting the recording before upload makes the upload fail, and the flow returns to the
        // review with an error toast.
        Files.delete(audioFile());
        audio.findViewById(R.id.uploadmedia).performClick();
        uploaded(audio, UploadAudio.class, UploadAudioScreen.class);
        assertEquals("Failed  to Upload Audio!!", toast());

        UploadVideoScreen video = recordedVideo();
        Files.delete(videoFile());
        tap(video, R.id.uploadmedia);
        uploaded(video, UploadVideo.class, UploadVideoScreen.class);
        assertEquals("Failed to Upload Media", toast());
    }

    @Test
    public void videoStartFailureReturnsToTheMediaScreenOfThePatient() throws Exception {
        // When start fails, capture shows an error toast and returns to the patient's media
        // screen.
        Recorder.fails = "start";
        AndroidVideoCapture capture = videoRecording();
        assertEquals("Unable to start Reording", toast());
        assertEquals(NAME, header(next(capture, MediaMainActivity.class)));
    }
}
