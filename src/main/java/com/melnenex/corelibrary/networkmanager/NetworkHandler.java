/*
 * Routes each upload of patient readings through a connectivity check and then to either the JSON
 * HttpWrapper or the SOAP handler, and reduces the result for the caller. One instance, created
 * when the class loads, is shared through getInstance, so all callers use the same HttpWrapper and
 * HTTP client. The methods returning OutcomeCode fold HTTPFAILURE into FAILURE and drop the
 * returned data, giving only SUCCESS or FAILURE. The two bulk methods return the OperationOutcome
 * itself, or null when the check fails. No request is sent while the check reports no connection.
 */
package com.melnenex.corelibrary.networkmanager;

import com.melnenex.corelibrary.networkmanager.OperationOutcome.OutcomeCode;
import com.melnenex.corelibrary.utils.NetworkUtil;
import com.melnenex.webservice.BloodParameterBulkData;
import com.melnenex.webservice.HealthBulkData;
import com.melnenex.webservice.HealthData;

import java.util.HashMap;

public class NetworkHandler {
	
	/**
	 * Fetched from the SOAP handler's own getInstance when this singleton is built; every process
	 * method except processNetworkRequest uploads through it.
	 */
	SoapEnvelopNetWorkHandler soapenvelopnetworkhandler=SoapEnvelopNetWorkHandler.getInstance();

	//Singleton pattern
	private static final NetworkHandler networkHandler = new NetworkHandler();
	
	/** Reference to http wrapper which contains the http libraries */
	private HttpWrapper mHttpWrapper = new HttpWrapper();

	private NetworkHandler()
	{
		
	}

	public static NetworkHandler getInstance()
	{
		return networkHandler;
	}

	//function to handle all valid JSON
	public OutcomeCode processNetworkRequest()
	{
		System.out.println("Inside processNetworkRequest");

		OutcomeCode status;
		// When the probe fails, no request is built and the result is FAILURE.
		if ( isNetworAvailable() )
		{

			OperationOutcome operationOutcome = mHttpWrapper.makeNetworkConection();

			// SUCCESS stays SUCCESS, while FAILURE and HTTPFAILURE both become FAILURE; for
			// example, a server 408 timeout is reported as plain FAILURE, so callers cannot tell
			// the two apart.
			switch ( operationOutcome.getOutcome())
			{
				case SUCCESS:
				{
					if (operationOutcome != null ){
						operationOutcome.getReturnData();
					}
					status = OutcomeCode.SUCCESS;
					break;
				}
				case FAILURE:
				case HTTPFAILURE:
				{
					status = OutcomeCode.FAILURE;
					break;
				}
				default:
				{
					System.out.println("Exitting processNetworkRequest");
					status = OutcomeCode.FAILURE;
					break;
				}
			}
		}
		else
		{
			System.out.println("Network Not Available!!!");
			status = OutcomeCode.FAILURE;
		}
		return status;
	}

	//function to check network availability
	private boolean isNetworAvailable()
	{
		// Probes a fixed external address through NetworkUtil; each process method calls it once,
		// before any upload is attempted.
		return NetworkUtil.isConnectionAvailable("http://m.google.com/");
	}
	
	/**
	 * Calls uploadPatientBPReading with no arguments, so the SOAP handler decides what is sent;
	 * the result is reduced to SUCCESS or FAILURE as in processNetworkRequest.
	 */
	public OutcomeCode processBPNetworkRequest()
	{
		System.out.println("Inside processNetworkRequest");

		OutcomeCode status;
		if ( isNetworAvailable() )
		{

			OperationOutcome operationOutcome = soapenvelopnetworkhandler.uploadPatientBPReading();

			// The SOAP call must return a non-null outcome, because its code is read here
			// directly.
			switch ( operationOutcome.getOutcome())
			{
				case SUCCESS:
				{
					if (operationOutcome != null ){
						operationOutcome.getReturnData();
					}
					status = OutcomeCode.SUCCESS;
					break;
				}
				case FAILURE:
				case HTTPFAILURE:
				{
					status = OutcomeCode.FAILURE;
					break;
				}
				default:
				{
					System.out.println("Exitting processNetworkRequest");
					status = OutcomeCode.FAILURE;
					break;
				}
			}
		}
		else
		{
			System.out.println("Network Not Available!!!");
			status = OutcomeCode.FAILURE;
		}
		return status;
	}
	
