package com.melnenex.audio;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.melnenex.utils.MediaConstants;
import com.melnenex.utils.MediaUtility;

/**
 * Uploads the recorded audio to the media server. Called on a worker thread; returns the
 * server's reply text, or MediaConstants.MEDIA_UPLOADING_FAILED on any failure.
 */
public class UploadAudioService {

	public static String uploadAudio(String filePath, String patientId) {
		return postMedia(MediaConstants.AUDIO_UPLOAD_URL, filePath, patientId);
	}

	/**
	 * Posts the file as multipart/form-data with the fields file, patientid, recordingdate and
	 * recordingtime (the last two from MediaUtility). Returns the trimmed reply body on HTTP 200,
	 * else MEDIA_UPLOADING_FAILED (also for a null patient id or a missing file). Never throws.
	 */
	public static String postMedia(String uploadUrl, String filePath, String patientId) {
		HttpURLConnection conn = null;
		try {
			File file = new File(filePath);
			if (patientId == null || !file.isFile()) {
				return MediaConstants.MEDIA_UPLOADING_FAILED;
			}
			String boundary = "----MediaBoundary" + System.currentTimeMillis();
			String recordingDate = MediaUtility.getRecordingDate();
			String recordingTime = MediaUtility.getRecordingTime();
			byte[] head = (field(boundary, "patientid", patientId)
					+ field(boundary, "recordingdate", recordingDate == null ? "" : recordingDate)
					+ field(boundary, "recordingtime", recordingTime == null ? "" : recordingTime)
					+ "--" + boundary + "\r\n"
					+ "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n"
					+ "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8");
			byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes("UTF-8");

			conn = (HttpURLConnection) new URL(uploadUrl).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(60000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			// Streams the file instead of buffering it, since a video can be large.
			conn.setFixedLengthStreamingMode(head.length + file.length() + tail.length);

			byte[] buffer = new byte[8192];
			int n;
			try (OutputStream out = conn.getOutputStream(); InputStream in = new FileInputStream(file)) {
				out.write(head);
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
				out.write(tail);
			}

			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return MediaConstants.MEDIA_UPLOADING_FAILED;
			}
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			try (InputStream in = conn.getInputStream()) {
				while ((n = in.read(buffer)) != -1) {
					reply.write(buffer, 0, n);
				}
			}
			return reply.toString("UTF-8").trim();
		} catch (Exception e) {
			return MediaConstants.MEDIA_UPLOADING_FAILED;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String field(String boundary, String name, String value) {
		return "--" + boundary + "\r\n"
				+ "Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n"
				+ value + "\r\n";
	}
}
