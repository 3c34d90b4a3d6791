package com.melnenex.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Utility For Handling Different Multimedia Functions 1. Retrieve the file name
 * for both Video and Audio Recording 2. Create DateTime for naming the videos
 * 
 * 
 */
public class MediaUtility {

	private static final String TAG = MediaUtility.class.getSimpleName();
	
	/**
	 * Static state shared by the whole process; the last setter call wins.
	 */
	private static String mRecordingTime = null;
	private static String mRecordingDate = null;

	/**
	 * Storage Utility (A folder to store the Media contents are created!!)
	 * 
	 * @return
	 */
	public static String getStoragePath() {

		// Stays null if the media folder cannot be created. The file-name getters then produce
		// paths starting with "null/".
		String path = null;
		// Creating A New Directory
		if (createDirIfNotExists(MediaConstants.TMB_MEDIA_FOLDER)) {
			File mediaStorageDir = new File(Environment
					.getExternalStorageDirectory() + "/"
					+ MediaConstants.TMB_MEDIA_FOLDER);
			path = mediaStorageDir.toString();
		}

		Log.d(TAG, "Storage Path: " + path);
		return path;
	}

	/**
	 * Create the Directory to Store Media Files.
	 * 
	 * @param path
	 * @return
	 */
	public static boolean createDirIfNotExists(String path) {
		// Also returns true when the path already exists, even as a regular file rather than a
		// directory.
		boolean ret = true;

		File file = new File(Environment.getExternalStorageDirectory(), path);
		if (!file.exists()) {
			if (!file.mkdirs()) {
				Log.e(TAG, "Problem Creating Media folder!!!!");
				ret = false;
			}
		}
		return ret;
	}

	/**
	 * Get the Video File Name (along with path) to save the video.
	 * 
	 * @return
	 */
	public static String getVideoFileName() {
		// Fixed name, so every call returns the same path.
		String videoFileName = getStoragePath() + "/"
				+ MediaConstants.VIDEO_FILENAME_LOCAL
				+ MediaConstants.VIDEO_EXT;
		Log.d(TAG, "Video FileName: " + videoFileName);
		return videoFileName;
	}

	/**
	 * Get the Audio File Name (along with path) to save the audio
	 * 
	 * @return
	 */
	public static String getAudioFileName() {
		String audioFileName = getStoragePath() + "/"
				+ MediaConstants.AUDIO_FILENAME_LOCAL
				+ MediaConstants.AUDIO_EXT;
		Log.d(TAG, "Audio FileName: " + audioFileName);
		return audioFileName;
	}

	/**
	 * Collect Date and Time for Naming Video File
	 * 
	 * @return
	 */
	public static String getDateTime() {

		// "HH" is the 24-hour clock, so 1 AM and 1 PM on the same day format differently and the
		// names sort by time.
		String NEW_FORMAT = "yyyy_MM_dd_HH_mm_ss";
		SimpleDateFormat sdf = new SimpleDateFormat(NEW_FORMAT);
		String dateTime = sdf.format(new Date());
		Log.d(TAG, "DateTime String: " + dateTime);

		return dateTime;
	}
	
	/**
	 * Checking Network Status
	 * 
	 * @param mContext
	 *            : Current Activity Context
	 * @return
	 */
	public static boolean  isConnectingToInternet(Context mContext){
		// True if any interface reports CONNECTED; this does not test that a server is reachable.
		ConnectivityManager connectivity = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null)
				for (int i = 0; i < info.length; i++)
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
		}
		return false;
	}
	
	/**
	 * Delete Media File After Upload
	 * @param mediaFile
	 * @return
	 */
	public static boolean deleteMedia(String mediaFile){
		// True means the file existed before the call. The outcome of delete() does not change the
		// result.
		boolean ret =  false;
		try {
			File mFile = new File(mediaFile);
			if(mFile.exists()){
				mFile.delete();
				ret = true;
			}
			
		} catch (Exception e) {
			Log.e(TAG,"Exception In Deleting Media File!");
			ret =  false;
		}
		return ret;
	}
	
	/**
	 * Assign Recording Duration
	 * @param time
	 */
	public static void setRecordingTime(String time){
		mRecordingTime = null;
		Log.d(TAG, "Recording Time:" + time);
		mRecordingTime = time;
	}
	
	/**
	 * Get Recording Duration
	 * @return
	 */
	public static String getRecordingTime(){
		return mRecordingTime;
	} 
	
	/**
	 * Assign Recording Date
	 * @param date
	 */
	public static void setRecordingDate(String date){
		mRecordingDate = null;
		Log.d(TAG, "Recording Date:" + date);
		mRecordingDate = date;
	}
	
	/**
	 * Get Recording Date
	 * @return
	 */
	public static String getRecordingDate(){
		return mRecordingDate;
	} 
}