	/**
	 * Passes one HealthData and its reading map straight to the SOAP handler; neither is checked
	 * here.
	 */
	public OutcomeCode processSingleBPNetworkRequest(HealthData healthData, HashMap<String, String> BPReadingMap)
	{
		System.out.println("Inside processSingleBPNetworkRequest");

		OutcomeCode status;
		if ( isNetworAvailable() )
		{

			OperationOutcome operationOutcome = soapenvelopnetworkhandler.uploadSinglePatientBPReading(healthData,BPReadingMap);

			switch ( operationOutcome.getOutcome())
			{
				case SUCCESS:
				{
					if (operationOutcome != null ){
						operationOutcome.getReturnData();
					}
					status = OutcomeCode.SUCCESS;
					break;
				}
				case FAILURE:
				case HTTPFAILURE:
				{
					status = OutcomeCode.FAILURE;
					break;
				}
				default:
				{
					System.out.println("Exitting processSingleBPNetworkRequest");
					status = OutcomeCode.FAILURE;
					break;
				}
			}
		}
		else
		{
			System.out.println("Network Not Available!!!");
			status = OutcomeCode.FAILURE;
		}
		return status;
	}
	
	/**
	 * Unlike the single-reading methods, returns the handler's outcome unchanged, so callers see
	 * HTTPFAILURE and the return data; with no connection the result is null, and callers must
	 * check for that before reading the code.
	 */
	public OperationOutcome processBulkDataNetworkRequest(HealthBulkData bulkData)
	{
		System.out.println("Inside processBulkDataNetworkRequest");

		OperationOutcome status = null;
		if ( isNetworAvailable() )
		{

			status = soapenvelopnetworkhandler.uploadBulkPatientDataReading(bulkData);
			
			// The switch changes nothing, so status goes back exactly as the handler produced it.
			switch ( status.getOutcome() )
			{
				case SUCCESS:
				{
					if (status != null ){
						status.getReturnData();
					}
					break;
				}
				case FAILURE:
				case HTTPFAILURE:
				{
					break;
				}
				default:
				{
					System.out.println("Exitting processBulkDataNetworkRequest");
					break;
				}
			}
		}
		else
		{
			System.out.println("Network Not Available!!!");
		}
		return status;
	}
	
	/**
	 * Same contract as processBulkDataNetworkRequest for a BloodParameterBulkData upload: the
	 * handler's outcome, or null when the probe fails.
	 */
	public OperationOutcome processBloodParameterBulkDataNetworkRequest(BloodParameterBulkData bloodParameterBulkData)
	{
		System.out.println("Inside processBloodParameterBulkDataNetworkRequest()");

		OperationOutcome status = null;
		if ( isNetworAvailable() )
		{

			status = soapenvelopnetworkhandler.uploadBulkBloodParameterPatientDataReading(bloodParameterBulkData);
			
			switch ( status.getOutcome() )
			{
				case SUCCESS:
				{
					if (status != null ){
						status.getReturnData();
					}
					break;
				}
				case FAILURE:
				case HTTPFAILURE:
				{
					break;
				}
				default:
				{
					System.out.println("Exitting processBloodParameterBulkDataNetworkRequest()");
					break;
				}
			}
		}
		else
		{
			System.out.println("Network Not Available!!!");
		}
		return status;
	}
	
	/**
	 * Same flow as processSingleBPNetworkRequest, calling uploadSinglePatientBSReading with the
	 * given data and map.
	 */
	public OutcomeCode processSingleBSNetworkRequest(HealthData healthData, HashMap<String, String> BSReadingMap)
	{
		System.out.println("Inside processNetworkRequest");

		OutcomeCode status;
		if ( isNetworAvailable() )
		{

			OperationOutcome operationOutcome = soapenvelopnetworkhandler.uploadSinglePatientBSReading(healthData,BSReadingMap);

			switch ( operationOutcome.getOutcome())
			{
				case SUCCESS:
				{
					if (operationOutcome != null ){
						operationOutcome.getReturnData();
					}
					status = OutcomeCode.SUCCESS;
					break;
				}
				case FAILURE:
				case HTTPFAILURE:
				{
					status = OutcomeCode.FAILURE;
					break;
				}
				default:
				{
					System.out.println("Exitting processNetworkRequest");
					status = OutcomeCode.FAILURE;
					break;
				}
			}
		}
		else
		{
			System.out.println("Network Not Available!!!");
			status = OutcomeCode.FAILURE;
		}
		return status;
	}
	
	/**
	 * Same flow as processSingleBPNetworkRequest, calling uploadSinglePatientTemperaturReading
	 * with the given data and map.
	 */
	public OutcomeCode processSingleTemperatureNetworkRequest(HealthData healthData, HashMap<String, String> TempReadingMap)
	{
		System.out.println("Inside processNetworkRequest");

		OutcomeCode status;
		if ( isNetworAvailable() )
		{

			OperationOutcome operationOutcome = soapenvelopnetworkhandler.uploadSinglePatientTemperaturReading(healthData,TempReadingMap);

			switch ( operationOutcome.getOutcome())
			{
				case SUCCESS:
				{
					if (operationOutcome != null ){
						operationOutcome.getReturnData();
					}
					status = OutcomeCode.SUCCESS;
					break;
				}
				case FAILURE:
				case HTTPFAILURE:
				{
					status = OutcomeCode.FAILURE;
					break;
				}
				default:
				{
					System.out.println("Exitting processNetworkRequest");
					status = OutcomeCode.FAILURE;
					break;
				}
			}
		}
		else
		{
			System.out.println("Network Not Available!!!");
			status = OutcomeCode.FAILURE;
		}
		return status;
	}
	
