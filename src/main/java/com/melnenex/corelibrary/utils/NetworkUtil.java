/*
 * Checks reachability by opening an HTTP connection to the given address and reading its status
 * code. A 200 reply counts as connected. A 302 reply triggers a second probe of a fixed public
 * host, and only a 200 from that host counts. Any other status, or any exception, yields false.
 */
package com.melnenex.corelibrary.utils;

import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkUtil {
	
	public static boolean isConnectionAvailable(String networkName) {
		System.out.println("Inside isConnectionAvailable");
		try {
			URL hostUrl = new URL(networkName);
			HttpURLConnection urlConnect = (HttpURLConnection) hostUrl.openConnection();
			// The first getResponseCode call sends the request, and later calls on the same
			// connection return the same stored code.
			System.out.println("Status Code : " + urlConnect.getResponseCode());
			if(urlConnect.getResponseCode() == HttpURLConnection.HTTP_OK) {
				System.out.println("OpenConnection Sucessfully..");
				urlConnect.disconnect();
				return true;
			}
			else if(urlConnect.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
				// On a redirect, fall back to checking a public site
				URL tempURLObject = new URL("https://www.google.com");
				HttpURLConnection tempConnect = (HttpURLConnection) tempURLObject.openConnection();
				
				// The code is read before disconnect, so the second connection is closed whichever
				// way the check goes.
				int tempCode = tempConnect.getResponseCode();
				tempConnect.disconnect();
				if(tempCode == HttpURLConnection.HTTP_OK) {
					urlConnect.disconnect();
					return true;
				}
			}
			System.out.println("Dis-connection Sucessfully..");
			urlConnect.disconnect();

			return false;
		} catch (Exception e) {
			// Malformed addresses, I/O failures and non-HTTP schemes (which fail the cast to
			// HttpURLConnection) all end here and return false.
			System.out.println("Network Connectivity Exception!!!");
		}
		return false;
	}
	
}
