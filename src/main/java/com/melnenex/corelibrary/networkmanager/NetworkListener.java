package com.melnenex.corelibrary.networkmanager;

public interface NetworkListener {

	/**
	 * Reverse interface of observer to send response to calling function
	 * @param status - Status of activity
	 */
	public void sendNetworkStatus( final String status );
}