	/**
	 * Same flow as processSingleBPNetworkRequest, calling uploadSinglePatientWeightReading with
	 * the given data and map.
	 */
	public OutcomeCode processSingleWeightNetworkRequest(HealthData healthData, HashMap<String, String> WtReadingMap)
	{
		System.out.println("Inside processNetworkRequest");

		OutcomeCode status;
		if ( isNetworAvailable() )
		{

			OperationOutcome operationOutcome = soapenvelopnetworkhandler.uploadSinglePatientWeightReading(healthData,WtReadingMap);

			switch ( operationOutcome.getOutcome())
			{
				case SUCCESS:
				{
					if (operationOutcome != null ){
						operationOutcome.getReturnData();
					}
					status = OutcomeCode.SUCCESS;
					break;
				}
				case FAILURE:
				case HTTPFAILURE:
				{
					status = OutcomeCode.FAILURE;
					break;
				}
				default:
				{
					System.out.println("Exitting processNetworkRequest");
					status = OutcomeCode.FAILURE;
					break;
				}
			}
		}
		else
		{
			System.out.println("Network Not Available!!!");
			status = OutcomeCode.FAILURE;
		}
		return status;
	}
	
	/**
	 * Argument-free variant like processBPNetworkRequest, calling uploadPatientBSReading and
	 * reducing its result to SUCCESS or FAILURE.
	 */
	public OutcomeCode processBSNetworkRequest()
	{
		System.out.println("Inside processNetworkRequest");

		OutcomeCode status;
		if ( isNetworAvailable() )
		{

			OperationOutcome operationOutcome = soapenvelopnetworkhandler.uploadPatientBSReading();

			switch ( operationOutcome.getOutcome())
			{
				case SUCCESS:
				{
					if (operationOutcome != null ){
						operationOutcome.getReturnData();
					}
					status = OutcomeCode.SUCCESS;
					break;
				}
				case FAILURE:
				case HTTPFAILURE:
				{
					status = OutcomeCode.FAILURE;
					break;
				}
				default:
				{
					System.out.println("Exitting processNetworkRequest");
					status = OutcomeCode.FAILURE;
					break;
				}
			}
		}
		else
		{
			System.out.println("Network Not Available!!!");
			status = OutcomeCode.FAILURE;
		}
		return status;
	}
	
	
	/**
	 * Argument-free variant like processBPNetworkRequest, calling uploadPatientTemperaturReading.
	 */
	public OutcomeCode processTemperatureNetworkRequest()
	{
		System.out.println("Inside processNetworkRequest");

		OutcomeCode status;
		if ( isNetworAvailable() )
		{

			OperationOutcome operationOutcome = soapenvelopnetworkhandler.uploadPatientTemperaturReading();

			switch ( operationOutcome.getOutcome())
			{
				case SUCCESS:
				{
					if (operationOutcome != null ){
						operationOutcome.getReturnData();
					}
					status = OutcomeCode.SUCCESS;
					break;
				}
				case FAILURE:
				case HTTPFAILURE:
				{
					status = OutcomeCode.FAILURE;
					break;
				}
				default:
				{
					System.out.println("Exitting processNetworkRequest");
					status = OutcomeCode.FAILURE;
					break;
				}
			}
		}
		else
		{
			System.out.println("Network Not Available!!!");
			status = OutcomeCode.FAILURE;
		}
		return status;
	}
	
	/**
	 * Argument-free variant like processBPNetworkRequest, calling uploadPatientWeightReading.
	 */
	public OutcomeCode processWeightNetworkRequest()
	{
		System.out.println("Inside processNetworkRequest");

		OutcomeCode status;
		if ( isNetworAvailable() )
		{

			OperationOutcome operationOutcome = soapenvelopnetworkhandler.uploadPatientWeightReading();

			switch ( operationOutcome.getOutcome())
			{
				case SUCCESS:
				{
					if (operationOutcome != null ){
						operationOutcome.getReturnData();
					}
					status = OutcomeCode.SUCCESS;
					break;
				}
				case FAILURE:
				case HTTPFAILURE:
				{
					status = OutcomeCode.FAILURE;
					break;
				}
				default:
				{
					System.out.println("Exitting processNetworkRequest");
					status = OutcomeCode.FAILURE;
					break;
				}
			}
		}
		else
		{
			System.out.println("Network Not Available!!!");
			status = OutcomeCode.FAILURE;
		}
		return status;
	}
	
}
