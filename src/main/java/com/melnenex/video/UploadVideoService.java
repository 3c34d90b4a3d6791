package com.melnenex.video;

import com.melnenex.audio.UploadAudioService;
import com.melnenex.utils.MediaConstants;

/**
 * Uploads the recorded video to the media server. Called on a worker thread; returns the
 * server's reply text, or MediaConstants.MEDIA_UPLOADING_FAILED on any failure.
 */
public class UploadVideoService {

	public static String uploadVideo(String filePath, String patientId) {
		return UploadAudioService.postMedia(MediaConstants.VIDEO_UPLOAD_URL, filePath, patientId);
	}
}
