/*
 * Sends JSON POST requests to a health-records server over one shared Apache HttpClient and turns
 * each reply into an OperationOutcome. makeNetworkConection posts the patient data that
 * PatientHealthInfoRequestGenerator produces, then maps the HTTP status, including several
 * server-specific codes, onto an OutcomeCode. getHealthDevicesInfoList and getPatientInfoList post
 * a phone number and keep the reply body only on status 200. Errors while sending or reading are
 * caught and reported as FAILURE rather than thrown. The client is created in the constructor and
 * can be replaced with setHttpClient, which changes it for every later call.
 */
package com.melnenex.corelibrary.networkmanager;

import com.melnenex.corelibrary.networkmanager.OperationOutcome.OutcomeCode;
import com.melnenex.corelibrary.utils.TMBLogger;
import com.melnenex.corelibrary.utils.TMBLogger.LogLevel;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Observable;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpWrapper extends Observable {

	/** Defines the TAG name */
	public static final String TAG = HttpWrapper.class.getSimpleName();

	
	/** Defines the Http Client for connecting to server */
	private HttpClient mHttpClient;
	
	public HttpWrapper()
	{
		super();
		mHttpClient = new DefaultHttpClient();
	}
	
	//function to make connection to server
	public OperationOutcome makeNetworkConection()
	{
		TMBLogger.log(TAG, "Inside makeNetworkConnection()", LogLevel.LOGGING_LEVEL_DEBUG );

		String url = "http://www.healthrecords.example/healthdbmanagementserver/mobileappservice.php"; 
		HttpPost request = new HttpPost(url);
	
		// Every status branch and the catch overwrite the code, so the SUCCESS default from
		// OperationOutcome is never what a failed call returns; return data stays empty unless a
		// branch sets it.
		OperationOutcome outcome = new OperationOutcome();
		StringEntity entityStr;
	
		JSONObject patientDataJSONObj = new JSONObject();
		PatientHealthInfoRequestGenerator patientObjectRequestGeneratorObj = new PatientHealthInfoRequestGenerator();
		// getPostData is handed an empty JSONObject; when it returns null, the block below is
		// skipped and the POST is still sent, with no body and no JSON headers.
		String patientObjectStr = patientObjectRequestGeneratorObj.getPostData(patientDataJSONObj);
		
		TMBLogger.log(TAG, "Reading Data JSON String: "+ patientObjectStr, LogLevel.LOGGING_LEVEL_DEBUG );

		if ( patientObjectStr != null ){
			TMBLogger.log(TAG, "Setting Request Data ", LogLevel.LOGGING_LEVEL_DEBUG );

			try {
				entityStr = new StringEntity(patientObjectStr);
				request.setEntity(entityStr);
				request.setHeader("Accept", "application/json");
				request.setHeader("Content-type", "application/json");
			} catch (UnsupportedEncodingException e) {
				// An encoding failure leaves the request without an entity or headers, and it is
				// still sent below.
				e.printStackTrace();
			}
		}
		try
		{
			TMBLogger.log(TAG, "POST Data Request String: "+ request.toString(), LogLevel.LOGGING_LEVEL_DEBUG );

			// Blocks until the server replies; connection and read errors land in the catch below
			// as FAILURE.
			HttpResponse httpResponse = mHttpClient.execute(request);
			
			TMBLogger.log(TAG, "Got Response: "+ httpResponse, LogLevel.LOGGING_LEVEL_DEBUG );

			int response = httpResponse.getStatusLine().getStatusCode();
			// Worked example: 201 gives FAILURE with the missing-device text as return data, 408
			// gives HTTPFAILURE with empty data, and 500 falls to default, logs the reason phrase
			// and gives HTTPFAILURE.
			switch (response)
			{
				case HttpStatus.SC_OK:
				{
					StringBuilder sb = new StringBuilder();
					// Decodes the body as UTF-8 and copies it one char at a time, so the body's
					// own line breaks are kept unchanged.
					InputStreamReader is = new InputStreamReader(httpResponse.getEntity().getContent(), "UTF-8");
					int b;

					while ((b = is.read()) != -1)
						sb.append((char) b);
					
					TMBLogger.log(TAG, "Reading Server Response Content: "+ sb.toString(), LogLevel.LOGGING_LEVEL_DEBUG );

					outcome.setReturnData( sb.toString() );
					// Only this branch yields SUCCESS; the data is set first, so an exception in
					// the consume call below turns the result into FAILURE while keeping the body.
					outcome.setOutcome(OutcomeCode.SUCCESS);
					break;
				}

				case HttpStatus.SC_NOT_FOUND:
				{
					TMBLogger.log(TAG, "Server Not Found Response!!", LogLevel.LOGGING_LEVEL_DEBUG );
					
					outcome.setOutcome(OutcomeCode.FAILURE);
					break;
				}
				
				case HttpStatus.SC_REQUEST_TIMEOUT:
				{
					TMBLogger.log(TAG, "Server TimeOut Response!!", LogLevel.LOGGING_LEVEL_DEBUG );
					
					outcome.setOutcome(OutcomeCode.HTTPFAILURE);
					break;
				}
				
				// server-specific code: invalid input parameter
				case 202:
				{
					TMBLogger.log(TAG, "Invalid Input Parameter!!", LogLevel.LOGGING_LEVEL_DEBUG );
					
					outcome.setOutcome(OutcomeCode.FAILURE);
					break;
				}
				
				// server-specific code: no registered health device
				case 201:
				{
					TMBLogger.log(TAG, "No Health Device Found!!", LogLevel.LOGGING_LEVEL_DEBUG );
					
					outcome.setReturnData("No Registered Health Device Found");
					outcome.setOutcome(OutcomeCode.FAILURE);
					break;
				}
				
				// server-specific code: device not linked to the patient
				case 207:
				{
					TMBLogger.log(TAG, "Device Not Registered With Patient!!", LogLevel.LOGGING_LEVEL_DEBUG );
					
					outcome.setReturnData("Device Not Registered With Patient");
					outcome.setOutcome(OutcomeCode.FAILURE);
					break;
				}
				
				default:
				{
					TMBLogger.log(TAG, "Failed Server Response!!", LogLevel.LOGGING_LEVEL_ERROR );
					final String reason = httpResponse.getStatusLine().getReasonPhrase();

					TMBLogger.log(TAG, "Response Data: "+ reason, LogLevel.LOGGING_LEVEL_ERROR );

					outcome.setOutcome(OutcomeCode.HTTPFAILURE);
					break;
				}
			}
			// Runs for every status, so the response content is consumed before the method
			// returns, including on error codes whose body was never read.
			EntityUtils.consume(httpResponse.getEntity());
		}
		catch (Exception e)
		{
			// A 200 reply with no entity also ends here, because getContent is called on null.
			System.out.print("EXception in uploading"+e.toString());
			e.printStackTrace();
			outcome.setOutcome(OutcomeCode.FAILURE);
		}

		return outcome;
	}

	public HttpClient getHttpClient() {
		return mHttpClient;
	}

	/**
	 * A null client makes each later request end in its catch as FAILURE.
	 */
	public void setHttpClient(HttpClient httpClient) {
		this.mHttpClient = httpClient;
	}
	
	/**
	 * Posts {"phoneNo": primaryPhoneNo} and returns the body text only on status 200, where the
	 * code stays at its SUCCESS default; any other status or any exception gives null data and
	 * FAILURE.
	 */
	public OperationOutcome getHealthDevicesInfoList(String primaryPhoneNo)
	{
		TMBLogger.log(TAG, "Inside getHealthDevicesInfoList()", LogLevel.LOGGING_LEVEL_INFO );
		
		StringEntity entityStr;
		JSONObject patientJSONObj=new JSONObject();
		OperationOutcome outcome = new OperationOutcome();
		
		String url1="http://www.healthrecords.example/healthdbmanagementserver/patientmgmt/patientdevicelist.php";
		HttpPost httpPost=new HttpPost(url1);
		
		

		try {
			
			patientJSONObj.put("phoneNo", primaryPhoneNo);
			entityStr=new StringEntity(patientJSONObj.toString());
			httpPost.setEntity(entityStr);
			httpPost.setHeader("Accept", "application/json");
			httpPost.setHeader("Content-type", "application/json");
		
			
			
			TMBLogger.log(TAG, "Get Patient Health Device List Request String: "+ httpPost.toString(), LogLevel.LOGGING_LEVEL_DEBUG );

			HttpResponse response=mHttpClient.execute(httpPost);

			HttpEntity entity=response.getEntity();

			// The body is read before the status is checked, so non-200 replies are read in full
			// too; a reply without an entity throws here and is reported as FAILURE.
			InputStream inputstream=entity.getContent();

			// Reads with an 8-char buffer and the platform default charset; readLine drops each
			// line terminator and three newlines are appended instead, so a body of "a\nb" becomes
			// "a\n\n\nb\n\n\n".
			BufferedReader reader=new BufferedReader(new InputStreamReader(inputstream),8);

			StringBuilder sb=new StringBuilder();
			String line=null;
			while((line=reader.readLine())!=null)
				sb.append(line+"\n\n\n");
			inputstream.close();

			String json=sb.toString();
			TMBLogger.log(TAG, "Reading Server Response Content: "+ sb.toString(), LogLevel.LOGGING_LEVEL_DEBUG );

			// Callers take null data as a failed request.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				outcome.setReturnData(json);
			} else {
				outcome.setReturnData(null);
				outcome.setOutcome(OutcomeCode.FAILURE);
			}
			
		} catch (Exception e) {
			System.out.println("Buffer Error :Error converting result "+e.toString()); 
			outcome.setReturnData(null);
			outcome.setOutcome(OutcomeCode.FAILURE);
		}	
		
		return outcome;
	}
	
	/**
	 * Same request, reading and result rules as getHealthDevicesInfoList, sent to the patient list
	 * endpoint.
	 */
	public OperationOutcome getPatientInfoList(String primaryPhoneNo)
	{
		TMBLogger.log(TAG, "Inside getPatientInfoList()", LogLevel.LOGGING_LEVEL_INFO );

		StringEntity entityStr;
		JSONObject patientJSONObj=new JSONObject();
		OperationOutcome outcome = new OperationOutcome();
		
		String url1="http://www.healthrecords.example/healthdbmanagementserver/patientmgmt/patientlist.php";
		HttpPost httpPost=new HttpPost(url1);
		
		try {
			patientJSONObj.put("phoneNo", primaryPhoneNo);
			entityStr=new StringEntity(patientJSONObj.toString());
			httpPost.setEntity(entityStr);
			
			httpPost.setHeader("Accept", "application/json");
			httpPost.setHeader("Content-type", "application/json");
		
			TMBLogger.log(TAG, "Get Patient List Request String: "+ httpPost.toString(), LogLevel.LOGGING_LEVEL_DEBUG );

			HttpResponse response=mHttpClient.execute(httpPost);
			HttpEntity entity=response.getEntity();

			InputStream inputstream=entity.getContent();

			BufferedReader reader=new BufferedReader(new InputStreamReader(inputstream),8);

			StringBuilder sb=new StringBuilder();
			String line=null;
			while((line=reader.readLine())!=null)
				sb.append(line+"\n\n\n");
			inputstream.close();

			String json=sb.toString();
			
			// Only the length is logged here, not the content, unlike the device list method.
			TMBLogger.log(TAG, "Reading Server Response Content: "+ sb.length() + " chars", LogLevel.LOGGING_LEVEL_DEBUG );

			// Callers take null data as a failed request.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				outcome.setReturnData(json);
			} else {
				outcome.setReturnData(null);
				outcome.setOutcome(OutcomeCode.FAILURE);
			}
		} catch (Exception e) {
			System.out.println("Buffer Error :Error converting result "+e.toString()); 
			outcome.setReturnData(null);
			outcome.setOutcome(OutcomeCode.FAILURE);
		}	
		return outcome;
	}
}
