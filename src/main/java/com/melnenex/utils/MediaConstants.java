package com.melnenex.utils;

/**
 * Multimedia Constants
 * 
 */
public final class MediaConstants {

	// TMB Media Folder Name
	public static final String TMB_MEDIA_FOLDER = "tmbMedia";

	// **** Files for Local Storage - Media **** //
	// Temporary File Name for Video Recording
	public static final String VIDEO_FILENAME_LOCAL = "tmbVideo";
	// Temporary File Name for Audio Recording
	public static final String AUDIO_FILENAME_LOCAL = "tmbAudio";

	// **** Multimedia File Extension **** //
	public static final String VIDEO_EXT = ".3gpp";
	/**
	 * Audio uses ".3gp" while video uses ".3gpp".
	 */
	public static final String AUDIO_EXT = ".3gp";

	// Maximum Duration for Video Recording (2 Minutes)
	public static final int VIDEO_RECORDER_MAX_DURATION = 120000;

	// Maximum Videofile Size Permitted (1 MB)
	public static final int VIDEO_RECORDER_MAX_FILE_SIZE = 1000000;

	// Maximum Duration for Audio Recording (1 Minute)
	public static final int AUDIO_RECORDER_MAX_DURATION = 60000;

	// Maximum Audiofile Size Permitted (500 KB)
	public static final int AUDIO_RECORDER_MAX_FILE_SIZE = 500000;

	// **** Upload URL **** //
	private static final String BASE_URL = "http://media.example";
	/**
	 * Both upload URLs are built from BASE_URL, so changing it moves both endpoints.
	 */
	public static final String VIDEO_UPLOAD_URL = BASE_URL
			+ "/healthdbmanagementserver/tmbmedia/videoupload.php";
	public static final String AUDIO_UPLOAD_URL = BASE_URL
			+ "/healthdbmanagementserver/tmbmedia/audioupload.php";

	// Media Sucessful Upload Flag
	public static final String MEDIA_UPLOADED_SUCCESFULLY = "Media Uploaded Successfully";
	/**
	 * Upload result texts; any code comparing against them must match the exact wording.
	 */
	public static final String MEDIA_UPLOADING_FAILED = "Fail To Upload Media";


}
