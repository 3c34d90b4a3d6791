/*
 * Maps named outcomes to integer codes, read through getStatusCode. Most codes match HTTP
 * statuses, while INVALID_DEVICE_OBJECT uses 600, which lies outside the HTTP status range.
 */
package com.melnenex.corelibrary.utils;

/*
 * Enum: All Status Code
 */

public enum StatusCodes {
	
	SUCCESS(200),
	BAD_REQUEST(400),
	FORBIDDEN(403),
	NOT_FOUND(404),
	REQUEST_TIMEOUT(408),
	INTERNAL_SERVER_ERROR(500),
	SERVICE_UNAVAILABLE(503),
	INVALID_DEVICE_OBJECT(600);
	
	private int status = 0;

	private StatusCodes(int status) {
		this.status = status;
	}

	/**
	 * @return the status
	 */
	public int getStatusCode() {
		return status;
	}
	
}
